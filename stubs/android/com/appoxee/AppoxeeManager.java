// Stand-in for the Appoxee SDK's manager: keeps the debug flag.
package com.appoxee;

public class AppoxeeManager {

    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
