/*
 * Drives the playing panel through a collapse, an expand, and then one more of each on a single
 * host. It checks that each guide screen starts once, carrying its type in the GUIDE_TYPE extra.
 * It also checks that the floating view hides while a guide is up. The shown-once flags written
 * after the two guides are what leave the third round opening nothing.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.activity.UserGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The power-save guides show on the panel's first collapse and first expand, once each.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    /**
     * Set inside the test, so close shuts down the same app the test started.
     */
    private AppHost host;

    @After
    public void close() {
        PlaybackFlow.close(host);
    }

    @Test
    public void firstCollapseAndExpandShowTheGuidesOnce() throws Exception {
        host = PlaybackFlow.start();
        // Playback starts before the header and float view are looked up, and both views are
        // reused across all three rounds.
        ScreenJobs.play(host);
        View header = host.main.findViewById(R.id.ll_header_holder);
        View floatView = ScreenJobs.floatView(host);

        // The playing panel is open; a tap on its header collapses it: the bottom guide, a second later.
        header.performClick();
        ScreenJobs.frames(host, header);
        // The bottom guide starts about a second after the collapse, so a shorter wait would leave
        // no started guide to open.
        host.idle(1000);
        UserGuideActivity bottom = host.openStarted(host.main, UserGuideActivity.class);
        assertEquals("USER_GUIDE_02_BOTTOM", bottom.getIntent().getStringExtra("GUIDE_TYPE"));
        // The float view stays hidden while a guide is up; it is checked again only after the
        // finished guide is destroyed.
        assertEquals(View.GONE, floatView.getVisibility());
        host.screenshot(bottom, "guide-bottom");
        bottom.findViewById(R.id.btn_guide_get_it).performClick();
        ScreenJobs.destroyFinished(bottom);
        assertEquals(View.VISIBLE, floatView.getVisibility());

        // Expanding it: the top guide.
        header.performClick();
        ScreenJobs.frames(host, header);
        host.idle(1000);
        UserGuideActivity top = host.openStarted(host.main, UserGuideActivity.class);
        assertEquals("USER_GUIDE_01_TOP", top.getIntent().getStringExtra("GUIDE_TYPE"));
        host.screenshot(top, "guide-top");
        top.findViewById(R.id.btn_guide_get_it).performClick();
        ScreenJobs.destroyFinished(top);
        // Both prefs are read with a default of false, so true here means each guide recorded
        // itself as shown.
        assertTrue(Prefs.getHaveShowTopPowerGuide(false) && Prefs.getHaveShowBottomPowerGuide(false));

        // Shown once: collapsing and expanding again opens nothing.
        header.performClick();
        ScreenJobs.frames(host, header);
        header.performClick();
        ScreenJobs.frames(host, header);
        host.idle(1000);
        // Null means no activity was started after the top guide was opened, though the panel
        // collapsed and expanded again.
        assertNull(shadowOf(host.main).peekNextStartedActivity());
    }
}
