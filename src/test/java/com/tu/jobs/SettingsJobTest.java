/*
 * Follows one user path through the drawer's Settings screen. On a mobile-only network the test
 * taps a playlist video and declines the dialog that asks first. It then toggles the mobile-data
 * and lock-screen switches, checks the stored lock-screen flag and the analytics log lines, and
 * reads the mail and market intents that the feedback and rate-us rows start. Back on the list,
 * the same row is expected to play at once, which depends on the mobile-data switch tapped
 * earlier. The row view taken before Settings opens is reused at the end.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.activity.SettingsActivity;
import com.tu.player.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings from the drawer. The switches are stored where the player and the lock screen read
 * them; feedback and rate-us hand on to the mail and store apps.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void settingsFromTheDrawerStoreTheSwitchesAndOpenFeedbackAndStore() {
        AppHost host = AppHost.start();
        Context app = RuntimeEnvironment.getApplication();

        // On a mobile network, with the mobile-data switch off, a tapped video asks first.
        SettingsSteps.network(ConnectivityManager.TYPE_MOBILE);
        // Index 1 is the second row; openFirstPlaylist waits until more than one row shows, so it
        // exists.
        View row = SettingsSteps.openFirstPlaylist(host).get(1);
        row.performClick();
        // Runs the pending main-looper work so the dialog is created before getLatestDialog reads
        // it.
        host.idle(0);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.simple_dialog_title_text), ask.getTitleView().getText().toString());
        // Declining means nothing plays here, so the play at the end is owed to the switch flipped
        // below.
        ask.getActionButton(DialogAction.NEGATIVE).performClick();

        SettingsActivity settings = SettingsSteps.openSettings(host);
        SettingsSteps.click(host, settings, R.string.preference_key_is_use_mobile_data);
        SettingsSteps.click(host, settings, R.string.preference_key_is_enable_lock_screen);
        host.screenshot(settings, "settings");
        // The default is false, so only a stored true passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.preference_key_is_enable_lock_screen), false));
        assertTrue(SettingsSteps.logged("GoogleAnalytics", "action=LJ_SETTING_SVM"));
        assertTrue(SettingsSteps.logged("GoogleAnalytics", "label=ENABLE"));

        SettingsSteps.click(host, settings, R.string.preference_key_feedback);
        // getNextStartedActivity removes the intent it returns, so each call yields what the row
        // just clicked started, as long as nothing else started in between.
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.util_feedback_email), mail.getDataString());

        SettingsSteps.click(host, settings, R.string.preference_key_rateus);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.snow.yt.free.music", store.getDataString());

        // Back on the list, the same tap plays at once.
        settings.onBackPressed();
        // The title is read before the tap so the wait compares the playing video against this
        // row's own text.
        String title = SettingsSteps.title(row);
        row.performClick();
        host.runUntil(() -> PlayService.getCurrentVideo() != null
                && title.equals(PlayService.getCurrentVideo().getTitle()), 5000);
    }
}
