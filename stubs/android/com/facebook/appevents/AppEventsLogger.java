// Stand-in for Facebook app events: records the events logged (getLoggedEvents()) and app activations; sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

    /** Key under which a logged event keeps its name. */
    public static final String EVENT_NAME = "_eventName";

    private static final List<Bundle> sLoggedEvents = Collections.synchronizedList(new ArrayList<Bundle>());
    private static volatile int sActivations;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only counts the call; the Facebook SDK logs and sends an app-activation event.
     */
    public static void activateApp(Context context, String applicationId) {
        sActivations++;
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle event = parameters != null ? new Bundle(parameters) : new Bundle();
        event.putString(EVENT_NAME, eventName);
        sLoggedEvents.add(event);
    }

    public static List<Bundle> getLoggedEvents() {
        return sLoggedEvents;
    }

    public static int getActivations() {
        return sActivations;
    }
}
