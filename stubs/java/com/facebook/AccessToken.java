// Stand-in for the Facebook SDK's AccessToken (SDK not served here; sign-in is not rebuilt): the
// token of a login made with one of the device's accounts, naming that account.
package com.facebook;

import android.accounts.Account;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AccessToken {

    private static AccessToken current;
    static final List<AccessTokenTracker> trackers = new ArrayList<>();

    final String userId;
    final String accountName;

    /**
     * The user id is derived from the account, so the same account always gets the same id.
     */
    public AccessToken(Account account) {
        this.accountName = account.name;
        UUID uuid = UUID.nameUUIDFromBytes((account.type + ":" + account.name).getBytes(Charset.forName("UTF-8")));
        this.userId = Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE);
    }

    /**
     * Replaces the current token and tells every live AccessTokenTracker.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        List<AccessTokenTracker> listeners;
        synchronized (trackers) {
            old = current;
            current = token;
            listeners = new ArrayList<>(trackers);
        }
        for (AccessTokenTracker tracker : listeners) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }
}
