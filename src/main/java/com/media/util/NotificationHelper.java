/*
 * Builds the playback notification from a custom RemoteViews layout and wires each button to a
 * PendingIntent for PlayService. On API 26 and later it first creates the low-importance channel
 * the notification needs. Each call builds and returns a new Notification without posting it.
 */
package com.media.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.snow.yt.free.music.R;
import com.tu.activity.MainActivity;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.player.PlayService;

/**
 * The notification PlayService keeps in the foreground while playing: the video and playlist
 * titles, and previous / play-pause / next buttons that send PlayService its own actions. A tap
 * opens MainActivity.
 */
public final class NotificationHelper {

    private static final String CHANNEL_ID = "playback";

    private NotificationHelper() {
    }

    public static Notification buildNotification(Context context, YouTubeVideo video, String playlistTitle) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when it is missing, so a channel the user has changed is
            // left as it is. On API 26 and later, a notification whose channel does not exist is
            // not shown.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notif_playback_channel), NotificationManager.IMPORTANCE_LOW));
            }
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_playback);
        // A null video shows an empty title instead of throwing.
        views.setTextViewText(R.id.notif_playback_title, video == null ? "" : video.getTitle());
        views.setTextViewText(R.id.notif_playback_playlist, playlistTitle);
        views.setOnClickPendingIntent(R.id.notif_playback_prev, serviceIntent(context, 1, "podcast.music.ACTION_MEDIA_PREVIOUS"));
        // The middle button sends the pause action whatever the current state is.
        views.setOnClickPendingIntent(R.id.notif_playback_toggle, serviceIntent(context, 2, "podcast.music.ACTION_MEDIA_PAUSE"));
        views.setOnClickPendingIntent(R.id.notif_playback_next, serviceIntent(context, 3, "podcast.music.ACTION_MEDIA_NEXT"));

        Intent open = new Intent(context, MainActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later build reuses the same
        // PendingIntent and updates its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, flags());

        // Ongoing keeps the user from swiping it away while it plays, and low priority keeps it
        // from making a sound or peeking onto the screen.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_play_white)
                .setContent(views)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    private static PendingIntent serviceIntent(Context context, int requestCode, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        return PendingIntent.getService(context, requestCode, intent, flags());
    }

    private static int flags() {
        // FLAG_IMMUTABLE exists from API 23 and stops other apps from filling in these intents.
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent.
        return PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
    }
}
