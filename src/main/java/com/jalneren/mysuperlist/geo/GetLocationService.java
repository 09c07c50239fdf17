/*
 * Fetches the device's last known location once through the Play services fused location API and
 * stores it in the app's global geo state. onCreate builds the client only when the Play services
 * check passes, otherwise it stops at once; onStartCommand starts the connection; onConnected
 * records the location, disconnects and stops the service.
 */
package com.jalneren.mysuperlist.geo;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.GPlayServicesUtils;

public class GetLocationService extends Service implements GoogleApiClient.ConnectionCallbacks {

    public static final String TAG = "GetLocationService";
    /**
     * Stays null when the Play services check fails, so every use checks it first.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MslLogger.i(TAG, "GetLocationService Created!");
        if (GPlayServicesUtils.checkPlayServices(this)) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .build();
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MslLogger.i(TAG, "GetLocationService Destroyed!");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        MslLogger.i(TAG, "GetLocationService onStartCommand!");
        if (mGoogleApiClient != null) {
            // Connecting is asynchronous; the location is read only later, in onConnected.
            mGoogleApiClient.connect();
        }

        return START_STICKY;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The fused API can return null when no location is known, and null is stored as is.
        MslGlobals.Geo.setCurrentLocation(getLastLocation());
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        stopSelf();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection ends the service without recording any location.
        stopSelf();
    }

    private Location getLastLocation() {
        return  ((mGoogleApiClient == null) ? null : LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
    }
}
