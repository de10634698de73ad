/*
 * Checks My Space after one like and one play on the home playlist. It verifies the four tab
 * titles and their order, the liked tab listing the liked video numbered from 1, and the history
 * tab listing the played one. With an account then added, tapping the un-logged header logs in and
 * swaps that header for the user header.
 */
package com.tu.jobs;

import static com.tu.jobs.LibrarySteps.inRow;
import static com.tu.jobs.LibrarySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.MySpaceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My Space: its four tabs over the library, and its login header. */
@RunWith(RobolectricTestRunner.class)
public class MySpaceJobTest {
    private AppHost host;

    @After
    public void close() {
        LibrarySteps.close(host);
    }

    @Test
    public void tabsShowTheLibraryAndTheHeaderLogsIn() {
        host = LibrarySteps.start();
        LibrarySteps.openHomePlaylist(host);
        // One like and one play give the liked and history tabs exactly one row each, so each tab
        // is checked by its full contents.
        inRow(host, "Paper Moons", R.id.cb_video_playlist_favorite).performClick();
        inRow(host, "Static Heart", R.id.ll_play_item).performClick();
        host.idle(50);

        LibrarySteps.drawer(host, R.id.menu_my_space);
        assertTrue(LibrarySteps.top(host) instanceof MySpaceFragment);
        View space = LibrarySteps.top(host).getView();
        TabLayout tabs = space.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList(text(R.string.tab_text_my_like), text(R.string.tab_text_my_playlist),
                text(R.string.tab_text_my_artist), text(R.string.tab_text_my_history)), titles);
        // The liked tab puts a running number, starting at 1, in front of each row's title.
        assertEquals(Arrays.asList("1.Mira Vale - Paper Moons"), LibrarySteps.texts(page(space, 0), R.id.tv_video_playlist_title));
        host.screenshot(host.main, "my-space");

        // The fourth tab, history, is selected first so that its page has a view to read.
        tabs.getTabAt(3).select();
        host.idle(50);
        assertEquals(Arrays.asList("Mira Vale - Static Heart"), LibrarySteps.texts(page(space, 3), R.id.tv_video_playlist_title));

        assertEquals(View.VISIBLE, space.findViewById(R.id.rl_top_un_login).getVisibility());
        AccountFlow.addAccount("Ada Lovelace", AccountFlow.FACEBOOK);
        space.findViewById(R.id.rl_top_un_login).performClick();
        // Login completes after the click, so the test waits up to 5000 ms for the user header to
        // show.
        host.runUntil(() -> space.findViewById(R.id.rl_top_login_user).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, space.findViewById(R.id.rl_top_un_login).getVisibility());
        host.screenshot(host.main, "my-space-logged-in");
    }

    /**
     * Reads a tab's page through the pager's adapter; getView is null while that page's fragment
     * has no view.
     */
    private static View page(View space, int tab) {
        ViewPager pager = space.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }
}
