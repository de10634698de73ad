/*
 * Displays the settings screen with a translucent status bar, a toolbar whose back arrow acts like
 * the back key, and a SettingsFragment placed in the settings container. Intents from creation and
 * from onNewIntent are stored as the current intent. The toolbar id comes from the R class
 * imported here, while the layout, strings, colour, icon and container id come from the fully
 * qualified app R class.
 */
package com.tu.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.google.android.gms.R;
import com.tu.YTApplication;
import com.tu.event.SettingsEvent;
import com.tu.floatview.FloatViewManager;
import com.tu.fragment.SettingsFragment;
import com.media.util.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;

public class SettingsActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private void applyIntent(Intent intent) {
        // Storing the intent makes later getIntent calls return the newest one delivered through
        // onNewIntent, not the one that created the activity.
        setIntent(intent);

    }

    @Override
    protected void onStartPage() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatusBar(this);
        setContentView(com.snow.yt.free.music.R.layout.activity_settings);
        Intent intent=getIntent();
        if(intent!=null){
            applyIntent(intent);
        }
        if(toolbar!=null){
            toolbar.setTitle(com.snow.yt.free.music.R.string.title_settings);
            toolbar.setTitleTextColor(YTApplication.getInstance().getResources().getColor(com.snow.yt.free.music.R.color.color_toolbar_title));
            toolbar.setNavigationIcon(com.snow.yt.free.music.R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation arrow goes through onBackPressed, so it behaves exactly like
                    // the back key.
                    onBackPressed();
                }
            });
        }
        FragmentManager fragmentManager=getFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // replace rather than add, so a fragment restored after recreation is swapped out instead
        // of having a second one stacked on it.
        transaction.replace(com.snow.yt.free.music.R.id.fl_settings,new SettingsFragment());
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            applyIntent(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatViewManager.updatePlayerPosition();
    }

    /**
     * Subscribed with EventBus's default posting thread mode; the body does nothing with the
     * event.
     */
    @Subscribe
    public void settingsEvent(SettingsEvent event) {
    }
}
