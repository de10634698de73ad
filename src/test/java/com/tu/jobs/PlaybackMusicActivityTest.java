package com.tu.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.activity.MusicActivity;
import com.tu.floatview.FloatViewManager;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.player.PlayService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The standalone player screen. Nothing in the app starts MusicActivity; the test starts it with the
 * extras its code reads, marshalled as Android hands an intent to the activity it launches.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackMusicActivityTest {
    private AppHost host;

    @After
    public void close() {
        PlaybackFlow.close(host);
    }

    @Test
    public void thePlayerScreenPlaysTheVideosOfItsIntentAndListsThem() {
        PlaybackFlow.onWifi();
        host = PlaybackFlow.start();
        PlaybackFlow.openGenrePlaylist(host, "Pop Essentials");
        PlaybackFlow.videoRows(host).get(0).performClick();
        host.idle(100);
        List<YouTubeVideo> playlist = host.service.getVideoQueue();
        ArrayList<YouTubeVideo> videos = new ArrayList<>(List.of(playlist.get(3), playlist.get(1), playlist.get(5)));
        YouTubeVideo single = playlist.get(4);

        MusicActivity screen = launch(new Intent(host.main, MusicActivity.class).putExtra("videos", videos).putExtra("position", 2)
                .putExtra("playlistId", "lj_TqqE62NjsW").putExtra("ShowGoToApp", 1));
        host.screenshot(screen, "music-activity");

        // the queue is the intent's videos (the service then goes on with their playlist)
        List<YouTubeVideo> queue = host.service.getVideoQueue();
        for (int i = 0; i < videos.size(); i++) {
            assertEquals(videos.get(i).getId(), queue.get(i).getId());
        }
        assertEquals(videos.get(2).getId(), PlayService.getCurrentVideo().getId());
        List<String> rows = LibrarySteps.texts(screen.findViewById(R.id.playing_list), R.id.video_title);
        assertEquals(videos.get(0).getTitle(), rows.get(0));
        assertEquals(videos.get(1).getTitle(), rows.get(1));
        assertEquals(View.VISIBLE, FloatViewManager.getController().getControl_go_app().getVisibility());

        // a single "video" joins the end of the queue and plays
        launch(new Intent(host.main, MusicActivity.class).putExtra("video", single));
        assertEquals(single.getId(), PlayService.getCurrentVideo().getId());
    }

    /** Marshals the intent as Android hands it to the activity it launches, and starts the screen. */
    private MusicActivity launch(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(MusicActivity.class.getClassLoader());
        MusicActivity screen = Robolectric.buildActivity(MusicActivity.class, delivered).setup().get();
        host.runUntil(() -> screen.getPlayService() != null, 5000);
        host.idle(100);
        return screen;
    }
}
