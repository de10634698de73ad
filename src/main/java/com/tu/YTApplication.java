/*
 * Sets up process-wide services when the app starts. It stores itself as a static singleton,
 * registers activity lifecycle callbacks, and configures the AES ciphers and the shared OkHttp
 * client. It then initializes preferences, the database, the main-thread handler, analytics and
 * crash reporting. The channel and radio block requests started from onCreate only log their
 * outcome. The lifecycle callbacks toggle PlayService's locked flag as ordinary activities resume
 * and pause, and dismiss the bottom menu whenever any activity stops.
 */
package com.tu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.tencent.bugly.crashreport.CrashReport;
import com.tu.activity.BaseActivity;
import com.tu.activity.LockScreenActivity;
import com.tu.activity.PowerSaveActivity;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.ChannelBlock;
import com.tu.bean.RadioBlock;
import com.tu.floatview.FloatViewManager;
import com.tu.greendao.GreenDaoManager;
import com.tu.player.PlayService;
import com.tu.repository.ChannelManager;
import com.tu.repository.ListCallback;
import com.tu.repository.RadioManager;
import com.media.util.ApiKeys;
import com.media.util.AppHelper;
import com.media.util.BottomMenuHelper;
import com.media.util.EncriptionJni;
import com.media.util.Logger;
import com.media.util.MainHandler;
import com.media.util.Prefs;
import com.tu.util.crypto.AesDecryptor;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class YTApplication extends MultiDexApplication {

    /**
     * Holds whatever screen was last passed to setCurrentActivity; nothing in this class assigns
     * it, so it stays null until a caller does.
     */
    private BaseActivity currentActivity;
    private static YTApplication instance;
    private AudioManager audioManager;
    private static Resources resources;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.debug("onActivityResumed:"+activity.getClass().getSimpleName());
            // Lock-screen and power-save screens are skipped so that showing or leaving them does
            // not change the PlayService lock flag set by ordinary screens.
            if (activity instanceof LockScreenActivity
                    || activity instanceof PowerSaveActivity) {
                return;
            }
            // Paired with onActivityPaused: an ordinary screen coming to the foreground sets the
            // flag to true, and pausing it sets the flag back to false.
            PlayService.setLocked(true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.debug("onActivityPaused:"+activity.getClass().getSimpleName());
            if (activity instanceof LockScreenActivity
                    || activity instanceof PowerSaveActivity) {
                return;
            }
            PlayService.setLocked(false);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Runs for every activity, including the lock-screen and power-save ones that the
            // resume and pause handlers skip.
            BottomMenuHelper.dismiss();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Returns null if called before onCreate has assigned the static field.
     */
    public static YTApplication getInstance() {
        return instance;
    }

    private void registerCallbacks() {
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Connect, read and write timeouts are each 30000 ms, i.e. 30 seconds, and requests through
     * this client are logged under the "youtubehttp" tag.
     */
    private void initHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("youtubehttp"))
                .build();
        // Registers the client with OkHttpUtils, so requests made through OkHttpUtils use these
        // timeouts and the logging interceptor.
        OkHttpUtils.initClient(okHttpClient);
    }


    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Both ciphers get the same transformation and the same key and IV pair from the native
     * EncriptionJni calls.
     */
    public void initEncryption() {
        AesDecryptor.getInstance().init("AES/CBC/PKCS5Padding", EncriptionJni.getAK(), EncriptionJni.getIK());
        AesEncryptor.getInstance().init("AES/CBC/PKCS5Padding", EncriptionJni.getAK(), EncriptionJni.getIK());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run by the later initializers can reach the application
        // through getInstance.
        instance = this;
        resources = this.getResources();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        registerCallbacks();
        // Encryption and the HTTP client are set up before the channel and radio block requests
        // below are issued.
        initEncryption();
        initHttpClient();

        Prefs.init(this);
        GreenDaoManager.getInstance();
        MainHandler.init();

        // This load and the radio load below report only through debug logs; onNoData just logs a
        // failure message, and onCreate carries on.
        ChannelManager.getInstance().requestChannelBlocks(new ListCallback<ChannelBlock>() {
            @Override
            public void onNoData() {
                Logger.debug("Load ChannelBlock failed");
            }

            @Override
            public void onDataLoaded(List<ChannelBlock> channelBlocks) {
                Logger.debug("Load ChannelBlock success");
            }
        });

        RadioManager.getInstance().requestRadioBlocks(new ListCallback<RadioBlock>() {
            @Override
            public void onNoData() {
                Logger.debug("Load RadioBlock failed");
            }

            @Override
            public void onDataLoaded(List<RadioBlock> radioBlocks) {
                Logger.debug("Load RadioBlock success");
            }
        });

        FloatViewManager.preload(getApplicationContext());
        AppHelper.init(getApplicationContext());


        //统计
        UserBehaviorAnalytics.getInstance().init(this);
        ApiKeys.init();

        //腾讯bugly上报
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
