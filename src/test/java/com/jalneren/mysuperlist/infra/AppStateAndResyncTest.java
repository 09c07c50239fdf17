/*
 * Robolectric tests of two background behaviours. One test moves an activity between paused and
 * resumed and advances the main looper's clock in seconds. It then checks which service gets
 * queued, and that the server session ends up holding the Background or Foreground state with the
 * device location. Pauses and resumes within 2 s report nothing. The other test signs in,
 * scratches an item while offline and checks that the scratch reaches the server's copy of the
 * list once the connection is back. The helpers read the server session by the cookie the app
 * stored.
 */
package com.jalneren.mysuperlist.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.location.FusedLocationProviderApi;
import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.infra.services.AsyncTaskService;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MslGeneralAppRequestDispatcherService;
import com.jalneren.mysuperlist.geo.GetLocationService;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.MainAuthActivity;
import com.jalneren.mysuperlist.login.SignInActivity;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;

import java.time.Duration;

import mslserver.Model;
import mslserver.MslServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** App state reporting (foreground/background, debounced, with the location) and the list resync on reconnect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStateAndResyncTest {

    /**
     * Advances the main looper's clock by the given seconds and runs whatever becomes due, which
     * is how the report delays are crossed without real waiting.
     */
    private static void passSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Model.Session serverSession() throws Exception {
        return AppHost.server().session(MslStorageManager.getInstance().getCookie());
    }

    /**
     * Returns the class name of the next queued service start without removing it, or null when
     * none is queued. AsyncTaskService starts in front of it are removed, so repeated calls stay
     * on the same report until runStartedServices takes it.
     */
    private static String nextStartedService() {
        Intent next;
        // RoboSpice starts its own request runner (AsyncTaskService) while requests run: that is no report
        while ((next = shadowOf(AppHost.app()).peekNextStartedService()) != null
                && AsyncTaskService.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(AppHost.app()).getNextStartedService();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void foregroundAndBackgroundAreReportedWithTheDevicesLocation() throws Exception {
        AppHost.server();
        Location here = new Location("fused");
        here.setLatitude(51.5072);
        here.setLongitude(-0.1276);
        // The location is set before the activity starts, so every location read in this test
        // returns these coordinates.
        FusedLocationProviderApi.setLastLocation(here);
        ActivityController<MainAuthActivity> screen = Robolectric.buildActivity(MainAuthActivity.class).setup();

        screen.pause(); // the user leaves the app
        passSeconds(2);
        // Five seconds pass in all after the pause before the queued services are run.
        passSeconds(3);
        AppHost.runStartedServices();
        AppHost.waitUntil(() -> serverSessionState("Background"), 10000);

        screen.resume(); // and comes back: the location is refreshed, then reported with the state
        passSeconds(2);
        // After the resume and 2 s, the first start is the location refresh. Only after it has run
        // and another 3 s have passed is the dispatcher that sends the state queued.
        assertEquals(GetLocationService.class.getName(), nextStartedService());
        AppHost.runStartedServices();
        passSeconds(3);
        assertEquals(MslGeneralAppRequestDispatcherService.class.getName(), nextStartedService());
        AppHost.runStartedServices();
        assertTrue(AppHost.waitUntil(() -> serverSessionState("Foreground"), 10000));
        // The session's coordinates must match the device location to within 1e-6 degrees.
        assertEquals(51.5072, serverSession().lat, 1e-6);
        assertEquals(-0.1276, serverSession().lng, 1e-6);

        // moving between screens (a pause and a resume within the 2 s threshold) reports nothing
        screen.pause();
        passSeconds(1);
        screen.resume();
        passSeconds(5);
        // Even after 5 s nothing has been queued for the short pause.
        assertNull(nextStartedService());
    }

    /**
     * A missing session counts as not yet in the state. Exceptions are rethrown unchecked because
     * this runs inside the waitUntil lambda.
     */
    private static boolean serverSessionState(String state) {
        try {
            Model.Session s = serverSession();
            return s != null && state.equals(s.appState);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void anItemScratchedOfflineIsSyncedWhenTheConnectionComesBack() throws Exception {
        MslServer server = AppHost.server();
        server.addUser("resync@example.com", "secret1", "Re", "Sync");
        // The server list is for store 1 and holds product 101; its item is what the tick below
        // scratches and what is checked after the resync.
        final Model.ShopList list = server.addList("resync@example.com", 1, 101);
        Activity signIn = AppHost.start(SignInActivity.class, new Intent(AppHost.app(), SignInActivity.class));
        ((EditText) signIn.findViewById(R.id.user_sigin_in_email_et)).setText("resync@example.com");
        ((EditText) signIn.findViewById(R.id.user_sigin_in_password_et)).setText("secret1");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        Activity hub = AppHost.follow(signIn);
        assertEquals(HubActivity.class, hub.getClass());
        // A one-element array lets the polling lambda hand back the tick view, which appears only
        // after the list has loaded.
        final View[] tick = new View[1];
        AppHost.waitUntil(() -> (tick[0] = hub.findViewById(R.id.grid_list_tick_iv)) != null, 10000);

        AppHost.setOnline(hub, false);
        tick[0].performClick(); // scratched while offline
        // The scratch is already in the local cached list while offline.
        assertTrue(MslGlobals.ActiveListCache.getList().getDepartments().get(0).getItems().get(0).isScratched());
        AppHost.screenshot(hub, "offline-scratch");

        AppHost.setOnline(hub, true);
        AppHost.runStartedServices();
        // Once back online and the started services have run, the server's item 101 is scratched
        // with its quantity still 1.
        assertTrue(AppHost.waitUntil(() -> list.items.get(101).scratched, 10000));
        assertEquals(1, list.items.get(101).quantity);
    }
}
