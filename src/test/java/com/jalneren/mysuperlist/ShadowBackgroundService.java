package com.jalneren.mysuperlist;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/**
 * The host's Service, less one thing a device doesn't do: when a service that never went to the
 * foreground stops (RoboSpice calls stopForeground on every request), the host cancels
 * notification id 0, which is the id the app posts its own notifications with.
 */
@Implements(Service.class)
public class ShadowBackgroundService extends ShadowService {

    @Implementation
    protected void onDestroy() {
        if (getLastForegroundNotification() != null) {
            super.onDestroy();
        }
    }

    @Implementation
    protected void stopSelf() {
        if (getLastForegroundNotification() != null) {
            super.stopSelf();
        }
    }

    @Implementation
    protected void stopForeground(boolean removeNotification) {
        if (getLastForegroundNotification() != null) {
            super.stopForeground(removeNotification);
        }
    }
}
