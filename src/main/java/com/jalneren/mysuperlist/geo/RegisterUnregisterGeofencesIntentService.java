/*
 * Carries out register, unregister or re-register work on the geofences. The work is chosen by an
 * enum extra on the incoming intent. Registering reads the pending list that MslGlobals.Geo holds,
 * converts it and adds it through GeofenceRequester. Removing goes through GeofenceRemover, using
 * the requester's pending intent. Each path does nothing unless
 * GPlayServicesUtils.checkPlayServices passes.
 */
package com.jalneren.mysuperlist.geo;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.GPlayServicesUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegisterUnregisterGeofencesIntentService extends IntentService {

    public static final String TAG = "ReRegisterGeofencesIntentService";

    //region Constructors

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     */
    public RegisterUnregisterGeofencesIntentService() {
        super(TAG);
    }

    //endregion

    //region Members

    /** Keys and enums **/
    public static final String INTENT_EXTRA_KEY_GEOFENCES_API_IDENTIFIER = "geofencesApiIdentifier";
    /**
     * Passed as a Serializable extra under INTENT_EXTRA_KEY_GEOFENCES_API_IDENTIFIER. RE_REGISTER
     * is one such sender's value.
     */
    public static enum EGeofencesApiIdentifier {REGISTER, UNREGISTER, RE_REGISTER}

    //endregion

    //region Abstraction methods

    /**
     * Registers, unregisters or re-registers the geofences, as the intent asks.
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Serializable geofencesApiIdentifierSerialized = intent.getSerializableExtra(INTENT_EXTRA_KEY_GEOFENCES_API_IDENTIFIER);

        // An extra that is missing or of another type is ignored, with no log.
        if (geofencesApiIdentifierSerialized instanceof EGeofencesApiIdentifier) {
            MslLogger.d(TAG, "-->" + " onHandleIntent()" + " --> " + ((EGeofencesApiIdentifier) geofencesApiIdentifierSerialized).toString());
            switch ((EGeofencesApiIdentifier) geofencesApiIdentifierSerialized) {
                case REGISTER:
                    registerGeofences();
                    break;
                case UNREGISTER:
                    removeGeofences(false);
                    break;
                case RE_REGISTER:
                    removeGeofences(true);
                    break;
            }
        }
    }

    private void registerGeofences() {
        MslLogger.d("Geo","registerGeofences()");
        if(GPlayServicesUtils.checkPlayServices(this)) {
            try {
                // This list must have been stored beforehand, as the dispatcher's places handling
                // does. A null or empty list registers nothing.
                List<SimpleGeofence> simpleGeofenceList = MslGlobals.Geo.getPendingGeofencesToRegister();
                if (JavaUtils.isNotNullNotEmpty(simpleGeofenceList)) {
                    final List<Geofence> geofenceList = new ArrayList<>();
                    for (SimpleGeofence simpleGeofence : simpleGeofenceList) {
                        geofenceList.add(simpleGeofence.toGeofence());
                    }

                    GeofenceRequester geofenceRequester = new GeofenceRequester(this);
                    geofenceRequester.addGeofences(geofenceList);
                }
            } catch (UnsupportedOperationException e) {
                MslLogger.getInstance().logRemoteException(e);
            }
        }
    }

    private void removeGeofences(boolean shouldTriggerGeofencesRegisterationOnGeoRemoved) {
        MslLogger.d("Geo","removeGeofences("+shouldTriggerGeofencesRegisterationOnGeoRemoved+")");
        if(GPlayServicesUtils.checkPlayServices(this)) {
            try {
                GeofenceRemover geofenceRemover = new GeofenceRemover(this);
                GeofenceRequester geofenceRequester = new GeofenceRequester(this);
                // The remover gets the requester's pending intent, so removal applies to the
                // geofences registered with that intent. UNREGISTER passes false and RE_REGISTER
                // passes true.
                geofenceRemover.removeGeofencesByIntent(geofenceRequester.getRequestPendingIntent(),
                        shouldTriggerGeofencesRegisterationOnGeoRemoved);
            } catch (UnsupportedOperationException e) {
                MslLogger.getInstance().logRemoteException(e);
            }
        }
    }
    //endregion
}
