/*
 * Shows one of two power-save guide layouts, chosen by the intent's GUIDE_TYPE extra, and closes
 * when the user taps the get-it button or when the type is unknown. The layout is chosen in
 * onCreate and again on each new intent. The floating player is hidden while this screen is
 * resumed and shown again on pause.
 */
package com.tu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.event.GuideEvent;
import com.tu.floatview.FloatViewManager;
import com.media.util.Logger;

import org.greenrobot.eventbus.Subscribe;

public class UserGuideActivity extends BaseActivity {

    @Bind(R.id.btn_guide_get_it)
    View btnGetIt;

    /**
     * A missing extra gives null, which matches neither constant, so the screen finishes. Each
     * setContentView call also rebinds btnGetIt through BaseActivity.
     */
    private void showGuideType(Intent intent) {
        String type = intent.getStringExtra("GUIDE_TYPE");
        Logger.log("onReceiverIntent type=" + type);
        if ("USER_GUIDE_01_TOP".equals(type)) {
            setContentView(R.layout.layout_power_save_guide_01);
        } else if ("USER_GUIDE_02_BOTTOM".equals(type)) {
            setContentView(R.layout.layout_power_save_guide_02);
        } else {
            finishGuide();
        }
    }

    private void finishGuide() {
        Logger.log("UserGuideActivity  finishGuideActivity");
        finish();
    }

    @Subscribe
    public void OnGuideEvent(GuideEvent event) {

    }

    /**
     * Runs on each start after onCreate has picked a layout, attaching the listener to the bound
     * button.
     */
    @Override
    protected void onStartPage() {
        if (null != btnGetIt) {
            btnGetIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishGuide();
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.log("UserGuideActivity  onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            showGuideType(intent);
        } else {
            finishGuide();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log("UserGuideActivity  onNewIntent");
        super.onNewIntent(intent);
        if (null != intent) {
            showGuideType(intent);
        } else {
            finishGuide();
        }
    }

    @Override
    protected void onPause() {
        Logger.log("UserGuideActivity  onPause");
        super.onPause();
        FloatViewManager.setPlayerVisible(true);
    }

    @Override
    protected void onResume() {
        Logger.log("UserGuideActivity  onResume");
        // Hidden before super.onResume and shown again after super.onPause, so the player stays
        // hidden exactly while this screen is resumed.
        FloatViewManager.setPlayerVisible(false);
        super.onResume();
    }



}
