// Stand-in for the Facebook SDK's FacebookSdk (SDK not served here; sign-in is not rebuilt):
// nothing needs setting up, as the stand-in login works on the device's own accounts.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
