/*
 * Creates a Facebook interstitial for the splash placement, loads it, and shows it two seconds
 * after it has loaded. The ad object is destroyed on a load error or once the user dismisses it.
 * The method returns right after starting the load, and results arrive only through the listener.
 */
package com.tu.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.snow.yt.free.music.R;
import com.media.util.Logger;
import com.media.util.MainHandler;

public class SplashAd {
	 public static void loadAndShow(final Context context) {
			 Logger.warn("splash ad ");
			 AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
			  final InterstitialAd interstitialAd = new InterstitialAd(context,context.getResources().getString(R.string.facebook_placement_id_splash));
		        interstitialAd.setAdListener(new InterstitialAdListener() {
		            @Override
		            public void onAdLoaded(Ad ad) {
		            	// The 2000 ms delay runs on the main handler, so show() is called on the
		            	// main thread after the ad has loaded.
		            	MainHandler.get().postDelayed(new Runnable(){
							@Override
							public void run() {
								 interstitialAd.show(); 
							}
		            		
		            	},2000);
		 
		            }

		            @Override
		            public void onError(Ad ad, AdError error) {
		            	Logger.warn("AD splash failed "+error.getErrorMessage());
		            	interstitialAd.destroy();
		            }

		            @Override
		            public void onInterstitialDisplayed(Ad ad) {
		              
		            }

		            @Override
		            public void onInterstitialDismissed(Ad ad) {
		            	interstitialAd.destroy();
		            	
		            }

		            @Override
		            public void onAdClicked(Ad ad) {

		            }

					@Override
					public void onLoggingImpression(Ad ad) {}
		        });
		        interstitialAd.loadAd();
		}
	 
}
