package com.jalneren.mysuperlist.geo;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An IntentService subclass for handling location transition Intents. Broadcasts an Intent with
 * the geofence transition type and the IDs of the geofences that were triggered.
 */
public class ReceiveTransitionsIntentService extends IntentService {

    public static final String TAG = "ReceiveTransitionsIntentService";

    /**
     * Sets an identifier for the service
     */
    public ReceiveTransitionsIntentService() {
        super(TAG);
    }

    /**
     * Handles incoming intents
     * @param intent The Intent sent by Location Services. This Intent is provided
     * to Location Services (inside a PendingIntent) when addGeofences() is called
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can deliver a null intent when the service is restarted. That case is
        // reported to Crashlytics and nothing is broadcast.
        if (intent == null) {
            final NullPointerException npe = new NullPointerException("'intent' parameter is null");
            Crashlytics.logException(npe);
            return;
        }

        // register the geofence broadcast receiver
        GeofenceUtils.RegisterGeofenceBroadcastReceiver(this);

        // prepare broadcasting intent
        Intent broadcastIntent = new Intent();
        // The category, action and extra names here must match the receiver's intent filter and
        // the keys it reads.
        broadcastIntent.addCategory("com.jalneren.mysuperlist.geo.CATEGORY_LOCATION_SERVICES");

        // Get the geofence event
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // When no event can be read from the intent, nothing is broadcast and nothing is logged.
        if (geofencingEvent != null) {
            if (geofencingEvent.hasError()) {
                int errorCode = geofencingEvent.getErrorCode();
                String errorMessage = LocationServiceErrorMessages.getErrorString(this, errorCode);

                // Report errors here
                String errorDescription =
                        getString(R.string.geofence_transition_error_detail, errorCode, errorMessage);
                // Logged remotely and locally before the error broadcast, so the error is recorded
                // even when no receiver handles it.
                MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG, errorDescription);
                // complete the intent to broadcast
                broadcastIntent.setAction("com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_ERROR")
                        .putExtra("com.jalneren.mysuperlist.geo.EXTRA_GEOFENCE_STATUS", errorMessage);
                // broadcast the event
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
            } else {

                // Get the transition type and the triggered geofences
                int transition = geofencingEvent.getGeofenceTransition();
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                // Stays null when the event has no triggering geofences, and the extra is then put
                // as null. Receivers must accept a missing id list.
                ArrayList<String> triggeringGeofencesIdsList = null;

                // Create a list
                if (JavaUtils.isNotNullNotEmpty(triggeringGeofences)) {
                    triggeringGeofencesIdsList = new ArrayList<String>(triggeringGeofences.size());
                    for (Geofence geofence : triggeringGeofences) {
                        triggeringGeofencesIdsList.add(geofence.getRequestId());
                    }
                    String ids = Arrays.toString(triggeringGeofencesIdsList.toArray());
                    AndroidUtils.showDebugToast("Got transitions: " + ids);
                } else {
                    AndroidUtils.showDebugToast("Got transition intent with no geo fences");
                }

                // complete the intent to broadcast
                broadcastIntent.setAction("com.jalneren.mysuperlist.geo.ACTION_GEOFENCE_TRANSITION")
                        .putExtra("com.jalneren.mysuperlist.geo.EXTRA_GEOFENCE_TRANSITION_TYPE", transition)
                        .putStringArrayListExtra("com.jalneren.mysuperlist.geo.EXTRA_TRIGGERING_GEOFENCES_IDS", triggeringGeofencesIdsList);
                // broadcast the event
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
            }
        }
    }
}
