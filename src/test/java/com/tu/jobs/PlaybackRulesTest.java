/*
 * Checks PlayService's rules with no activity: each test builds a created service, stores a play
 * mode in Prefs, fills the queue with generated videos through replaceVideos, and asserts the
 * indexes that playNext, playPrevious and playVideoAt lead to. The mode is read from Prefs at each
 * step, so changing it mid-test changes the very next move. The quality test calls
 * QualityHelper.showQualityDialog with a themed context and reads the labels of the MaterialDialog
 * it shows.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.media.util.Prefs;
import com.media.util.QualityHelper;
import com.tu.AppHost;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The rules playback and the now-playing panel rest on: next and previous in each play mode, the shuffle order, quality choices. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {

    /**
     * Kept so the service can be destroyed after each test.
     */
    private ServiceController<PlayService> controller;
    private PlayService service;

    @Before
    public void startService() throws ReflectiveOperationException {
        AppHost.freshProcess();
        // Wi-Fi is set before create() so the service is built on Wi-Fi.
        PlaybackFlow.onWifi();
        controller = Robolectric.buildService(PlayService.class).create();
        service = controller.get();
    }

    @After
    public void stopService() {
        controller.destroy();
    }

    @Test
    public void loopWrapsAroundBothEnds() {
        // Three videos at index 2: next wraps 2 to 0, previous wraps 0 to 2, then steps 2 to 1.
        play(PlayModeEnum.LOOP, 3, 2);
        assertEquals(0, service.playNext());
        assertEquals(2, service.playPrevious());
        assertEquals(1, service.playPrevious());
    }

    @Test
    public void oneRepeatsAndOnceStopsAtTheEnds() {
        // In ONE mode next and previous both stay on index 1.
        play(PlayModeEnum.ONE, 3, 1);
        service.playNext();
        service.playPrevious();
        assertEquals(1, service.getCurrentIndex());
        // Switching to ONECE mid-test: next goes 1 to 2, next at the last stays at 2, and previous
        // from 0 stays at 0.
        Prefs.setPlayMode(PlayModeEnum.ONECE.getCode());
        service.playNext();
        assertEquals(2, service.getCurrentIndex());
        service.playNext();
        assertEquals(2, service.getCurrentIndex());
        service.playVideoAt(0);
        service.playPrevious();
        assertEquals(0, service.getCurrentIndex());
    }

    @Test
    public void shufflePlaysEachVideoOnceBeforeWrappingAndStepsBackTheSameWay() {
        play(PlayModeEnum.SHUFFLE, 6, 0);
        List<Integer> order = new ArrayList<>();
        order.add(service.getCurrentIndex());
        for (int i = 0; i < 5; i++) {
            order.add(service.playNext());
        }
        // Six videos from 0 plus five nexts visit every index once, so the set is exactly 0 to 5.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5)), new HashSet<>(order));
        // From order[5], previous returns order[4] then order[3], walking back along the same
        // shuffled order.
        assertEquals(order.get(4).intValue(), service.playPrevious());
        assertEquals(order.get(3).intValue(), service.playPrevious());
    }

    @Test
    public void appendedVideosJoinTheUnplayedPartOfTheShuffle() {
        play(PlayModeEnum.SHUFFLE, 4, 0);
        service.playNext();
        // The three appended videos take indexes 4, 5 and 6, after the original 0 to 3.
        service.appendVideos(videos(4, 3));
        // The unplayed part is at most the rest of this round of the shuffle (up to 3 more) and the 3 new ones.
        List<Integer> next = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            next.add(service.playNext());
        }
        assertTrue(next.containsAll(Arrays.asList(4, 5, 6)));
    }

    @Test
    public void qualityChoicesFallBackToTheLowLevelsAndThenTo360() {
        QualityHelper.showQualityDialog(themed(), null, null, null);
        // With no quality list nothing is shown.
        assertNull(ShadowDialog.getLatestDialog());
        // An array, because the lambda cannot assign local variables; it receives the chosen
        // quality and its label.
        final String[] chosen = new String[2];
        QualityHelper.showQualityDialog(themed(), null, new String[]{"small", "tiny"},
                (quality, label) -> {
                    chosen[0] = quality;
                    chosen[1] = label;
                });
        MaterialDialog low = (MaterialDialog) ShadowDialog.getLatestDialog();
        // From small and tiny only one choice, 180p, is offered; picking it passes small with
        // label 180p.
        assertEquals(Arrays.asList("180p"), labels(low));
        // A null host makes pickDialogItem skip idling, since this test has no AppHost.
        PlaybackFlow.pickDialogItem(null, low, 0);
        assertEquals(Arrays.asList("small", "180p"), Arrays.asList(chosen));
        QualityHelper.showQualityDialog(themed(), null, new String[]{"tiny"}, null);
        assertEquals(Arrays.asList("144p"), labels((MaterialDialog) ShadowDialog.getLatestDialog()));
        QualityHelper.showQualityDialog(themed(), null, new String[]{"highres"}, null);
        // A list without the low levels falls back to a single 360p choice.
        assertEquals(Arrays.asList("360p"), labels((MaterialDialog) ShadowDialog.getLatestDialog()));
    }

    /** A context with the app's theme, as the screens that open the dialog have. */
    private static android.content.Context themed() {
        return new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.snow.yt.free.music.R.style.AppTheme);
    }

    private void play(PlayModeEnum mode, int count, int index) {
        Prefs.setPlayMode(mode.getCode());
        // Replaces the queue and starts at the given index.
        service.replaceVideos(videos(0, count), index);
    }

    private static List<YouTubeVideo> videos(int from, int count) {
        List<YouTubeVideo> videos = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            YouTubeVideo v = new YouTubeVideo();
            // Distinct ids and titles per index let the tests tell the videos apart.
            v.setId("rules-video-" + i);
            v.setTitle("Video " + i);
            videos.add(v);
        }
        return videos;
    }

    private static List<String> labels(MaterialDialog dialog) {
        List<String> labels = new ArrayList<>();
        for (CharSequence c : dialog.getItems()) {
            labels.add(c.toString());
        }
        return labels;
    }
}
