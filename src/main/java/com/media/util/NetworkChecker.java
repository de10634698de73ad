/*
 * Reports whether the active network is connected, using the system ConnectivityManager, and shows
 * a short "no network" toast. The other method names all route to isConnected or showNoNetwork.
 */
package com.media.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.snow.yt.free.music.R;

/**
 * Connectivity check of a screen, and its "no network" tip.
 */
public class NetworkChecker {

    private final Context context;

    public NetworkChecker(Context context) {
        // Holding the application context rather than the screen that was passed in means a
        // checker kept in a field does not keep that screen alive after it closes.
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no ConnectivityManager or no active network, the result is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    public boolean isAvailable() {
        return isConnected();
    }

    public void showNoNetwork() {
        Toast.makeText(context, R.string.util_no_network, Toast.LENGTH_SHORT).show();
    }

    public void notifyNoNetwork() {
        showNoNetwork();
    }

    public void showNoNetworkTip() {
        showNoNetwork();
    }

    public void showError() {
        showNoNetwork();
    }
}
