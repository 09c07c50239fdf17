package com.jalneren.mysuperlist.geo;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

/**
 * Adds geofences to Location Services, with transitions sent to ReceiveTransitionsIntentService.
 * Runs on the calling (worker) thread and reports the outcome to GeofenceBroadcastReceiver:
 * ACTION_GEOFENCES_ADDED with the number of geofences, or ACTION_GEOFENCES_ERROR with a message.
 */
public class GeofenceRequester {

    private final Context mContext;
    private PendingIntent mGeofencePendingIntent;

    public GeofenceRequester(Context context) {
        mContext = context;
    }

    public void addGeofences(List<Geofence> geofences) {
        GoogleApiClient client = new GoogleApiClient.Builder(mContext).addApi(LocationServices.API).build();
        ConnectionResult connectionResult = client.blockingConnect();
        if (!connectionResult.isSuccess()) {
            broadcastError(mContext, connectionResult.getErrorCode());
            return;
        }
        try {
            GeofencingRequest request = new GeofencingRequest.Builder().addGeofences(geofences).build();
            Status status = LocationServices.GeofencingApi.addGeofences(client, request, getRequestPendingIntent()).await();
            if (status.isSuccess()) {
                broadcast(mContext, new Intent(GeofenceUtils.ACTION_GEOFENCES_ADDED)
                        .putExtra(GeofenceUtils.EXTRA_NUM_OF_GEOFENCES_REGISTERED, geofences.size()));
            } else {
                broadcastError(mContext, status.getStatusCode());
            }
        } finally {
            client.disconnect();
        }
    }

    /**
     * The PendingIntent that Location Services fires on a transition; the same one identifies the
     * geofences for removal.
     */
    public PendingIntent getRequestPendingIntent() {
        if (mGeofencePendingIntent == null) {
            Intent intent = new Intent(mContext, ReceiveTransitionsIntentService.class);
            // Mutable: Location Services fills in the transition extras.
            mGeofencePendingIntent = PendingIntent.getService(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return mGeofencePendingIntent;
    }

    static void broadcastError(Context context, int errorCode) {
        broadcast(context, new Intent(GeofenceUtils.ACTION_GEOFENCE_ERROR)
                .putExtra(GeofenceUtils.EXTRA_GEOFENCE_STATUS, LocationServiceErrorMessages.getErrorString(context, errorCode)));
    }

    static void broadcast(Context context, Intent intent) {
        GeofenceUtils.RegisterGeofenceBroadcastReceiver(context);
        intent.addCategory(GeofenceUtils.CATEGORY_LOCATION_SERVICES);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
