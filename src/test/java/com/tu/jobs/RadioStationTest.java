package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.YoutubePlayerView;
import com.tu.bean.RadioBlock;
import com.tu.d.country.CountryHolder;
import com.tu.fragment.RadioFragment;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.net.model.Country;
import com.tu.player.PlayService;
import com.tu.repository.RadioManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/**
 * The radio station list, endless radio play and its play reports, from the radio tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioStationTest {

    @Test
    public void aStationPlaysEndlesslyIsHighlightedAndReportsEachPlay() {
        AppHost host = AppHost.start();
        PlaybackFlow.onWifi();
        RecyclerView stations = stations(host, 0);
        assertEquals("Pop Radio", title(stations.getChildAt(0)));
        int reports = StandInServer.reports().size();

        stations.getChildAt(0).performClick();
        YouTubeVideo first = playingFrom(host, "st_pop", "g_pop", null);
        assertTrue(rowPlaying(host, "Pop Radio"));
        assertFalse(rowPlaying(host, "Rock Radio"));
        host.screenshot(host.main, "radio-playing");

        // the page plays the track to its end: the next one comes from the station
        YoutubePlayerView.JsBridge page = PlaybackFlow.bridge(host.service);
        page.onReady();
        page.onStateChange(1);
        host.idle(0);
        page.onStateChange(0);
        YouTubeVideo second = playingFrom(host, "st_pop", "g_pop", first);
        assertReported(reports, "st_pop", first.getId(), "E");

        page.onStateChange(1);
        host.idle(0);
        View next = host.main.findViewById(R.id.iv_playing_bottom_next);
        assertTrue(next.isEnabled());
        next.performClick();
        YouTubeVideo third = playingFrom(host, "st_pop", "g_pop", second);
        assertReported(reports, "st_pop", second.getId(), "P");

        host.main.findViewById(R.id.iv_playing_bottom_unlike).performClick();
        playingFrom(host, "st_pop", "g_pop", third);
        assertReported(reports, "st_pop", third.getId(), "UL");

        // another station plays its own tracks at once
        stations(host, 0).getChildAt(1).performClick();
        playingFrom(host, "st_rock", "g_rock", null);
        host.runUntil(() -> rowPlaying(host, "Rock Radio") && !rowPlaying(host, "Pop Radio"), 5000);
    }

    @Test
    public void aCountryChangeReloadsTheStationsAndRetryRecoversAFailedLoad() {
        AppHost host = AppHost.start();
        stations(host, 0);
        // drawer ▸ Radio, then Back: the home's radio tab is the one that reloads
        LibrarySteps.drawer(host, R.id.menu_radio);
        host.runUntil(() -> LibrarySteps.top(host) instanceof RadioFragment, 5000);
        host.main.onBackPressed();
        host.idle(0);
        RadioBlock before = RadioManager.getInstance().getRadioBlocks().get(0);
        NetworkSwitch network = NetworkSwitch.install();
        network.down = true;
        Country country = new Country();
        country.setCountryCode("GB");
        EventBus.getDefault().post(new CountryHolder(country));
        View retry = radioView(host, R.id.tv_fragment_text_retry);
        host.runUntil(() -> retry.getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, RadioManager.getInstance().getRadioBlocks().size());

        network.down = false;
        retry.performClick();
        assertEquals("Pop Radio", title(stations(host, 0).getChildAt(0)));
        assertNotEquals(before, RadioManager.getInstance().getRadioBlocks().get(0));
    }

    @Test
    public void aFailedShuffleIsRetriedOnlyWhileItsStationIsCurrent() {
        AppHost host = AppHost.start();
        PlaybackFlow.onWifi();
        NetworkSwitch network = NetworkSwitch.install();
        // a request makes at most two calls (report, shuffle): three failures take a retry
        network.radioFailures.set(3);
        stations(host, 0).getChildAt(2).performClick();
        playingFrom(host, "st_hiphop", "g_hiphop", null);

        network.radioFailures.set(10);
        stations(host, 0).getChildAt(3).performClick();
        // before the failed answer comes, the user leaves the station for a song: it is not asked again
        ArrayList<YouTubeVideo> song = new ArrayList<>(List.of(PlayService.getCurrentVideo()));
        EventBus.getDefault().post(new com.tu.event.PlaybackState(song, 0, null, com.tu.event.PlaybackState.TYPE_ONE));
        network.settle(host);
        int calls = network.radioCalls.get();
        network.settle(host);
        assertEquals(calls, network.radioCalls.get());
        assertEquals(null, PlayService.getPlaylist());

        // a station whose answers keep failing is asked again three times, then no more
        network.radioFailures.set(100);
        stations(host, 0).getChildAt(3).performClick();
        for (int i = 0; i < 6; i++) {
            network.settle(host);
        }
        assertTrue(network.radioCalls.get() - calls <= 8);
    }

    /** A client in front of the app's one that fails every call while down, and the next calls to /radio while failures are left. */
    static final class NetworkSwitch {
        volatile boolean down;
        final AtomicInteger radioFailures = new AtomicInteger();
        final AtomicInteger radioCalls = new AtomicInteger();

        static NetworkSwitch install() {
            NetworkSwitch s = new NetworkSwitch();
            OkHttpUtils.initClient(OkHttpUtils.getClient().newBuilder().addInterceptor(chain -> {
                boolean radio = chain.request().url().encodedPath().equals("/radio");
                if (radio) {
                    s.radioCalls.incrementAndGet();
                }
                if (s.down || radio && s.radioFailures.getAndDecrement() > 0) {
                    throw new IOException("network is down");
                }
                return chain.proceed(chain.request());
            }).build());
            return s;
        }

        /** Lets every call under way end and its answer reach the app. */
        void settle(AppHost host) {
            host.runUntil(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0
                    && OkHttpUtils.getClient().dispatcher().queuedCallsCount() == 0, 5000);
            host.idle(0);
        }
    }

    /** Waits until the service plays a new track of the station, one of the genre's, and returns it. */
    static YouTubeVideo playingFrom(AppHost host, String station, String genre, YouTubeVideo previous) {
        host.runUntil(() -> {
            YouTubeVideo v = PlayService.getCurrentVideo();
            return v != null && v != previous && v.getRadioVideoParam() != null
                    && station.equals(PlayService.getPlaylist().getId()) && station.equals(v.getRadioVideoParam().getPid());
        }, 10000);
        YouTubeVideo video = PlayService.getCurrentVideo();
        assertEquals(genre, video.getRadioVideoParam().getGenre());
        assertEquals(YouTubeVideo.VIDEO_TYPE_RADIO, video.getVideoType());
        return video;
    }

    /** A play report for the station and the video, of the type, came in since the count given. */
    static void assertReported(int since, String station, String vid, String type) {
        new AppHost().runUntil(() -> {
            List<String> all = StandInServer.reports();
            for (String r : all.subList(Math.min(since, all.size()), all.size())) {
                JsonObject o = JsonParser.parseString(r).getAsJsonObject();
                if (station.equals(str(o, "playlistId")) && vid.equals(str(o, "vid")) && type.equals(str(o, "type"))
                        && "channel".equals(str(o, "station"))) {
                    return true;
                }
            }
            return false;
        }, 5000);
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** The stations of the radio tab's block, once they are shown. */
    static RecyclerView stations(AppHost host, int block) {
        RecyclerView blocks = (RecyclerView) radioView(host, R.id.recycler_view_main_content);
        host.runUntil(() -> {
            View row = blocks.getChildAt(block);
            RecyclerView inner = row == null ? null : row.findViewById(R.id.block_recyclerview);
            return inner != null && inner.getVisibility() == View.VISIBLE && inner.getChildCount() > 0;
        }, 10000);
        return blocks.getChildAt(block).findViewById(R.id.block_recyclerview);
    }

    static View radioView(AppHost host, int id) {
        return DiscoveryHomeTest.pagerFragment(host, 0).getView().findViewById(id);
    }

    static boolean rowPlaying(AppHost host, String station) {
        RecyclerView rows = stations(host, 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (station.equals(title(rows.getChildAt(i)))) {
                return rows.getChildAt(i).findViewById(R.id.iv_radio_indicator).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError(station + " is not shown");
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.playlist_title)).getText().toString();
    }
}
