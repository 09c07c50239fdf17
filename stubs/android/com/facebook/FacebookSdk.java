// Stand-in for the Facebook SDK entry point: remembers that it was initialised.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile boolean sInitialized;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
