// Stand-in for the Play services geofencing API: keeps the fences added (getGeofences()); a test plays the device with sendTransition().
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {

    private final Map<String, Geofence> mGeofences = new LinkedHashMap<>();
    private final Map<String, PendingIntent> mIntents = new LinkedHashMap<>();

    GeofencingApi() {
    }

    /**
     * Ignores the client, so adding works even before connecting, whereas the real API throws
     * IllegalStateException on a client that is not yet connected. There is also no cap on the
     * number of fences, unlike the real limit of 100 per app, and the status is always success.
     */
    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
                                                           PendingIntent pendingIntent) {
        for (Geofence geofence : request.getGeofences()) {
            mGeofences.put(geofence.getRequestId(), geofence);
            mIntents.put(geofence.getRequestId(), pendingIntent);
        }
        return new PendingResult<>(new Status(0));
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        Iterator<Map.Entry<String, PendingIntent>> it = mIntents.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, PendingIntent> entry = it.next();
            if (entry.getValue().equals(pendingIntent)) {
                mGeofences.remove(entry.getKey());
                it.remove();
            }
        }
        return new PendingResult<>(new Status(0));
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String requestId : requestIds) {
            mGeofences.remove(requestId);
            mIntents.remove(requestId);
        }
        return new PendingResult<>(new Status(0));
    }

    /** The geofences currently registered. */
    public synchronized List<Geofence> getGeofences() {
        return new ArrayList<>(mGeofences.values());
    }

    synchronized Geofence getGeofence(String requestId) {
        return mGeofences.get(requestId);
    }

    /** Sends the device's transition for registered fences to the PendingIntent they were added with. */
    public void sendTransition(Context context, int transition, String... requestIds) throws PendingIntent.CanceledException {
        PendingIntent pendingIntent;
        synchronized (this) {
            pendingIntent = mIntents.get(requestIds[0]);
        }
        if (pendingIntent == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (String requestId : requestIds) {
            ids.add(requestId);
        }
        Intent fillIn = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, ids);
        pendingIntent.send(context, 0, fillIn);
    }
}
