package com.jalneren.mysuperlist.geo;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;

/**
 * Removes from Location Services the geofences added with a PendingIntent. Runs on the calling
 * (worker) thread and reports to GeofenceBroadcastReceiver: ACTION_GEOFENCES_DELETED, carrying
 * whether the pending geofences should be registered next, or ACTION_GEOFENCES_ERROR.
 */
public class GeofenceRemover {

    private final Context mContext;

    public GeofenceRemover(Context context) {
        mContext = context;
    }

    public void removeGeofencesByIntent(PendingIntent requestIntent, boolean triggerRegistrationOnRemoved) {
        GoogleApiClient client = new GoogleApiClient.Builder(mContext).addApi(LocationServices.API).build();
        ConnectionResult connectionResult = client.blockingConnect();
        if (!connectionResult.isSuccess()) {
            GeofenceRequester.broadcastError(mContext, connectionResult.getErrorCode());
            return;
        }
        try {
            Status status = LocationServices.GeofencingApi.removeGeofences(client, requestIntent).await();
            if (status.isSuccess()) {
                GeofenceRequester.broadcast(mContext, new Intent(GeofenceUtils.ACTION_GEOFENCES_REMOVED)
                        .putExtra(GeofenceUtils.EXTRA_GEOFENCE_PENDING_REGISTRATION, triggerRegistrationOnRemoved));
            } else {
                GeofenceRequester.broadcastError(mContext, status.getStatusCode());
            }
        } finally {
            client.disconnect();
        }
    }
}
