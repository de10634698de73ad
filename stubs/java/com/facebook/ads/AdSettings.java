// Stand-in for Facebook Audience Network's AdSettings (ads are not rebuilt here).
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
