/*
 * Checks Facebook sign-in started from the My Space header and sign-out started from the drawer,
 * using an account that AccountFlow registers before the tap. A favourite video and a playlist
 * entry are stored first so that logout's effect on stored data can be seen: afterwards both still
 * exist and their sync state reads ADD. While signed in, the user's name and email must fill the
 * drawer, the login header must show, and the user id must appear as fbid in the device block that
 * BaseRequest.buildCommonParams writes.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.TransitionDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.facebook.user.LoginUserInfo;
import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.net.request.BaseRequest;
import com.media.util.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Facebook login from My Space and logout from the drawer, through the sign-in stand-in on the device's account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void loginFromMySpaceShowsTheUserAndLogoutFromTheDrawerAsksClearsAndResets() throws Exception {
        AppHost host = AccountFlow.start();
        // The account is added before the header is tapped, because sign-in uses the account
        // already on the device.
        AccountFlow.addAccount("login18@example.com", AccountFlow.FACEBOOK);
        // Stored as a favourite and linked to a playlist before login, so the test can show later
        // that logout keeps this data but resets its sync state.
        YouTubeVideo synced = new YouTubeVideo();
        synced.setId("login18Video");
        synced.setTitle("Synced before");
        synced.setIsFavorite(true);
        YoutubeVideoOperator.getInstance().insertStable(synced);
        PlayListVideoOperator.getInstance().insertStable(new PlaylistVideo("login18List", "login18Video", "1", 0, null));

        host.main.findViewById(R.id.menu_my_space).performClick();
        // My Space builds its header after the click, so the test waits for the un-logged header
        // to exist before tapping it.
        host.runUntil(() -> host.main.findViewById(R.id.rl_top_un_login) != null, 5000);
        host.main.findViewById(R.id.rl_top_un_login).performClick();
        // Sign-in completes after the tap returns; a non-null stored user is the signal that it
        // has finished.
        host.runUntil(() -> Prefs.getUser() != null, 5000);

        LoginUserInfo user = Prefs.getUser();
        assertFalse(user.getUserId().isEmpty());
        assertEquals("login18@example.com", text(host, R.id.tv_navigation_text_user_name));
        assertEquals("login18@example.com", text(host, R.id.tv_navigation_text_user_email));
        assertEquals(View.VISIBLE, host.main.findViewById(R.id.rl_navigation_Login).getVisibility());
        assertEquals(View.GONE, host.main.findViewById(R.id.rl_navigation_unLogin).getVisibility());
        assertEquals(View.VISIBLE, host.main.findViewById(R.id.rl_top_login_user).getVisibility());
        // A fresh request built after login must carry the stored user; requestJson is read by
        // reflection rather than through the request's own API.
        BaseRequest call = new BaseRequest();
        call.buildCommonParams();
        JSONObject sent = ReflectionHelpers.getField(call, "requestJson");
        assertEquals(user.getUserId(), sent.getJSONObject("device").getString("fbid"));
        DrawerLayout drawer = host.main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        host.idle(500);
        // The avatar is set after the drawer opens; a TransitionDrawable shows the loaded picture
        // is in place, so the screenshot does not catch an empty image.
        host.runUntil(() -> ((ImageView) host.main.findViewById(R.id.iv_navigation_user_avatar)).getDrawable()
                instanceof TransitionDrawable, 5000);
        host.screenshot(host.main, "login-drawer");
        host.idle(1000);
        host.screenshot(host.main, "login-drawer"); // the first drawing only starts the picture's fade-in

        // menu_3 in the drawer starts logout: its click shows a confirmation, whose title is
        // checked before it is confirmed.
        host.main.findViewById(R.id.menu_3).performClick();
        host.idle(0);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.main.getString(R.string.logout_dialog_title), ask.getTitleView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // Logout resets sync state after the click returns; the favourite video's state turning
        // ADD is the point the test waits for before checking the rest.
        host.runUntil(() -> "ADD".equals(YoutubeVideoOperator.getInstance().loadDBById("login18Video").getSyncState()), 5000);

        assertNull(Prefs.getUser());
        assertEquals(View.VISIBLE, host.main.findViewById(R.id.rl_navigation_unLogin).getVisibility());
        assertEquals(View.GONE, host.main.findViewById(R.id.rl_navigation_Login).getVisibility());
        // The name field is cleared to an empty string, not just hidden with its layout.
        assertEquals("", text(host, R.id.tv_navigation_text_user_name));
        assertEquals(View.VISIBLE, host.main.findViewById(R.id.rl_top_un_login).getVisibility());
        // Logout keeps the local library: the favourite flag survives and the playlist link is
        // marked ADD just like the video.
        assertTrue(YoutubeVideoOperator.getInstance().loadDBById("login18Video").isFavorite());
        assertEquals("ADD", PlayListVideoOperator.getInstance().loadDBByPLaylistIdAndVideoId("login18List", "login18Video").getSyncState());
    }

    /**
     * Reads a TextView's current text by id from the main activity; an id that is not a TextView
     * fails with a ClassCastException.
     */
    private static String text(AppHost host, int id) {
        return ((TextView) host.main.findViewById(id)).getText().toString();
    }
}
