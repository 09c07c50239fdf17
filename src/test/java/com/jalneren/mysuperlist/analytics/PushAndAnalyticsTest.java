/*
 * Robolectric tests that sign in against the AppHost server and check what push and analytics
 * record. The first test checks that sign-in leaves the Appoxee SDK ready, with the deeplink
 * activity set and the user id as its alias. It then flips preference rows and waits for the
 * server's stored preferences and the push opt-out to follow. The second test runs a real sign-in
 * and store choice, then scans the recorded Google Analytics hits, CoolaData events and Facebook
 * app events for the expected entries. Those recorded lists are static, so that test empties them
 * before it starts.
 */
package com.jalneren.mysuperlist.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.appoxee.Appoxee;
import com.appoxee.asyncs.initAsync;
import com.cooladata.android.CoolaDataTracker;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.deeplink.DeeplinkActivity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.SignInActivity;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.settings.MslPreferencesActivity;

import java.time.Duration;
import java.util.Map;

import mslserver.MslServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Push (registration, alias, opt-outs from the preferences) and analytics (GA, CoolaData, Facebook). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushAndAnalyticsTest {

    /**
     * Looks up the server session by the cookie the app stored at sign-in, so the map shows what
     * the app has sent to the server, not its local settings.
     */
    private static Map<String, Boolean> serverPreferences(MslServer server) {
        return server.session(MslStorageManager.getInstance().getCookie()).user.preferences;
    }

    /**
     * Taps the switch in the preferences row at the given child index. The list fills after the
     * activity starts, so it first waits until the list exists and has more than row children. The
     * index counts visible children, so it only reaches rows that are on screen.
     */
    private static void toggle(Activity preferences, final int row) throws Exception {
        final ListView[] list = new ListView[1];
        // A one-element array lets the lambda keep the list it found, since a lambda can only
        // capture effectively final locals.
        AppHost.waitUntil(() -> (list[0] = (ListView) preferences.findViewById(R.id.preferences_list_lv)) != null
                && list[0].getChildCount() > row, 10000);
        list[0].getChildAt(row).findViewById(R.id.preferences_list_item_sw).performClick();
    }

    @Test
    public void pushRegistersAtStartAliasesTheUserAndTurningNotificationsOffOptsOut() throws Exception {
        final MslServer server = AppHost.server();
        AppHost.signIn("push@example.com");
        assertTrue(Appoxee.isReady());
        assertEquals(DeeplinkActivity.class.getName(), initAsync.getDeeplinkClassName());
        assertEquals(MslGlobals.UserProfile.getUserId(), Appoxee.getAlias());

        Activity preferences = AppHost.start(MslPreferencesActivity.class, new Intent(AppHost.app(), MslPreferencesActivity.class));
        toggle(preferences, 0); // receive notifications: off
        // The change reaches the server asynchronously, so both the stored value and the opt-out
        // it triggers are polled rather than read once.
        assertTrue(AppHost.waitUntil(() -> Boolean.FALSE.equals(serverPreferences(server).get("ReceiveNotifications")), 10000));
        assertTrue(AppHost.waitUntil(() -> Boolean.TRUE.equals(Appoxee.getPushOptOut()), 10000));

        toggle(preferences, 1); // sounds: off, a local setting that leaves push alone
        assertTrue(AppHost.waitUntil(() -> Boolean.FALSE.equals(serverPreferences(server).get("Sound")), 10000));
        // Runs pending work first, so the check below would see any late opt-out change caused by
        // the sound toggle; it must still hold the value set by the first toggle.
        AppHost.idle();
        assertEquals(Boolean.TRUE, Appoxee.getPushOptOut());
        assertEquals(false, MslStorageManager.getInstance().isSounds());
    }

    @Test
    public void pageViewsAndEventsAreRecordedAndCoolaDataIsSetUpFromTheShoppingEnvironment() throws Exception {
        AppHost.server().addUser("stats@example.com", "secret1", "Stat", "Tracker");
        // Both lists are static and survive earlier tests, so they are emptied to keep old hits
        // from setting the flags below.
        Tracker.getSentHits().clear();
        CoolaDataTracker.getEvents().clear();
        Activity signIn = AppHost.start(SignInActivity.class, new Intent(AppHost.app(), SignInActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the app is in the foreground
        ((EditText) signIn.findViewById(R.id.user_sigin_in_email_et)).setText("stats@example.com");
        ((EditText) signIn.findViewById(R.id.user_sigin_in_password_et)).setText("secret1");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        Activity chooseStore = AppHost.follow(signIn);
        final RecyclerView stores = (RecyclerView) chooseStore.findViewById(R.id.choose_store_recycler_view);
        AppHost.waitUntil(() -> stores.getChildCount() > 0, 10000);
        String userId = MslGlobals.UserProfile.getUserId();
        // These are read once the store list shows and before a store is picked, so the options
        // must already be set by then.
        assertEquals("msl-cooladata-token", CoolaDataTracker.getOptions().getApiToken());
        assertEquals(userId, CoolaDataTracker.getOptions().getUserId());

        stores.getChildAt(0).performClick();
        assertEquals(HubActivity.class, AppHost.follow(chooseStore).getClass());

        // Each flag is OR-ed over every recorded entry, so order and duplicates do not matter: one
        // matching entry is enough to set it.
        boolean signInEvent = false, homeView = false, homeCoolaView = false;
        for (Map<String, String> hit : Tracker.getSentHits()) {
            signInEvent |= "event".equals(hit.get(HitBuilders.HIT_TYPE)) && "User".equals(hit.get(HitBuilders.CATEGORY))
                    && "Sign In".equals(hit.get(HitBuilders.LABEL));
            homeView |= "screenview".equals(hit.get(HitBuilders.HIT_TYPE)) && "Home".equals(hit.get(HitBuilders.SCREEN_NAME));
        }
        for (Map<String, Object> event : CoolaDataTracker.getEvents()) {
            homeCoolaView |= "Page_View".equals(event.get(CoolaDataTracker.EVENT_NAME)) && "Home".equals(event.get("page_type"))
                    && userId.equals(event.get("user_id"));
        }
        assertTrue(signInEvent);
        assertTrue(homeView);
        assertTrue(homeCoolaView);
        // Only the last Facebook event is checked, so registration must be the latest one logged;
        // with an empty list the index is -1 and get throws.
        Bundle registration = AppEventsLogger.getLoggedEvents().get(AppEventsLogger.getLoggedEvents().size() - 1);
        assertEquals("fb_mobile_complete_registration", registration.getString(AppEventsLogger.EVENT_NAME));
        assertEquals("1", registration.getString("fb_success"));
    }
}
