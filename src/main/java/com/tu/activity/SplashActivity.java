/*
 * Launch screen that shows a full-screen image, makes sure PlayService is running and bound, and
 * only then opens MainActivity and finishes itself. Alongside that it posts app initialisation and
 * a SwitchRequest; the outcome is stored as a clock value under "clock_key" in Prefs, which falls
 * back to "0" on empty, failed or blank results. The back key is ignored, so the user cannot leave
 * before navigation happens.
 */
package com.tu.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.net.callback.ResultListener;
import com.tu.net.request.SwitchRequest;
import com.tu.player.PlayService;
import com.media.util.AppInfo;
import com.media.util.AppInit;
import com.media.util.MainHandler;
import com.media.util.Prefs;

public class SplashActivity extends BaseActivity {
    @Bind(R.id.iv_splash)
    ImageView ivSplash;
    private ServiceConnection serviceConnection;


    /**
     * onEmpty, onFailure and a blank success result all end here.
     */
    private void resetClock() {
        // Fall back to the default clock value
        Prefs.putString2("clock_key", "0");
    }

    /**
     * When the service already runs, navigation is immediate. Otherwise the service is started,
     * bound a second later, and PlayServiceConnection navigates once the bind connects.
     */
    private void checkServiceAndNavigate() {

        if (AppInfo.isServiceRunning(this, PlayService.class)) {
            openMain();
            finish();
        } else {
            startPlayService();
            // handler is created in BaseActivity.onCreate, which is why onCreate calls super
            // before this method runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindPlayService();
                }
            }, 1000L);
        }
    }

    private void startPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        startService(intent);
    }

    private void bindPlayService() {
        // Kept in a field so onDestroy can unbind. It stays null on the path where the service was
        // already running, so no unbind happens then.
        serviceConnection = new PlayServiceConnection();
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void openMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // Copies the extras this screen was launched with onto the MainActivity intent, so
        // whatever started the app passes its data through.
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    @Override
    protected void onStartPage() {

    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkServiceAndNavigate();
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppInit.init();
                new SwitchRequest().loadSwitches(new ResultListener() {
                    @Override
                    public void onEmpty() {
                        resetClock();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The cast assumes the switch request delivers a String.
                        saveClock((String) result);

                    }

                    @Override
                    public void onFailure(String error) {
                        resetClock();
                    }

                    // TextUtils.isEmpty is true for both null and "". For example, "" goes to
                    // resetClock and stores "0", while any non-empty string is stored as is.
                    public void saveClock(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            Prefs.putString2("clock_key", result);
                        } else {
                            resetClock();
                        }
                    }
                });
            }
        });
        AppInfo.init();
    }


    @Override
    protected void onDestroy() {
        // Null when no bind was made because the service was already running.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((PlayService.LocalBinder) service).getService();
            // The service returned by getService above is not kept; a connected bind is what
            // allows MainActivity to open.
            openMain();
            finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
