/*
 * Narrows broadcasts down to the user-present action and forwards them to an overridable hook that
 * does nothing in this class.
 */
package com.tu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.media.util.Logger;

/**
 * Receive the user present broadcast action
 */
public class UserPresentReceiver extends BroadcastReceiver {

    /**
     * Filter for registering this receiver in code; it matches only ACTION_USER_PRESENT.
     */
    public static IntentFilter createFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        return filter;
    }

    /**
     * Empty hook that a subclass can override to act once the user is present after unlocking.
     */
    protected void onUserPresent(final Context context, final Intent launchIntent) {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // This check keeps other actions from reaching the hook if the receiver is registered with
        // a wider filter.
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Logger.debug("Receiver Broadcast:" + Intent.ACTION_USER_PRESENT);
            onUserPresent(context,intent);
        }
    }


}
