package com.jalneren.mysuperlist.ads;

import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.jalneren.mysuperlist.infra.log.MslLogger;

public class MslAppEventListener implements AppEventListener {
    public static final String TAG = "MslAppEventListener";
    /**
     * Called when an app event occurs that targets your app.
     *
     * @param name app event name
     * @param info app event info string.
     */
    @Override
    public void onAppEvent(String name, String info) {
        // Only the call is logged. The event name and info are not used.
        MslLogger.d(TAG, "onAppEvent(name, info)");
    }
}
