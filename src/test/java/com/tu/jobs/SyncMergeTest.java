/*
 * Tests the merge rules of a sync pass against StandInServer, with a fresh process and a logged-in
 * user set up before each test. The first test seeds the server through AccountFlow.secondDevice
 * and the database with rows in different states: new, stable, stable then deleted, favourite and
 * saved. It then runs one pass and checks which rows become STABLE and which are removed, and that
 * SYNC_VERSION equals the library's version. The second test bumps SYNC_OP_VERSION during the
 * pass, so the answer is dropped, and a second pass merges.
 */
package com.tu.jobs;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.tu.AppHost;
import com.tu.facebook.user.LoginUserInfo;
import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.media.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** The sync merge rules: the backend stand-in's answer decides the library, unless the library changed meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class SyncMergeTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();
    private String uid;

    @Before
    public void loggedIn() {
        AppHost.freshProcess();
        StandInServer.start();
        // A uid made from System.nanoTime gives each test its own library at the server.
        uid = "merge18-" + System.nanoTime();
        // Saving a user is what counts as logged in here, so the passes below reach the server.
        Prefs.saveUser(new LoginUserInfo(uid, "Merge", null, null, "FACEBOOK"));
    }

    @Test
    public void bothSidesBecomeStableServerRowsAreAddedAndRowsOnlyHereRemoved() throws Exception {
        YouTubePlaylist dropped = new YouTubePlaylist("Dropped", null, "PLm18drop", 0, "user");
        // The server holds Mix, with m18linked at order index 2 and not a favourite, and also
        // Dropped.
        AccountFlow.secondDevice(host, uid, asList(new YouTubePlaylist("Mix", null, "PLm18mix", 1, "user"), dropped),
                asList(new PlaylistVideo("PLm18mix", "m18linked", null, 2, null)), asList(video("m18linked", false)), emptyList());
        YoutubePlayListOperator playlists = YoutubePlayListOperator.getInstance();
        playlists.insert(new YouTubePlaylist("Mine", null, "PLm18mine", 0, "user"));
        // Gone is stable here but absent at the server, so the pass removes it.
        playlists.insertStable(new YouTubePlaylist("Gone", null, "PLm18gone", 0, "user"));
        playlists.insertStable(dropped);
        // Dropped is deleted locally after being stable; it must vanish on both sides.
        playlists.delete(dropped);
        // A stable local favourite that the server's videos lack as a favourite ends up not a
        // favourite: the server's answer decides.
        YoutubeVideoOperator.getInstance().insertStable(video("m18fav", true));
        // A stable saved playlist the server does not have is removed, so loadAllDB is empty
        // afterwards.
        SubPlayListOperator.getInstance().insertStable(new SubPlaylist("Saved", null, "PLm18saved", 3, "yt"));

        // The runnable is a hook run during the pass; an empty one leaves the library unchanged.
        AccountFlow.sync(host, () -> { });

        assertEquals("STABLE", playlists.loadDBById("PLm18mine").getSyncState());
        assertEquals("STABLE", playlists.loadDBById("PLm18mix").getSyncState());
        assertEquals(2, PlayListVideoOperator.getInstance().loadByPLaylistIdAndVideoId("PLm18mix", "m18linked").getOrderIndex().intValue());
        assertEquals("m18linked", PlayListVideoOperator.getInstance().loadByPLaylistId("PLm18mix").get(0).getId());
        assertNull(playlists.loadDBById("PLm18gone"));
        assertNull(playlists.loadDBById("PLm18drop"));
        String library = StandInServer.library(uid);
        assertFalse(library.contains("PLm18drop"));
        assertFalse(YoutubeVideoOperator.getInstance().loadDBById("m18fav").isFavorite());
        assertTrue(SubPlayListOperator.getInstance().loadAllDB().isEmpty());
        assertEquals(JsonParser.parseString(library).getAsJsonObject().get("version").getAsString(), Prefs.getString2("SYNC_VERSION", null));
    }

    @Test
    public void anAnswerToALibraryThatChangedMeanwhileIsDroppedAndTheNextPassMerges() {
        YoutubePlayListOperator.getInstance().insert(new YouTubePlaylist("Late", null, "PLm18late", 0, "user"));

        // Bumping SYNC_OP_VERSION during the pass marks the library as changed meanwhile.
        AccountFlow.sync(host, () -> Prefs.incrementLong("SYNC_OP_VERSION"));

        // The upload still reached the server, but the answer was not merged: the row stays ADD
        // and no SYNC_VERSION is stored.
        assertTrue(StandInServer.library(uid).contains("PLm18late"));
        assertEquals("ADD", YoutubePlayListOperator.getInstance().loadDBById("PLm18late").getSyncState());
        assertNull(Prefs.getString2("SYNC_VERSION", null));
        AccountFlow.sync(host, () -> { });
        assertEquals("STABLE", YoutubePlayListOperator.getInstance().loadDBById("PLm18late").getSyncState());
    }

    private static YouTubeVideo video(String id, boolean favorite) {
        YouTubeVideo v = new YouTubeVideo();
        v.setId(id);
        // The title equals the id, so every row is easy to tell apart.
        v.setTitle(id);
        v.setIsFavorite(favorite);
        return v;
    }
}
