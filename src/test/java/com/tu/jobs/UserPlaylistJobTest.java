/*
 * Drives the app under Robolectric through one long scenario on the shared host field: it builds
 * the user playlist "Road trip" from three songs, saves the "Pop Essentials" playlist, and opens
 * both from My Playlists in the drawer. On "Road trip" it checks four things: play-all fills the
 * service queue, shuffle changes the stored play mode, edit drops a song from the database and the
 * list, and delete removes the playlist. Finally it unsaves "Pop Essentials" and expects the
 * drawer count to go blank. An idle(50) call sits between each click and the assertions that
 * depend on it.
 */
package com.tu.jobs;

import static com.tu.jobs.LibrarySteps.inRow;
import static com.tu.jobs.LibrarySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.EditFragment;
import com.tu.fragment.MyPlayListsFragment;
import com.tu.fragment.PlaylistFragment;
import com.tu.fragment.UserListFragment;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My playlists, a user playlist (play all, shuffle, edit, delete), save and unsave a playlist. */
@RunWith(RobolectricTestRunner.class)
public class UserPlaylistJobTest {
    private AppHost host;

    @After
    public void close() {
        // Runs after the test whether it passed or failed, so the host started inside the test
        // always reaches LibrarySteps.close.
        LibrarySteps.close(host);
    }

    @Test
    public void userPlaylistAndSavedPlaylistThroughMyPlaylists() {
        host = LibrarySteps.start();
        LibrarySteps.openHomePlaylist(host);
        LibrarySteps.addToNewPlaylist(host, "Paper Moons", "Road trip");
        LibrarySteps.addToPlaylist(host, "Static Heart", "Road trip");
        LibrarySteps.addToPlaylist(host, "Neon Rain", "Road trip");
        // Saving the playlist opened by openHomePlaylist is what puts "Pop Essentials" into
        // SubPlayListOperator; with "Road trip" that makes the drawer count of 2.
        LibrarySteps.rows(host, R.id.iv_top_save).get(0).performClick();
        host.idle(50);
        assertEquals("Pop Essentials", SubPlayListOperator.getInstance().loadAll().get(0).getTitle());
        assertEquals("2", LibrarySteps.drawerText(host, R.id.tv_my_playlists_count));

        LibrarySteps.drawer(host, R.id.menu_5);
        assertTrue(LibrarySteps.top(host) instanceof MyPlayListsFragment);
        // User playlists are listed ahead of saved ones, so "Road trip" comes first.
        assertEquals(Arrays.asList("Road trip", "Pop Essentials"), LibrarySteps.texts(host, R.id.tv_channel_playlist_title));
        host.screenshot(host.main, "my-playlists");
        inRow(host, R.id.tv_channel_playlist_title, "Pop Essentials", 0).performClick();
        host.idle(50);
        // A saved playlist opens a PlaylistFragment, while the user playlist below opens a
        // UserListFragment, so the two kinds are told apart here.
        assertTrue(LibrarySteps.top(host) instanceof PlaylistFragment);
        host.main.onBackPressed();
        host.idle(50);

        inRow(host, R.id.tv_channel_playlist_title, "Road trip", 0).performClick();
        host.idle(50);
        assertTrue(LibrarySteps.top(host) instanceof UserListFragment);
        // One row for each of the three songs added at the start.
        assertEquals(3, LibrarySteps.rows(host, R.id.ll_play_item).size());
        host.screenshot(host.main, "user-playlist");
        LibrarySteps.rows(host, R.id.fab_top_playlist).get(0).performClick();
        host.idle(50);
        assertEquals(3, host.service.getVideoQueue().size());
        // Play all also makes the opened playlist PlayService's current one.
        assertEquals("Road trip", PlayService.getPlaylist().getTitle());
        LibrarySteps.rows(host, R.id.iv_top_more).get(0).performClick();
        host.idle(50);
        // The more menu offers exactly these four entries, in this order.
        assertEquals(Arrays.asList(text(R.string.bottom_dialog_playlist_play_all), text(R.string.bottom_dialog_playlist_shuffle_play),
                text(R.string.bottom_dialog_playlist_edit), text(R.string.bottom_dialog_playlist_delete)), LibrarySteps.menu());
        LibrarySteps.pick(host, text(R.string.bottom_dialog_playlist_shuffle_play));
        // Shuffle is kept in Prefs as the code of the play-mode enum.
        assertEquals(PlayModeEnum.SHUFFLE.getCode(), Prefs.getPlayMode());

        LibrarySteps.rows(host, R.id.iv_top_more).get(0).performClick();
        host.idle(50);
        LibrarySteps.pick(host, text(R.string.bottom_dialog_playlist_edit));
        assertTrue(LibrarySteps.top(host) instanceof EditFragment);
        // The delete icon is on the Neon Rain row; only after the save click does the database
        // hold two videos for the playlist.
        inRow(host, "Neon Rain", R.id.iv_video_playlist_edit_delete).performClick();
        LibrarySteps.rows(host, R.id.btn_save_edit).get(0).performClick();
        host.idle(50);
        // Road trip is the only user playlist this test creates, so it is the first one loaded.
        YouTubePlaylist roadTrip = YoutubePlayListOperator.getInstance().loadAll().get(0);
        assertEquals(2, PlayListVideoOperator.getInstance().loadByPLaylistId(roadTrip.getId()).size());
        host.main.onBackPressed();
        host.idle(50);
        // Going back shows the edited list, so UserListFragment reflects the save.
        assertEquals(2, LibrarySteps.rows(host, R.id.ll_play_item).size());

        LibrarySteps.rows(host, R.id.iv_top_more).get(0).performClick();
        host.idle(50);
        // Delete first asks for confirmation; the dialog's positive button confirms it.
        LibrarySteps.pick(host, text(R.string.bottom_dialog_playlist_delete));
        ((MaterialDialog) LibrarySteps.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        host.idle(50);
        // The id read before deletion no longer finds a row.
        assertNull(YoutubePlayListOperator.getInstance().loadDBById(roadTrip.getId()));
        assertTrue(LibrarySteps.top(host) instanceof MyPlayListsFragment);
        assertEquals(Arrays.asList("Pop Essentials"), LibrarySteps.texts(host, R.id.tv_channel_playlist_title));

        // The saved playlist is removed through its row's delete icon, confirmed by the same kind
        // of dialog.
        inRow(host, R.id.tv_channel_playlist_title, "Pop Essentials", R.id.block_playlist_delete_icon).performClick();
        ((MaterialDialog) LibrarySteps.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        host.idle(50);
        assertTrue(SubPlayListOperator.getInstance().loadAll().isEmpty());
        assertTrue(LibrarySteps.texts(host, R.id.tv_channel_playlist_title).isEmpty());
        // With no playlists left, the drawer count is empty text rather than "0".
        assertEquals("", LibrarySteps.drawerText(host, R.id.tv_my_playlists_count));
    }
}
