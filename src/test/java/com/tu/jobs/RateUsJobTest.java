/*
 * Presses next through a playlist until the count in FeatureFlags.RATE_US_PLAY_COUNT is reached,
 * then checks the rate-us card on the first page of the home pager. Both tests start from
 * playUntilCard. It asserts the card stays hidden before the last counted play and shows after it,
 * then returns the card so each test can press one of its two buttons. Each outcome is judged by
 * the card's visibility, the next started activity and a logged action string.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.media.util.FeatureFlags;
import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.player.PlayService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After the plays the code counts, the rate-us card shows on the radio tab; rate opens the
 * store, close only hides it, and either way it stays away.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsJobTest {

    @Test
    public void cardAfterTheCountedPlaysOpensTheStore() {
        AppHost host = AppHost.start();
        View card = playUntilCard(host);
        host.main.onBackPressed();
        ((TabLayout) host.main.findViewById(R.id.tab_layout)).getTabAt(0).select();
        host.idle(0);
        host.screenshot(host.main, "rate-us-card");

        card.findViewById(R.id.rate_us).performClick();
        Intent store = shadowOf(host.main).getNextStartedActivity();
        assertEquals("market://details?id=com.snow.yt.free.music", store.getDataString());
        assertEquals(View.GONE, card.getVisibility());
        // The default passed in is true, so false can only come from a stored false.
        assertFalse(Prefs.getBoolean2("rate_us_shown", true));
        assertTrue(SettingsSteps.logged("GoogleAnalytics", "action=LJ_RATEUS_CARDRATEUS"));
    }

    @Test
    public void closedCardStaysAwayOnLaterPlays() {
        AppHost host = AppHost.start();
        View card = playUntilCard(host);
        card.findViewById(R.id.rate_us_close).performClick();
        assertEquals(View.GONE, card.getVisibility());
        // Unlike rate, close starts no activity.
        assertNull(shadowOf(host.main).getNextStartedActivity());
        assertTrue(SettingsSteps.logged("GoogleAnalytics", "action=LJ_RATEUS_CARDCLOSE"));

        // One more play after closing must leave the card hidden.
        host.main.findViewById(R.id.iv_playing_bottom_next).performClick();
        host.idle(0);
        assertEquals(View.GONE, card.getVisibility());
    }

    /** Plays videos of a playlist one after the other, checking the card only comes with the last counted play. */
    private static View playUntilCard(AppHost host) {
        SettingsSteps.network(ConnectivityManager.TYPE_WIFI);
        List<View> rows = SettingsSteps.openFirstPlaylist(host);
        String first = SettingsSteps.title(rows.get(0));
        rows.get(0).performClick();
        host.runUntil(() -> PlayService.getCurrentVideo() != null && first.equals(PlayService.getCurrentVideo().getTitle()), 5000);
        // Starts at 2 because the click above was play 1. With a count of 3 it checks the card is
        // hidden after play 1, presses next, checks again after play 2 and presses next; after
        // play 3 the card must show.
        for (int play = 2; play <= FeatureFlags.RATE_US_PLAY_COUNT; play++) {
            assertEquals(View.GONE, card(host).getVisibility());
            String before = PlayService.getCurrentVideo().getId();
            host.main.findViewById(R.id.iv_playing_bottom_next).performClick();
            // Waits for the current id to change, so each press counts as its own play before the
            // next check.
            host.runUntil(() -> !before.equals(PlayService.getCurrentVideo().getId()), 5000);
        }
        assertEquals(View.VISIBLE, card(host).getVisibility());
        assertTrue(SettingsSteps.logged("GoogleAnalytics", "action=LJ_RATEUS_SHOWCARD"));
        return card(host);
    }

    /** The card of the radio tab on the home screen. */
    private static View card(AppHost host) {
        ViewPager pager = host.main.findViewById(R.id.viewpager);
        // Page 0 of the home pager is the radio tab, and the card is looked up in that fragment's
        // view.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.rate_us_card);
    }
}
