// Stand-in for the Appoxee SDK's start-up task: keeps its settings, then reports registration done on the main thread; no push server.
package com.appoxee.asyncs;

import android.content.Context;

import com.appoxee.Appoxee;
import com.appoxee.AppoxeeObserver;

public class initAsync {

    private static volatile String sSdkKey;
    private static volatile String sDeeplinkClassName;

    private final AppoxeeObserver mObserver;

    public initAsync(Context context, String sdkKey, String secretKey, String deeplinkClassName,
                     boolean autoIntegration, AppoxeeObserver observer) {
        sSdkKey = sdkKey;
        sDeeplinkClassName = deeplinkClassName;
        mObserver = observer;
    }

    /**
     * Reports registration completed without contacting Appoxee, so onRegistrationFailure never
     * fires; the SDK registers the device with its server first.
     */
    public void execute() {
        Appoxee.post(new Runnable() {
            @Override
            public void run() {
                Appoxee.setReady(true);
                if (mObserver != null) {
                    mObserver.onRegistrationCompleted();
                }
            }
        });
    }

    public static String getSdkKey() {
        return sSdkKey;
    }

    public static String getDeeplinkClassName() {
        return sDeeplinkClassName;
    }
}
