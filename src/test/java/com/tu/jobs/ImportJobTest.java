/*
 * The first pick names an account that is removed from AccountManager just before the chooser
 * result arrives, so the app has no token for it and must start the same chooser again. The second
 * pick names an account that still exists, which leads to the playlist choice dialog. The two
 * chosen playlists are then awaited in the database by their video counts and in the shown list by
 * title.
 */
package com.tu.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * My playlists ▸ import, the Google account chooser, the account's playlists from the YouTube stand-in in a
 * multi-choice dialog, and the chosen ones stored with their videos; an account that gives no token is asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportJobTest {

    @Test
    public void importAsksForTheAccountAgainAfterAnAuthErrorThenStoresTheChosenPlaylists() throws Exception {
        AppHost host = AccountFlow.start();
        AccountFlow.addAccount("listener@example.com", AccountFlow.GOOGLE);
        // Kept so that it can be removed once the chooser is already open.
        Account removed = AccountFlow.addAccount("import18-removed@example.com", AccountFlow.GOOGLE);
        host.main.findViewById(R.id.menu_5).performClick();
        // Polls for up to 5000 ms until the import button shows under My playlists.
        host.runUntil(() -> host.main.findViewById(R.id.import_playlist) != null, 5000);
        host.main.findViewById(R.id.import_playlist).performClick();

        IntentForResult chooser = shadowOf(host.main).getNextStartedActivityForResult();
        // The chooser uses request code 123, and the second ask is matched on the same code.
        assertEquals(123, chooser.requestCode);
        assertArrayEquals(new String[]{AccountFlow.GOOGLE}, chooser.intent.getStringArrayExtra("allowableAccountTypes"));
        // Removing the account before delivering the result means the returned name matches no
        // account, which is what makes the token step fail.
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(removed);
        shadowOf(host.main).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, removed.name));
        // The lambda cannot assign a local, and each getNextStartedActivityForResult call takes
        // the intent off the queue, so the first match is kept here by compareAndSet.
        AtomicReference<IntentForResult> asked = new AtomicReference<>();
        host.runUntil(() -> {
            IntentForResult next = shadowOf(host.main).getNextStartedActivityForResult();
            return next != null && next.requestCode == 123 && asked.compareAndSet(null, next);
        }, 10000);
        IntentForResult again = asked.get();
        // The same component shows that the account chooser itself is asked again.
        assertEquals(chooser.intent.getComponent(), again.intent.getComponent());
        shadowOf(host.main).receiveResult(again.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "listener@example.com"));
        // The dialog may show before its items are set, so the wait is for a MaterialDialog whose
        // items are not null, up to 15 s.
        host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null, 15000);
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Road Trip, Rainy Days]", choice.getItems().toString());

        // Indices 0 and 1 select both playlists, "Road Trip" and "Rainy Days".
        choice.setSelectedIndices(new Integer[]{0, 1});
        choice.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits for both playlists' videos, 7 and 9, to be stored under their ids.
        host.runUntil(() -> PlayListVideoOperator.getInstance().loadByPLaylistId("PLWLbBAZgDZGU8i18wNB4LUEwlGlUbe98O").size() == 7
                && PlayListVideoOperator.getInstance().loadByPLaylistId("PLYuXgqRzXoocWTRE5pUmGQVNvLNDvIiTr").size() == 9, 15000);
        host.runUntil(() -> AccountFlow.views(host.main.findViewById(R.id.content_layout), R.id.tv_channel_playlist_title).stream()
                .anyMatch(t -> "Road Trip".contentEquals(((TextView) t).getText())), 5000);
        assertEquals("AwDFzP_LVI6", PlayListVideoOperator.getInstance().loadByPLaylistId("PLYuXgqRzXoocWTRE5pUmGQVNvLNDvIiTr").get(0).getId());
        // stored, as sync sends it, with the count of all its videos, not of the one page of items fetched
        GreenDaoManager.getInstance().getSession().getYouTubePlaylistDao().detachAll();
        assertEquals(9, YoutubePlayListOperator.getInstance().loadById("PLYuXgqRzXoocWTRE5pUmGQVNvLNDvIiTr").getNumberOfVideos());
        host.screenshot(host.main, "import-done");
    }
}
