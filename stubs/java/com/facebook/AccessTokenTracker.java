// Stand-in for the Facebook SDK's AccessTokenTracker (SDK not served here): told of each change of
// the current AccessToken from its creation on.
package com.facebook;

public abstract class AccessTokenTracker {

    public AccessTokenTracker() {
        synchronized (AccessToken.trackers) {
            AccessToken.trackers.add(this);
        }
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
