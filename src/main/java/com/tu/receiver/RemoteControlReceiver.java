/*
 * Turns media button broadcasts into PlayService start commands, with one command action per group
 * of buttons. Only key releases are acted on, and any other key is ignored.
 */
package com.tu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.tu.player.PlayService;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }

        int action = event.getAction();
        // A press and a release both arrive, so acting only on ACTION_UP handles each button press
        // once.
        if (action != KeyEvent.ACTION_UP) {
            return;
        }

        switch (event.getKeyCode()) {

            // Headset hook, play/pause, play and pause all send the same pause action, so these
            // keys never send the service a separate play command.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // startService delivers the action to PlayService and starts the service if it is
                // not already running.
                Intent i = new Intent(context, PlayService.class);
                i.setAction("podcast.music.ACTION_MEDIA_PAUSE");
                context.startService(i);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                Intent i2 = new Intent(context, PlayService.class);
                i2.setAction("podcast.music.ACTION_MEDIA_PREVIOUS");
                context.startService(i2);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                Intent i3 = new Intent(context, PlayService.class);
                i3.setAction("podcast.music.ACTION_MEDIA_NEXT");
                context.startService(i3);
                break;

        }
    }

}
