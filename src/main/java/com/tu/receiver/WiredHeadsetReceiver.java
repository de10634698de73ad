package com.tu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tu.player.PlayService;

/**
 * Registered by PlayService for ACTION_HEADSET_PLUG. Unplugging a wired headset sends PlayService
 * its headset action, which pauses playback. The sticky broadcast delivered on registration is
 * ignored.
 */
public class WiredHeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || isInitialStickyBroadcast()) {
            return;
        }
        if (intent.getIntExtra("state", -1) == 0) {
            Intent i = new Intent(context, PlayService.class);
            i.setAction("podcast.music.ACTION_MEDIA_HEADSET");
            context.startService(i);
        }
    }
}
