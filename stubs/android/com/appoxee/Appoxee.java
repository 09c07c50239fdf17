// Stand-in for the Appoxee push SDK: holds the state the other Appoxee stand-ins set (ready, alias, opt-out); no push server.
package com.appoxee;

import android.os.Handler;
import android.os.Looper;

public class Appoxee {

    private static volatile boolean sReady;
    private static volatile String sAlias;
    private static volatile Boolean sPushOptOut;
    private static volatile int sStartedCount;

    public static boolean isReady() {
        return sReady;
    }

    public static void onStart() {
        sStartedCount++;
    }

    public static void onStop() {
        sStartedCount--;
    }

    public static void setReady(boolean ready) {
        sReady = ready;
    }

    public static String getAlias() {
        return sAlias;
    }

    public static void setAlias(String alias) {
        sAlias = alias;
    }

    public static Boolean getPushOptOut() {
        return sPushOptOut;
    }

    public static void setPushOptOut(Boolean optOut) {
        sPushOptOut = optOut;
    }

    /** Activities started and not yet stopped. */
    public static int getStartedCount() {
        return sStartedCount;
    }

    /** Runs a callback on the main thread, where the SDK delivers its answers. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
