/*
 * Binds to PlayService while this page is alive and switches the shared floating player view
 * between modes: LANDSCAPE when the page resumes or the service connects, SMALLWIN when it pauses.
 * Mode switches happen only after the binder has delivered the service, since both helpers do
 * nothing while playService is null.
 */
package com.tu.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.floatview.FloatViewManager;
import com.tu.floatview.FloatingMode;
import com.tu.player.PlayService;
import com.media.util.Logger;

public class LandscapePlayingActivity extends BaseActivity {
	
	
	/**
	 * Null until onServiceConnected; its only use is as the gate for the float mode switches.
	 */
	private PlayService playService;
	
	@Override
	protected void onStartPage() {
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	private ServiceConnection connection =
			new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			Logger.info("LandscapePlayingActivity PlayServiceConnection onServiceConnected");
			playService = ((PlayService.LocalBinder) binder).getService();
			// onResume may run before the connection arrives, when the null check turns it into a
			// no-op, so the landscape switch is repeated here.
			showLandscapeFloat();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Logger.info("LandscapePlayingActivity PlayServiceConnection Disconnected");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landscape_playing);
		initButterKnife();
		bindPlayService();
	}

	
	private void initButterKnife(){
	}
	

	@Override
	protected void onDestroy() {
		Logger.info("LandscapePlayingActivity :onDestroy");
		// Releases the binding made in onCreate through the same connection object.
		unbindService(connection);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		Logger.info("LandscapePlayingActivity :onPause");
		super.onPause();
		showSmallFloat();
	}

	@Override
	protected void onResume() {
		Logger.info("LandscapePlayingActivity :onResume");
		super.onResume();
		showLandscapeFloat();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
	 * 绑定播放服务
	 */
	private void bindPlayService() {
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(LandscapePlayingActivity.this, PlayService.class);
		bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
	}	
	
	private void showLandscapeFloat(){
		if(playService!=null){
			// Switches only when the float view is showing in another mode; if it is hidden or
			// already LANDSCAPE, the warning is logged instead and nothing changes.
			if (FloatViewManager.isShowing()
					&& (FloatViewManager.getCurrentMode() != FloatingMode.LANDSCAPE)) {
				FloatViewManager.switchMode(YTApplication.getInstance().getApplicationContext(), FloatingMode.LANDSCAPE);
			} else {
				Logger.warn("LandscapePlayingActivity current Float window had removed");
			}
		}
	}
	
	private void showSmallFloat() {
		if(playService!=null){
			// Leaves the view alone when it is hidden or already SMALLWIN, so repeated pauses
			// cause no extra switch.
			if (FloatViewManager.isShowing()
					&& !(FloatViewManager.getCurrentMode() == FloatingMode.SMALLWIN)) {
				FloatViewManager.switchMode(YTApplication.getInstance().getApplicationContext(), FloatingMode.SMALLWIN);
			} 
		}
	}	
}
