/*
 * Receives geofence broadcasts and dispatches them by action string to four handlers, while any
 * exception is sent to Crashlytics. An "added" result clears the pending geofences in MslGlobals
 * and records how many were registered. A "deleted" result that asks for re-registration starts
 * RegisterUnregisterGeofencesIntentService once pending geofences exist. A transition builds one
 * notify-current-place entry per triggering geofence, tracks per geofence in local prefs whether
 * it was dwelled in, and hands all entries to MslGeoNetworkRequestDispatcherService.
 * generateFilter supplies the matching actions for registering the receiver.
 */
package com.jalneren.mysuperlist.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.rest.request.payload.MslApiNotifyCurrentPlaceCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * BroadcastReceiver for receiving geofence registration results, removals, errors and transitions
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "GeofenceBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Catches everything so that a failing handler is logged to Crashlytics instead of
        // propagating out of onReceive.
        try {

            String action = intent.getAction();
            // Read here only for logging; handleGeofenceError reads the same extra again.
            String status = intent.getStringExtra("com.jalneren.mysuperlist.geo.EXTRA_GEOFENCE_STATUS");

            MslLogger.d(TAG, "action=" + action + ", status=" + status);

            if (TextUtils.equals(action, "com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_ERROR")) {
                handleGeofenceError(context, intent);
            } else if (TextUtils.equals(action, "com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_ADDED")) {
                handleGeofenceAdded(context, intent);
            } else if (TextUtils.equals(action, "com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_DELETED")){
                handleGeofenceRemoved(context, intent);
            } else if (TextUtils.equals(action, "com.jalneren.mysuperlist.geo.ACTION_GEOFENCE_TRANSITION")) {
                handleGeofenceTransition(context, intent);
            } else {
                // Any other action is logged both remotely and locally at error level.
                MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG, AndroidUtils.getString(R.string.invalid_action_detail));
            }
        }
        catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * The four action strings here must stay in step with the ones compared in onReceive, or the
     * matching broadcasts never reach this receiver.
     */
    public static IntentFilter generateFilter() {

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_ADDED");
        intentFilter.addAction("com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_DELETED");
        intentFilter.addAction("com.jalneren.mysuperlist.geo.ACTION_GEOFENCE_TRANSITION");
        intentFilter.addAction("com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_ERROR");
        intentFilter.addCategory("com.jalneren.mysuperlist.geo.CATEGORY_LOCATION_SERVICES");

        return intentFilter;
    }

    /***** Geofence related receiving *****/
    private void handleGeofenceAdded(Context context, Intent intent) {
        //When geofences added message is received, the pending geofences register must be set to null, as registration is over.
        MslGlobals.Geo.setPendingGeofencesToRegister(null);

        // Defaults to 0 when the extra is missing; the count is stored only in the debug globals.
        int numOfRegisteredGeofences = intent.getIntExtra("com.jalneren.mysuperlist.geo.EXTRA_NUM_OF_GEOFENCES_REGISTERED", 0);
        MslGlobals.Debug.Geo.setNumOfRegisteredGeofences(numOfRegisteredGeofences);
    }

    private void handleGeofenceRemoved(Context context, Intent intent) {
        // Defaults to false, and registration starts only if the flag is set and the pending list
        // in MslGlobals is non-empty. The started intent carries only the REGISTER identifier, not
        // the geofences.
        boolean triggerGeofencesRegistration = intent.getBooleanExtra("com.jalneren.mysuperlist.geo.EXTRA_GEOFENCE_PENDING_REGISTRATION", false);

        //Register the pending geofences once the previous ones were removed
        if(triggerGeofencesRegistration && JavaUtils.isNotNullNotEmpty(MslGlobals.Geo.getPendingGeofencesToRegister())) {
            Intent registerGeofencesIntent = new Intent(context, RegisterUnregisterGeofencesIntentService.class);
            registerGeofencesIntent.putExtra("geofencesApiIdentifier", RegisterUnregisterGeofencesIntentService.EGeofencesApiIdentifier.REGISTER);
            context.startService(registerGeofencesIntent);
        }
    }

    private void handleGeofenceTransition(Context context, Intent intent) {
        // GEOFENCE_TRANSITION_INVALID marks a missing transition type. It is rejected below, along
        // with a null or empty ID list.
        int geoTransitionIdentifier = intent.getIntExtra("com.jalneren.mysuperlist.geo.EXTRA_GEOFENCE_TRANSITION_TYPE", GeofenceUtils.GEOFENCE_TRANSITION_INVALID);
        // May be null; the check below rejects null or empty lists.
        ArrayList<String> triggeringGeofencesIds = intent.getStringArrayListExtra("com.jalneren.mysuperlist.geo.EXTRA_TRIGGERING_GEOFENCES_IDS");

        //If we have a valid transition and at least one triggering geofence ID we send notification
        if(geoTransitionIdentifier != GeofenceUtils.GEOFENCE_TRANSITION_INVALID && JavaUtils.isNotNullNotEmpty(triggeringGeofencesIds)) {
            LocalStorage localStorage = LocalStorage.getInstance();
            // Converted once and used for every triggering ID.
            GeofenceUtils.EGeofenceTransition geoTransition = GeofenceUtils.EGeofenceTransition.generateFromGeoTransition(geoTransitionIdentifier);
            List<MslApiNotifyCurrentPlaceCommand.MslNotifyCurrentPlaceParams> requestParams = new ArrayList<>();

            for (String geofenceIdWithPostfix : triggeringGeofencesIds) {
                // The moving-radius geofence is matched case-insensitively. It re-launches
                // geofencing and is skipped, so it sends no server entry and takes part in no
                // dwell tracking.
                if (geofenceIdWithPostfix.equalsIgnoreCase("MovingRadius")) {
                    MslTrackEventEntity eventEntity = new MslTrackEventEntity("Geo", "Moving Radius Updated");
                    AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);

                    //Upon Moving Radius Geofence Transition, Re-launch of Geofencing re-register all Master API geofences with new location
                    GeofenceUtils.Launch(context);

                    continue;
                }

                // Read before this transition writes anything; keyed by the full ID with its
                // postfix in the "sp_geo_dwell_transitions" prefs.
                boolean dwelledInGeoTransitions = localStorage.getBooleanFromPref(geofenceIdWithPostfix, "sp_geo_dwell_transitions", false);

                // Example: DWELL stores true and is sent; a later EXIT finds true, stores false
                // and is sent; a second EXIT finds false and is skipped. Other transition types
                // neither read nor change the flag and are always sent.
                if (geoTransition == GeofenceUtils.EGeofenceTransition.DWELL) {

                    //Remember that this geofence was dwelled in
                    localStorage.putBooleanToPref(geofenceIdWithPostfix, true, "sp_geo_dwell_transitions");

                } else if (geoTransition == GeofenceUtils.EGeofenceTransition.EXIT) {

                    //If exit transition and didnt dwell then we don't update what we send to the server.
                    //We should enter first before exiting.
                    if (!dwelledInGeoTransitions) {
                        continue;
                    }

                    //If this is the first exit tracking this status
                    localStorage.putBooleanToPref(geofenceIdWithPostfix, false, "sp_geo_dwell_transitions");
                }

                // Both values are derived from the postfixed ID.
                String originalGeofenceId = GeofenceUtils.extractOriginalGeofenceId(geofenceIdWithPostfix);
                GeofenceUtils.EGeofenceRange geofenceRange = GeofenceUtils.getGeofenceRange(geofenceIdWithPostfix);

                // Invalid values are logged remotely with their context, but the entry is still
                // added below.
                if (!JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(originalGeofenceId) || geofenceRange == null) {
                    MslLogger.getInstance().logRemote("originalGeofenceId(SENT TO SERVER)=" + originalGeofenceId);
                    MslLogger.getInstance().logRemote("geofenceIdWithPostfix=" + geofenceIdWithPostfix);
                    MslLogger.getInstance().logRemote("geofenceRange=" + geofenceRange);
                    MslLogger.getInstance().logRemote("geoTransition=" + geoTransition);
                    MslLogger.getInstance().logRemote("GeneralAppInfo.getAppState()=" + MslGlobals.GeneralAppInfo.getAppState());
                    MslLogger.getInstance().logRemoteException(new Exception("Geo ID or geofenceRange are invalid!"));
                }

                requestParams.add(new MslApiNotifyCurrentPlaceCommand.MslNotifyCurrentPlaceParams(originalGeofenceId, geofenceRange, geoTransition, MslGlobals.GeneralAppInfo.getAppState()));

                // One analytics event per sent entry, labeled with the transition name and the
                // original ID.
                MslTrackEventEntity eventEntity = new MslTrackEventEntity("Geo", geoTransition.toString(), originalGeofenceId);
                AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);

            }

            // The array can be empty when every ID was skipped; the launch method then starts
            // nothing.
            launchNotifyCurrentPlaceRequestOnService(context, requestParams.toArray(new MslApiNotifyCurrentPlaceCommand.MslNotifyCurrentPlaceParams[requestParams.size()]));

            // The joined IDs serve only the debug log lines below.
            String ids = TextUtils.join(GeofenceUtils.GEOFENCE_ID_DELIMITER, triggeringGeofencesIds.toArray());
            String transitionType = GeofenceUtils.getTransitionString(geoTransitionIdentifier);

            MslLogger.d("Geo", AndroidUtils.getString(R.string.geofence_transition_notification_title, transitionType, ids));
            MslLogger.d("Geo", AndroidUtils.getString(R.string.geofence_transition_notification_text));

        } else {
            // Reached when the transition type is invalid or no IDs were given; both values are
            // logged at error level.
            MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG, AndroidUtils.getString(R.string.geofence_transition_invalid_type, geoTransitionIdentifier, triggeringGeofencesIds));
        }
    }

    private void handleGeofenceError(Context context, Intent intent) {
        String status = intent.getStringExtra("com.jalneren.mysuperlist.geo.EXTRA_GEOFENCE_STATUS");
        // Errors are only logged remotely; no retry is started here.
        MslLogger.getInstance().logRemote("handleGeofenceError(): " + status);
    }

    /***** Notify Current Place Request *****/
    private void launchNotifyCurrentPlaceRequestOnService(Context context, MslApiNotifyCurrentPlaceCommand.MslNotifyCurrentPlaceParams[] requestParams) {

        MslLogger.d(TAG, "--> launchNotifyCurrentPlaceRequestOnService()");

        // No service is started for a null or empty array.
        if(JavaUtils.isNotNullNotEmpty(requestParams)) {
            Intent notifyCurrentPlaceIntent = new Intent(context, MslGeoNetworkRequestDispatcherService.class);
            notifyCurrentPlaceIntent.putExtra("requestKey", MslGeoNetworkRequestDispatcherService.ERequestKeys.NOTIFY_CURRENT_PLACE);
            notifyCurrentPlaceIntent.putExtra("requestParams", requestParams);
            context.startService(notifyCurrentPlaceIntent);
        }
    }
}
