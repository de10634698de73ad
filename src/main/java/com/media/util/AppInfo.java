/*
 * Static helpers whose only shared state is in Prefs: a launch counter, saving the playing video's
 * id, version and id lookups, time formatting, opening the store page or a feedback mail, and
 * adding a video to a playlist. openVideo shows a chooser of two fixed entries plus the stored
 * playlists. A click branches on the entry's id to createPlaylist, a favourite event or
 * addToPlaylist. addToPlaylist writes the link row, the video if it is new, and the playlist's
 * count and cover, then raises the sync version and posts a SyncEvent; showAdded reports the
 * outcome.
 */
package com.media.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.adapter.AddToPlaylistAdapter;
import com.tu.event.SyncEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.player.PlayService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * App identity, launch bookkeeping and app-level actions (store page, feedback, adding a video to
 * a local playlist).
 */
public final class AppInfo {

    /**
     * Not instantiable; every member is static.
     */
    private AppInfo() {
    }

    /**
     * Counts app launches.
     */
    public static void init() {
        // Each call adds one to the stored launch count.
        Prefs.setAppOpenTime(Prefs.getAppOpenTime() + 1);
    }

    /**
     * Remembers the video playing when a screen leaves the foreground.
     */
    public static void saveState() {
        // With nothing playing, the previously saved id is kept.
        YouTubeVideo video = PlayService.getCurrentVideo();
        if (video != null) {
            Prefs.setMusicId(video.getId());
        }
    }

    /**
     * getRunningServices is deprecated; the warning is suppressed here.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compares fully qualified class names, so the check is on the exact service class.
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getAppKey(Context context) {
        return context.getString(R.string.util_app_key);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(e.getMessage(), e);
            return "";
        }
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * A per-install seed of 32 characters, taken from the stored uuid.
     */
    public static String getParamsSeed() {
        // A standard UUID string has 36 characters, four of them hyphens, so removing the hyphens
        // leaves 32.
        return Prefs.getUuid().replace("-", "");
    }

    /**
     * Seconds as m:ss, or h:mm:ss from one hour on.
     */
    public static String formatTime(double seconds) {
        // Negative values and NaN become 0, and fractions are dropped. Examples: 3725.9 gives
        // total 3725, h 1, m 2, s 5, so "1:02:05"; 75 gives "1:15"; -3 gives "0:00". Locale.US
        // keeps the digits ASCII.
        long total = seconds > 0 ? (long) seconds : 0;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }

    /**
     * Opens this app's store page, in the market app if there is one, else in the browser.
     */
    public static void rateApp(Context context) {
        String pkg = context.getPackageName();
        // The market scheme is tried first; the web store page is the fallback.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent, flags included, is retried with the web address. If nothing handles
            // that either, the failure is only logged.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Logger.debug(e2.getMessage(), e2);
            }
        }
    }

    public static void openMarket(Activity activity) {
        // Same as rateApp.
        rateApp(activity);
    }

    public static void rateUs(Activity activity) {
        // Same as rateApp.
        rateApp(activity);
    }

    public static void sendFeedback(Activity activity) {
        // SENDTO with a mailto URI targets mail apps. The subject is the app name, the version and
        // a fixed suffix.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.util_feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " "
                + getVersionName(activity) + " " + activity.getString(R.string.util_feedback_subject));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no mail app installed, the user gets a toast instead of an uncaught exception.
            Toast.makeText(activity, R.string.util_feedback_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "Add to playlist": a list (AddToPlaylistAdapter) of "create", "favorite" and the local playlists.
     * Create asks for a name and stores a new user playlist with the video; favorite likes it.
     */
    public static void openVideo(final Context context, final YouTubeVideo video) {
        // A video without an id cannot be linked to a playlist.
        if (video == null || video.getId() == null) {
            return;
        }
        final List<YouTubePlaylist> playlists = new ArrayList<>();
        // Placeholder entries whose ids "create" and "favorite" are the markers the click handler
        // tests.
        playlists.add(new YouTubePlaylist(context.getString(R.string.util_create_playlist), null, "create", 0L, null));
        playlists.add(new YouTubePlaylist(context.getString(R.string.liked_fragment_title), null, "favorite", 0L, null));
        playlists.addAll(YoutubePlayListOperator.getInstance().loadAll());
        AddToPlaylistAdapter adapter = new AddToPlaylistAdapter(context, playlists);
        // The click listener is attached after show, on the same adapter the dialog displays.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.util_add_to_playlist)
                .adapter(adapter, null)
                .show();
        adapter.setClickListener(new AddToPlaylistAdapter.OnPlaylistClickListener() {
            @Override
            public void onItemClick(int position) {
                // The chooser closes on any pick before the chosen action runs.
                dialog.dismiss();
                YouTubePlaylist playlist = playlists.get(position);
                if ("create".equals(playlist.getId())) {
                    createPlaylist(context, video);
                } else if ("favorite".equals(playlist.getId())) {
                    // Liking is left to whatever subscribes to VideoFavoriteState on the event
                    // bus.
                    EventBus.getDefault().post(new VideoFavoriteState(video, true));
                } else {
                    showAdded(context, addToPlaylist(playlist, video));
                }
            }
        });
    }

    private static void createPlaylist(final Context context, final YouTubeVideo video) {
        // Passing false for empty input disables the create button while the name is blank, so
        // onInput only runs with text.
        new MaterialDialog.Builder(context)
                .title(R.string.util_create_playlist)
                .input(context.getString(R.string.util_playlist_name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The new playlist gets a random UUID from newRequestId as its id and the
                        // video's thumbnail as its cover. It is stored before addToPlaylist, which
                        // then updates that same row.
                        YouTubePlaylist playlist = new YouTubePlaylist(input.toString(), video.getThumbnailURL(),
                                newRequestId(), 0L, "USERCREATE");
                        playlist.setIsFromUserCreated(true);
                        YoutubePlayListOperator.getInstance().insert(playlist);
                        showAdded(context, addToPlaylist(playlist, video));
                    }
                })
                .positiveText(R.string.util_create)
                .negativeText(R.string.cancel)
                .show();
    }

    private static void showAdded(Context context, boolean added) {
        Toast.makeText(context, added ? R.string.util_added_to_playlist
                : R.string.util_already_in_playlist, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false without writing anything when the video is already linked to this playlist;
     * otherwise returns true after all writes.
     */
    private static boolean addToPlaylist(YouTubePlaylist playlist, YouTubeVideo video) {
        PlayListVideoOperator pvOperator = PlayListVideoOperator.getInstance();
        if (pvOperator.loadByPLaylistIdAndVideoId(playlist.getId(), video.getId()) != null) {
            return false;
        }
        // A stored row keeps its favourite flag; only a new video is inserted.
        if (YoutubeVideoOperator.getInstance().loadById(video.getId()) == null) {
            YoutubeVideoOperator.getInstance().insert(video);
        }
        PlaylistVideo pv = new PlaylistVideo();
        pv.setPlayListId(playlist.getId());
        pv.setVideoId(video.getId());
        pv.setUpdateTime(String.valueOf(System.currentTimeMillis()));
        // The new link takes the next order index: a playlist with 3 videos gives index 3, and its
        // count then becomes 4.
        pv.setOrderIndex((int) playlist.getNumberOfVideos());
        pvOperator.insert(pv);

        playlist.setNumberOfVideos(playlist.getNumberOfVideos() + 1);
        // The most recently added video becomes the playlist's cover.
        playlist.setThumbnailURL(video.getThumbnailURL());
        YoutubePlayListOperator.getInstance().update(playlist);

        // Each change raises the stored SYNC_OP_VERSION and posts a SyncEvent for whatever
        // subscribes.
        Prefs.incrementLong("SYNC_OP_VERSION");
        EventBus.getDefault().post(new SyncEvent());
        return true;
    }
}
