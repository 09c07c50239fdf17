/*
 * Sends the geo server commands on a background network layer and acts on their replies. A started
 * intent's request key picks one of three paths: fetch all places, report the current place, or
 * report notification states. Each path builds commands, wraps them in a request and hands it to
 * the async task manager with this service's listener. Replies come back through
 * onMslRequestSuccess. A places reply filters the geofences, stores them in MslGlobals.Geo and
 * starts RegisterUnregisterGeofencesIntentService with RE_REGISTER. A current-place reply may show
 * notifications, then starts this same service again to send their states back.
 */
package com.jalneren.mysuperlist.geo;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.infra.enums.ENotificationState;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.services.MslNetworkRequestDispatcherServiceABS;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.MslNotification;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiGetAllPlacesCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiNotifyCurrentPlaceCommand.MslNotifyCurrentPlaceParams;
import com.jalneren.mysuperlist.rest.request.payload.MslApiNotifyGeoNotificationStateCommand.MslNotifyGeoNotificationStateParams;
import com.jalneren.mysuperlist.rest.request.payload.MslApiV1BaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetAllPlaces;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetAllPlaces.AlertPolicy;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseNotifyCurrentPlace;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseNotifyGeoNotificationState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MslGeoNetworkRequestDispatcherService extends MslNetworkRequestDispatcherServiceABS {

    public static final String TAG = "MslGeoNetworkRequestDispatcherService";

    /**
     * Each key is matched in onDispatchNetworkRequest and passed to the async task manager as the
     * request's key.
     */
    public enum ERequestKeys {
        GET_ALL_PLACES, NOTIFY_CURRENT_PLACE, NOTIFY_GEO_NOTIFICATION_STATE
    }

    /**
     * Runs only when the inherited request key is an ERequestKeys value and there is at least one
     * parcelable param; anything else is logged and dropped.
     */
    @Override
    protected void onDispatchNetworkRequest(Intent intent) {
        MslLogger.d(TAG, "--> onDispatchNetworkRequest()");
        // Extract params
        Parcelable[] requestParams = getRequestParams();

        // Validate extracted
        if (!(getRequestKey() instanceof ERequestKeys) || requestParams.length == 0) {
            MslLogger.e(TAG, "Started Geo network request with invalid agruments! network request ignored...");
            return;
        }

        // Extract request specific extras
        ERequestKeys requestKey = (ERequestKeys) getRequestKey();

        // Call the specific implementation
        switch (requestKey) {
            case GET_ALL_PLACES: {
                // Only the first param is used here; if it is not a get-all-places params object,
                // nothing is sent and nothing is logged.
                if (requestParams[0] instanceof MslApiGetAllPlacesCommand.MslGetAllPlacesParams) {
                    final MslApiGetAllPlacesCommand.MslGetAllPlacesParams params =
                            (MslApiGetAllPlacesCommand.MslGetAllPlacesParams) requestParams[0];
                    executeGetAllPlacesRequest(params);
                }
                break;
            }
            case NOTIFY_CURRENT_PLACE: {
                // Copies every param into a typed array so each one becomes its own command in one
                // request; if any element is of another type, Arrays.copyOf throws
                // ArrayStoreException.
                MslNotifyCurrentPlaceParams[] listOfParams = Arrays.copyOf(requestParams, requestParams.length, MslNotifyCurrentPlaceParams[].class);
                executeNotifyCurrentPlaceRequest(listOfParams);
                break;
            }
            case NOTIFY_GEO_NOTIFICATION_STATE: {
                // Same typed copy as the current-place path, so each state entry becomes its own
                // command.
                MslNotifyGeoNotificationStateParams[] listOfParams = Arrays.copyOf(requestParams, requestParams.length, MslNotifyGeoNotificationStateParams[].class);
                executeNotifyGeoNotificationStateRequest(listOfParams);
                break;
            }
        }
    }

    /**
     * Returns false when the parent rejects the response, or when any exception is thrown (that
     * exception is sent to Crashlytics); otherwise returns true after the type-specific handling.
     * A response of an unlisted type still returns true.
     */
    @Override
    protected boolean onMslRequestSuccess(Object requestCacheKey, MslBaseCommandResponse mslCommandResponse) {
        MslLogger.d(TAG, "--> onMslRequestSuccess()");
        try {
            // call parent implementation
            if (!super.onMslRequestSuccess(requestCacheKey, mslCommandResponse)) {
                return false;
            }

            // Call the specific implementation
            if (mslCommandResponse instanceof MslCommandResponseGetAllPlaces) {
                MslLogger.d(TAG, "onMslRequestSuccess => Recieved response (MslCommandResponseGetAllPlaces): " + mslCommandResponse);
                MslCommandResponseGetAllPlaces mslCommandResponseGetAllPlaces = (MslCommandResponseGetAllPlaces) mslCommandResponse;
                // The geofence work runs on its own thread, so this callback returns without
                // waiting for it.
                reRegisterGeofences(mslCommandResponseGetAllPlaces);
            } else if (mslCommandResponse instanceof MslCommandResponseNotifyCurrentPlace) {
                AndroidUtils.showDebugToast("Server was notified with current place");
                MslLogger.d(TAG, "onMslRequestSuccess => Recieved response (MslCommandResponseNotifyCurrentPlace): " + mslCommandResponse);
                MslCommandResponseNotifyCurrentPlace mslCommandResponseNotifyCurrentPlace =
                        (MslCommandResponseNotifyCurrentPlace) mslCommandResponse;
                // A null list skips everything, including the state report. An empty, non-null
                // list still starts a state report, with an empty array.
                List<MslNotification> notifications = mslCommandResponseNotifyCurrentPlace.getNotifications();
                if (notifications != null) {
                    MslLogger.d(TAG, "onMslRequestSuccess => Recieved " + notifications.size() + " notifications to show");
                    // Collects the states of the whole batch, so the server gets a single report
                    // after the loop rather than one per notification.
                    final List<MslNotifyGeoNotificationStateParams> notificationsStateParamsToSendBack = new ArrayList<>();
                    for (MslNotification mslNotification : notifications) {
                        MslLogger.d(TAG, "onMslRequestSuccess => Handling notification: " + mslNotification.toString());
                        // prepare notification's related params
                        LocalStorage localStorage = LocalStorage.getInstance();
                        // The type is the preference key for the cooldown, so notifications of the
                        // same type share one cooldown, whatever their callout ids.
                        String notificationType = mslNotification.getType();
                        int notificationCalloutId = mslNotification.getCalloutID();
                        int notificationBannerId = mslNotification.getBanner();

                        // Add 'Received' state to send back to the server for all notifications
                        notificationsStateParamsToSendBack.add(new MslNotifyGeoNotificationStateParams(
                                notificationCalloutId, ENotificationState.RECEIVED));

                        // Should we show the announcement? only when cooldown time has passed...
                        long currentTimeInMillis = JavaUtils.getCurrentTimeInMillis();
                        // With no stored time the default 0 makes the gap equal to the full
                        // current time, so the first notification of a type passes unless the
                        // cooldown is larger than that.
                        long lastSeenNotificationTimeInMillis =
                                localStorage.getLongFromPref(notificationType, "sp_geo_notifications", 0L);
                        // Example: last seen at 1,000,000 ms, now 2,000,000 ms, cooldown 3,600,000
                        // ms; the gap of 1,000,000 is below the cooldown, so the notification is
                        // only logged. At 4,600,000 ms the gap equals the cooldown and it is
                        // shown.
                        if ((currentTimeInMillis - lastSeenNotificationTimeInMillis) >=
                                GeofenceUtils.getNotificationCooldown()) {
                            // GOOD CD, show the notification and add appropriate state to the params to be sent back
                            MslLogger.d(TAG, "onMslRequestSuccess => Cooldown time is GOOD");
                            AndroidUtils.showDebugToast("Should show notification");
                            // A shown notification sends back two states, RECEIVED and VIEWED. A
                            // skipped one sends only RECEIVED.
                            notificationsStateParamsToSendBack.add(new MslNotifyGeoNotificationStateParams(
                                    notificationCalloutId, ENotificationState.VIEWED));
                            // The tap target carries the callout id, the banner and the OPENED
                            // state, so the splash screen can handle them when the user opens the
                            // notification.
                            Intent i = new Intent(this, SplashScreen.class);
                            i.putExtra("notificationCalloutId", notificationCalloutId);
                            i.putExtra("banner", notificationBannerId);
                            i.putExtra("notificationState", ENotificationState.OPENED);
                            // A deeplink's URL, trimmed of surrounding whitespace, becomes the
                            // intent's data; a notification without one opens the app plainly.
                            if (mslNotification.getDeeplink() != null && mslNotification.getDeeplink().getUrl() != null) {
                                i.setData(Uri.parse(mslNotification.getDeeplink().getUrl().trim()));
                            }
                            // The last-seen time is stored only after the notification is sent, so
                            // a skipped notification does not reset its type's cooldown.
                            AndroidUtils.sendNotification(i, mslNotification.getTitle(), mslNotification.getBody());
                            // store this notification as a LAST seen now
                            localStorage.putLongToPref(notificationType, currentTimeInMillis, "sp_geo_notifications");
                        } else {
                            // BAD CD, do NOT show this notification
                            AndroidUtils.showDebugToast("Should NOT show notification: " +
                                    (currentTimeInMillis - lastSeenNotificationTimeInMillis) +
                                    "<" + GeofenceUtils.getNotificationCooldown());
                            // The cooldown value logged here comes from
                            // GeofenceUtils.getNotificationCooldown().
                            MslLogger.d(TAG, "onMslRequestSuccess => Cooldown time did not pass!");
                            MslLogger.d(TAG, "onMslRequestSuccess => (currentTimeInMillis - lastSeenNotificationTimeInMillis) = " +
                                    (currentTimeInMillis - lastSeenNotificationTimeInMillis));
                            MslLogger.d(TAG, "onMslRequestSuccess => GeofenceUtils.getNotificationCooldown(TimeUnit.MILLISECONDS) = " +
                                    GeofenceUtils.getNotificationCooldown());
                        }
                    }
                    // send back the states of notifications, from the main thread
                    launchNotifyGeoNotificationStateRequestOnService(
                            notificationsStateParamsToSendBack.toArray(
                                    new MslNotifyGeoNotificationStateParams[notificationsStateParamsToSendBack.size()]));
                } else {
                    MslLogger.d(TAG, "onMslRequestSuccess => No notifications to display");
                }
            } else if (mslCommandResponse instanceof MslCommandResponseNotifyGeoNotificationState) {
                MslLogger.d(TAG, "onMslRequestSuccess => Recieved response (MslCommandResponseNotifyGeoNotificationState): " + mslCommandResponse);
            }
            return true;
        } catch (Exception e) {
            // Catching every exception keeps a malformed notification from escaping the callback;
            // the whole response is then reported as failed.
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * Reads the response on a new thread. The filtered list must be stored in MslGlobals.Geo
     * before the service starts, because the register path reads the pending list from there.
     */
    private void reRegisterGeofences(final MslCommandResponseGetAllPlaces mslCommandResponseGetAllPlaces) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MslLogger.d(TAG, "--> reRegisterGeofences() --> run()");
                // extract pending geofences
                List<SimpleGeofence> simpleGeofenceList = mslCommandResponseGetAllPlaces.getGeoPlaces();

                // Extract alert policy
                AlertPolicy msl_alertPolicy = mslCommandResponseGetAllPlaces.getAlertPolicy();

                // Filter the geofences by the current location
                ArrayList<SimpleGeofence> filteredGeofencesToRegister =
                        GeofenceUtils.filterGeofencesByCurrentLocation(
                                simpleGeofenceList, msl_alertPolicy, true);

                // Add 'em to list of pending geofences, ready for register
                MslGlobals.Geo.setPendingGeofencesToRegister(filteredGeofencesToRegister);

                // Start re-registration of geofences
                Intent reRegisterIntent = new Intent(MslGeoNetworkRequestDispatcherService.this, RegisterUnregisterGeofencesIntentService.class);
                // RE_REGISTER makes the receiving service remove the current geofences, passing
                // true as its remover flag.
                reRegisterIntent.putExtra(RegisterUnregisterGeofencesIntentService.INTENT_EXTRA_KEY_GEOFENCES_API_IDENTIFIER, RegisterUnregisterGeofencesIntentService.EGeofencesApiIdentifier.RE_REGISTER);
                startService(reRegisterIntent);
            }
        }).start();
    }

    private void executeGetAllPlacesRequest(MslApiGetAllPlacesCommand.MslGetAllPlacesParams params) {
        // Wraps exactly one get-all-places command in a POST request.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase = MslRESTManager.getMslSpringPostRequestFactory().generateRequest(new MslApiBaseCommand[]{MslCommandV1Builder.buildGetAllPlacesCommand(params)});

        // The JSON of the request body goes to the debug geo log only while the geo log flag is
        // on.
        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_GEO)) {
            MslGlobals.Debug.Geo.appendLog(JsonUtils.generateJsonFromObject(requestBase.getRequestBody()));
        }

        MslLogger.d(TAG, "--> GEO, Dispatching Get All Places");
        // The request key is GET_ALL_PLACES, and replies reach onMslRequestSuccess through this
        // service's listener.
        getAsyncTaskManager().execute(requestBase, ERequestKeys.GET_ALL_PLACES, -1L, getMslRequestListener());
    }

    /**
     * Builds one notify command per params entry, in input order, and sends them together through
     * the GET request factory.
     */
    private void executeNotifyCurrentPlaceRequest(MslNotifyCurrentPlaceParams[] listOfParams) {
        MslLogger.d(TAG, "--> executeNotifyCurrentPlaceRequest()");
        AndroidUtils.showDebugToast("About to notify Server...");

        // Build commands and package as request
        final int numOfCommands = listOfParams.length;
        MslApiV1BaseCommand[] commands = new MslApiV1BaseCommand[numOfCommands];
        for (int i = 0; i < numOfCommands; i++) {
            commands[i] = MslCommandV1Builder.buildNotifyCurrentPlaceCommand(listOfParams[i]);
        }
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase =
                MslRESTManager.getMslSpringGetRequestFactory().generateRequest(commands);

        // Dispatch request for background execution
        getAsyncTaskManager().execute(requestBase, ERequestKeys.NOTIFY_CURRENT_PLACE,
                -1L, getMslRequestListener());
    }

    /**
     * Builds one state command per params entry, in input order, and sends them together in one
     * POST request under NOTIFY_GEO_NOTIFICATION_STATE.
     */
    private void executeNotifyGeoNotificationStateRequest(MslNotifyGeoNotificationStateParams[] listOfParams) {

        // Build commands and package as request
        final int numOfCommands = listOfParams.length;
        MslApiV1BaseCommand[] commands = new MslApiV1BaseCommand[numOfCommands];
        for (int i = 0; i < numOfCommands; i++) {
            commands[i] = MslCommandV1Builder.buildNotifyGeoNotificationStateCommand(listOfParams[i]);
        }
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase =
                MslRESTManager.getMslSpringPostRequestFactory().generateRequest(commands);

        // Dispatch request for background execution
        getAsyncTaskManager().execute(requestBase, ERequestKeys.NOTIFY_GEO_NOTIFICATION_STATE,
                -1L, getMslRequestListener());
    }

    /**
     * Posts to the main handler. From there it starts this same service with the state key and the
     * params array as the extras "requestKey" and "requestParams".
     */
    private void launchNotifyGeoNotificationStateRequestOnService(
            final MslNotifyGeoNotificationStateParams[] params) {
        MslGlobals.Scheduler.sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // start service
                Intent notifyGeoNotificationStateIntent = new Intent(MslGeoNetworkRequestDispatcherService.this,
                        MslGeoNetworkRequestDispatcherService.class);
                notifyGeoNotificationStateIntent.putExtra("requestKey",
                        ERequestKeys.NOTIFY_GEO_NOTIFICATION_STATE);
                notifyGeoNotificationStateIntent.putExtra("requestParams", params);
                startService(notifyGeoNotificationStateIntent);
            }
        });
    }
}
