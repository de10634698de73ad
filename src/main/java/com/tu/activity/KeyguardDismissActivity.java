/*
 * Starts a transparent, unfocusable, untouchable activity only when the keyguard appears active,
 * and lets it finish itself 150 ms after creation. A static reference to the newest instance lets
 * other code end it early through finishInstance. The started and paused flags make a later start
 * or resume call recreate(), which builds a fresh instance that posts its own finish task again.
 */
package com.tu.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.media.util.Logger;

public class KeyguardDismissActivity extends Activity {
	private boolean started;
	/**
	 * Set on every pause and never cleared, so once this instance has paused, every later resume
	 * recreates it.
	 */
	private boolean paused;
	private boolean stateSaved = false;
	private static KeyguardDismissActivity instance = null;
	private Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			KeyguardDismissActivity.this.finish();
		}
	};


	public static void finishInstance() {
		if (instance != null) {
			instance.finish();
		}
	}

	public static void launchIfLocked(Context context) {
		if (isKeyguardActive(context)) {
			Intent intent = new Intent(context, KeyguardDismissActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the caller's context may be a service or
			// application context rather than an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			context.startActivity(intent);
		}
	}
	
	public static boolean isKeyguardActive(Context paramContext) {
		KeyguardManager km = (KeyguardManager)paramContext.getSystemService("keyguard");
		// Example: on API 16 with an unlocked screen, restricted input mode and isKeyguardLocked
		// are both false, so the result is false; below API 14 the result is false unless
		// restricted input mode is on.
		if (km.inKeyguardRestrictedInputMode())
			return true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (km.isKeyguardLocked())
				return true;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Below Jelly Bean the lock state cannot be queried, so assume it is locked
			return true;
		}
		return false;
	}

	
	@Override
	public void onBackPressed() {
		// Once onSaveInstanceState has run, back skips the default handling and finishes directly.
		if (stateSaved) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("KeyguardDismissActivity","onCreate");
		instance = this;
		// Invisible, non-interactive window that dismisses the keyguard
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.flags = layoutParams.flags|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.flags = layoutParams.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		layoutParams.dimAmount = 0.0f;
		layoutParams.alpha = 0.0f;
		layoutParams.flags |= 0x400000;
		layoutParams.setTitle("");
		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
		getWindow().setAttributes(layoutParams);
		// Posted on the decor view, the task runs on the main thread 150 ms later; onDestroy
		// removes it if the activity ends first.
		getWindow().getDecorView().postDelayed(finishTask, 150);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("KeyguardDismissActivity onDestroy");
		// After this, finishInstance does nothing until a new instance is created.
		instance = null;
		super.onDestroy();
		if (finishTask != null) {
			getWindow().getDecorView().removeCallbacks(finishTask);
		}
		finishTask = null;
	}
    
	@Override
	protected void onPause() {
		Logger.debug("KeyguardDismissActivity onPause");
		super.onPause();
		paused = true;
	}
	
	@Override
	protected void onResume() {
		Logger.debug("KeyguardDismissActivity onResume");
		super.onResume();
		// Posting defers recreate() until the current lifecycle callback has returned.
		if (started && paused) {
			getWindow().getDecorView().post(new Runnable() {
				public final void run() {
					KeyguardDismissActivity.this.recreate();
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
	}
   

	@Override
	protected void onStart() {
		Logger.debug("KeyguardDismissActivity onStart");
		super.onStart();
		// The first onStart only sets started; a repeat onStart of this instance with no pause
		// seen yet recreates it.
		if (started && !paused) {
			getWindow().getDecorView().post(new Runnable() {
				public final void run() {
					KeyguardDismissActivity.this.recreate();
				}
			});
		}
		started = true;
	}

}
