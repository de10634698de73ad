/*
 * Wraps one Android Intent, stored as given and returned by getIntent.
 */
package com.music.event.queue;

import android.content.Intent;

public class IntentHolder {
    private Intent intent;

    public IntentHolder (Intent i) {
        intent = i;
    }

    public Intent getIntent() {
        return intent;
    }
}
