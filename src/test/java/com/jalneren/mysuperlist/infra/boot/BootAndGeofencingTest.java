/*
 * Robolectric tests of geofencing. A boot broadcast must lead to fences being registered around
 * the user's stores. A dwell transition in a store must be reported to the server, shown as a
 * notification and reported as opened when the notification launches the splash screen. A place
 * must get one fence per range, with that range's radius. Fence ids combine the place id, "#_#"
 * and the range name. The @Before method clears the fences registered in the shared location
 * services so each test starts with none.
 */
package com.jalneren.mysuperlist.infra.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.geo.GeofenceUtils;
import com.jalneren.mysuperlist.geo.SimpleGeofence;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetAllPlaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mslserver.MslServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Boot re-arm, geofence registration around the user, a store visit and its notification. */
@RunWith(RobolectricTestRunner.class)
public class BootAndGeofencingTest {

    /**
     * Collects the request ids of every fence currently registered with the geofencing API.
     */
    private static List<String> registeredFenceIds() {
        List<String> ids = new ArrayList<>();
        for (Geofence fence : LocationServices.GeofencingApi.getGeofences()) {
            ids.add(fence.getRequestId());
        }
        return ids;
    }

    /**
     * Runs the started services before each check, so polling it also drives the registration
     * work. Only store 101's close-to-store fence is looked for.
     */
    private static boolean fencesRegistered() {
        try {
            AppHost.runStartedServices();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return registeredFenceIds().contains("101#_#CloseToStore");
    }

    @Before
    public void noFencesYet() {
        // A null client is passed, and every registered id is removed.
        LocationServices.GeofencingApi.removeGeofences(null, registeredFenceIds());
    }

    @Test
    public void bootCompletedRegistersTheFencesAroundTheUser() throws Exception {
        AppHost.server();
        Application app = AppHost.app();
        // The boot broadcast must queue MslBootCompletedIntentService as the next started service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle();
        final Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MslBootCompletedIntentService.class.getName(), started.getComponent().getClassName());

        // The device lets a minute pass after boot; the test cuts that wait short.
        final MslBootCompletedIntentService service =
                Robolectric.buildIntentService(MslBootCompletedIntentService.class, started).create().get();
        // onHandleIntent runs on its own thread so it can be interrupted. join is bounded at 10000
        // ms so a worker that does not stop cannot hang the test.
        Thread worker = new Thread(() -> service.onHandleIntent(started));
        worker.start();
        worker.interrupt();
        worker.join(10000);

        assertTrue(AppHost.waitUntil(BootAndGeofencingTest::fencesRegistered, 15000));
        // Both stores, 101 and 103, get an InStore and a CloseToStore fence, and there is also a
        // MovingRadius fence.
        assertTrue(registeredFenceIds().containsAll(Arrays.asList(
                "101#_#InStore", "101#_#CloseToStore", "103#_#InStore", "103#_#CloseToStore", "MovingRadius")));
    }

    @Test
    public void aStoreVisitIsReportedNotifiedAndOpensTheApp() throws Exception {
        MslServer server = AppHost.server();
        Application app = AppHost.app();
        // The receiver is registered before the fences are launched so that the transition sent
        // below reaches the app.
        GeofenceUtils.RegisterGeofenceBroadcastReceiver(app);
        GeofenceUtils.Launch(app);
        assertTrue(AppHost.waitUntil(BootAndGeofencingTest::fencesRegistered, 15000));

        // The device reports a stay in the Camden store.
        LocationServices.GeofencingApi.sendTransition(app, Geofence.GEOFENCE_TRANSITION_DWELL, "101#_#InStore");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.waitUntil(() -> {
            // Called only to keep running started services while waiting; its result is not used.
            fencesRegistered();
            return server.geoNotificationStates.contains("1011:Viewed");
        }, 15000));
        // The Viewed state comes after Received, so once Viewed is in, Received must be in too.
        assertTrue(server.geoNotificationStates.contains("1011:Received"));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Tesco Camden: welcome in", shadowOf(shown).getContentTitle().toString());

        // Opening it starts the app, which reports the notification as opened.
        Intent[] opened = shadowOf(shown.contentIntent).getSavedIntents();
        // The notification's PendingIntent may hold several intents; the last one is the splash
        // screen, which is started here as if the notification had been tapped.
        Intent splash = opened[opened.length - 1];
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        AppHost.start(SplashScreen.class, splash);
        assertTrue(AppHost.waitUntil(() -> server.geoNotificationStates.contains("1011:Opened"), 10000));
    }

    @Test
    public void eachPlaceGetsOneFencePerRangeWithThatRangesRadius() {
        // The place is created with radius 0; the radii of its fences come from the alert policy.
        SimpleGeofence place = new SimpleGeofence("7", 51.5, -0.12, 0, Geofence.NEVER_EXPIRE, Geofence.GEOFENCE_TRANSITION_DWELL);
        MslCommandResponseGetAllPlaces.AlertPolicy policy = new MslCommandResponseGetAllPlaces.AlertPolicy();
        policy.setRangeInStore(100);
        policy.setRangeCloseToStore(1000);

        Map<String, Float> radiusById = new HashMap<>();
        for (SimpleGeofence fence : GeofenceUtils.filterGeofencesByCurrentLocation(Arrays.asList(place), policy, false)) {
            radiusById.put(fence.getId(), fence.getRadius());
        }
        // The place id "7" joined with the range name gives "7#_#InStore" at the in-store range of
        // 100 and "7#_#CloseToStore" at the close-to-store range of 1000. getGeofenceRange maps
        // such an id back to its range.
        assertEquals(100f, radiusById.get("7#_#InStore"), 0f);
        assertEquals(1000f, radiusById.get("7#_#CloseToStore"), 0f);
        assertEquals(GeofenceUtils.EGeofenceRange.CLOSE_TO_STORE, GeofenceUtils.getGeofenceRange("7#_#CloseToStore"));
    }
}
