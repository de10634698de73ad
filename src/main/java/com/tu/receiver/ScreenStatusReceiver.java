/*
 * Reacts to a screen-off broadcast by asking PlayService to show either a lock screen or power
 * tips, depending on a stored setting and a feature flag. Screen-on is only logged.
 */
package com.tu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tu.player.PlayService;
import com.media.util.FeatureFlags;
import com.media.util.Logger;
import com.media.util.Prefs;

public class ScreenStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        // "clock_key" is read with "0" as its default, so an unset value takes the same path as
        // "0".
        Logger.debug("ScreenStatusReceiver onReceive: current=" + Prefs.getString2("clock_key", "0"));
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger.debug(" Screen off");
            // Any value other than "0" starts no service.
            if("0".equals(Prefs.getString2("clock_key", "0"))) {
                Logger.debug("Server set is stop play");
                // The video locker flag chooses between the lock-screen action and the power-tips
                // action, so exactly one of them is sent per screen-off event while the setting is
                // "0".
                if(FeatureFlags.videoLockerEnabled) {
                    Logger.debug("have videolocker is true");
                    Intent i = new Intent(context, PlayService.class);
                    i.setAction("podcast.music.ACTION_START_LOCK_SCREEN");
                    context.startService(i);
                } else {
                    Intent i = new Intent(context, PlayService.class);
                    i.setAction("podcast.music.ACTION_START_POWER_TIPS");
                    context.startService(i);


                    Logger.debug("ScreenStatusReceiver stop player");
                }
            } else {
                Logger.debug("Server set is resume play");
            }
        } else if(Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.debug(" Screen on");
        }
    }

}
