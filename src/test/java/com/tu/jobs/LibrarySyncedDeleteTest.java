/*
 * Seeds the database before the app starts with a video, a user playlist that holds it, and an
 * artist, all written through insertStable. The app then treats these rows as already synced. The
 * test deletes the playlist and the artist through each row's delete icon and its confirm dialog.
 * It checks that the rows stay stored with the DELETE state while the lists and drawer count hide
 * them. Last it stores a new artist and posts a Marker on the default EventBus, and checks that
 * the artist list reloads.
 */
package com.tu.jobs;

import static com.tu.jobs.LibrarySteps.inRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.d.marker.Marker;
import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.SubArtistOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the library's deletes and refreshes: rows a sync has stored are only marked deleted (so the next
 * sync can tell the server), the lists hide them at once, and a finished sync reloads the lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrarySyncedDeleteTest {
    private AppHost host;

    @After
    public void close() {
        LibrarySteps.close(host);
    }

    @Test
    public void syncedRowsAreMarkedDeletedAndHiddenAndSyncsReloadTheLists() {
        // The tables are emptied before seeding; PlaybackFlow.start is called directly because
        // LibrarySteps.start would empty them again and drop the seed.
        LibrarySteps.emptyLibrary();
        YouTubeVideo video = new YouTubeVideo();
        video.setId("mSLFy5UBIHE");
        video.setTitle("Mira Vale - Paper Moons");
        YoutubeVideoOperator.getInstance().insertStable(video);
        YouTubePlaylist synced = new YouTubePlaylist("Synced list", null, "pl_synced", 1L, "USERCREATE");
        synced.setIsFromUserCreated(true);
        YoutubePlayListOperator.getInstance().insertStable(synced);
        PlayListVideoOperator.getInstance().insertStable(new PlaylistVideo("pl_synced", "mSLFy5UBIHE", "1", 0, null));
        SubArtistOperator.getInstance().insertStable(new SubArtist("Synced artist", null, "ar_synced", 3L));
        host = PlaybackFlow.start();
        // "1" shows that the seeded playlist was counted at startup.
        assertEquals("1", LibrarySteps.drawerText(host, R.id.tv_my_playlists_count));

        LibrarySteps.drawer(host, R.id.menu_5);
        inRow(host, R.id.tv_channel_playlist_title, "Synced list", R.id.block_playlist_delete_icon).performClick();
        ((MaterialDialog) LibrarySteps.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        host.idle(50);
        // The playlist and its video link are still found by id, now in the DELETE state, rather
        // than removed.
        assertEquals("DELETE", YoutubePlayListOperator.getInstance().loadDBById("pl_synced").getSyncState());
        assertEquals("DELETE", PlayListVideoOperator.getInstance().loadDBByPLaylistIdAndVideoId("pl_synced", "mSLFy5UBIHE").getSyncState());
        // The list hides the marked playlist at once, and the drawer count drops to an empty
        // string.
        assertTrue(LibrarySteps.texts(host, R.id.tv_channel_playlist_title).isEmpty());
        assertEquals("", LibrarySteps.drawerText(host, R.id.tv_my_playlists_count));

        LibrarySteps.drawer(host, R.id.menu_artist);
        inRow(host, R.id.tv_channel_playlist_title, "Synced artist", R.id.block_playlist_delete_icon).performClick();
        ((MaterialDialog) LibrarySteps.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        host.idle(50);
        assertEquals("DELETE", SubArtistOperator.getInstance().loadDBById("ar_synced").getSyncState());
        // The marked artist is hidden from the artist list too.
        assertTrue(LibrarySteps.texts(host, R.id.tv_channel_playlist_title).isEmpty());

        // What a sync's reconciliation stores, then the Marker it posts when it ends.
        SubArtistOperator.getInstance().insertStable(new SubArtist("Server artist", null, "ar_server", 2L));
        // After the Marker the list rereads the table: only "Server artist" shows, and the artist
        // marked DELETE stays hidden.
        EventBus.getDefault().post(new Marker());
        host.idle(50);
        assertEquals(Arrays.asList("Server artist"), LibrarySteps.texts(host, R.id.tv_channel_playlist_title));
    }
}
