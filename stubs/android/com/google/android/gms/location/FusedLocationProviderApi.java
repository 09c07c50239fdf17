// Stand-in for the Play services fused location provider: knows no location until a test sets one (setLastLocation).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    private static volatile Location sLastLocation;

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        return sLastLocation;
    }

    public static void setLastLocation(Location location) {
        sLastLocation = location;
    }
}
