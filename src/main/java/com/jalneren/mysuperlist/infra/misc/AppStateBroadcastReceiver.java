/*
 * Handles the app-state-changed broadcast. It reads the new state from an extra, starts
 * GetLocationService when the state is foreground, and then posts a delayed task to the main
 * handler. That task starts MslGeneralAppRequestDispatcherService with the APP_STATE_CHANGED
 * request key and a parameter array holding the state and the current location. generateFilter
 * builds the matching IntentFilter for registering the receiver.
 */
package com.jalneren.mysuperlist.infra.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalneren.mysuperlist.general.MslGeneralAppRequestDispatcherService;
import com.jalneren.mysuperlist.geo.GetLocationService;
import com.jalneren.mysuperlist.infra.enums.EAppState;
import com.jalneren.mysuperlist.infra.services.MslNetworkRequestDispatcherServiceABS;
import com.jalneren.mysuperlist.rest.request.payload.MslApiAppStateChangedCommand;

/**
 * Receives app state change broadcasts and notifies the server.
 */
public class AppStateBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "GeofenceBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent result) {

        String action = result.getAction();
        // TextUtils.equals treats a null action as unequal, so intents without an action are
        // ignored.
        if (TextUtils.equals(action, "com.jalneren.mysuperlist.APP_STATE_CHANGED")) {
            handleAppStateChanged(context, result);
        }

    }

    /**
     * The action added here must stay identical to the string checked in onReceive, or matched
     * broadcasts will be dropped.
     */
    public static IntentFilter generateFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalneren.mysuperlist.APP_STATE_CHANGED");
        intentFilter.addCategory("com.jalneren.mysuperlist.APP_STATE");
        return intentFilter;
    }

    /**
     * Handles an app state change.
     */
    private void handleAppStateChanged(Context context, Intent result) {
        // A missing extra yields null. It then fails the foreground test, but null is still posted
        // to the server.
        final EAppState newAppState = (EAppState) result.getSerializableExtra("com.jalneren.mysuperlist.EXTRA_APP_STATE");

        // If the app came to the foreground, refresh the location.
        if (newAppState == EAppState.FOREFROUND) {
            launchGetLocationService(context);
        }


        // Runs for every state, foreground included, so the server hears of each change.
        launchAppStateChangedRequestOnService(newAppState);
    }

    private void launchGetLocationService(Context context) {
        Intent getLocationIntent = new Intent(context, GetLocationService.class);
        context.startService(getLocationIntent);
    }


    /**
     * getCurrentLocation is read inside the runnable, so it reflects whatever location is stored
     * when the delay ends, not when the broadcast arrived.
     */
    private void launchAppStateChangedRequestOnService(final EAppState newAppState) {
        // The update is sent to the server after a short delay
        MslGlobals.Scheduler.sMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The receiver's Context is not captured; the application context is fetched when
                // the task runs.
                Context context = MslGlobals.GeneralAppInfo.getAppContext();

                final Intent appStateChangedIntent = new Intent(context, MslGeneralAppRequestDispatcherService.class);
                appStateChangedIntent.putExtra(MslNetworkRequestDispatcherServiceABS.INTENT_EXTRA_KEY_REQUEST_KEY, MslGeneralAppRequestDispatcherService.ERequestKeys.APP_STATE_CHANGED);


                // A one-element array, read back by the dispatcher through getParcelableArrayExtra
                // under the same key.
                Parcelable[] requestParams = {
                        new MslApiAppStateChangedCommand.MslAppStateChangedParams(newAppState, MslGlobals.Geo.getCurrentLocation())
                };

                appStateChangedIntent.putExtra(MslNetworkRequestDispatcherServiceABS.INTENT_EXTRA_KEY_REQUEST_PARAMS, requestParams);
                context.startService(appStateChangedIntent);
            }
        }, MslConstants.GeneralAppSettings.APP_STATE_CHANGED_NOTIFICATION_TO_SERVER_DELAY);
    }
}
