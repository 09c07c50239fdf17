/*
 * Robolectric tests of the offline feeds sync, run against the test server through FeedCommands.
 * Each scenario signs a new account in, fires the scheduled feeds alarm and runs started services
 * until the server has received the expected import-state reports. Some scenarios then pick the
 * first store, go offline and check that the shelf, barcode lookup and search show imported data.
 * Tests that change the server's feeds (a delta price, a damaged part) put them back in a finally
 * block. One test runs the services with system-like lifecycles, destroying each one that stops
 * itself, to check no report is lost.
 */
package com.jalneren.mysuperlist.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.SearchManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.login.onboarding.ChooseStoreActivity;
import com.jalneren.mysuperlist.shelves.ShelfFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mslserver.FeedCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Offline feeds: the alarm, GetShoppingEnvironment, GetFeeds, the zipped parts, the import and NotifyImportFeedState. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedsTest {

    @Test
    public void choosingAStoreArmsTheAlarmWhoseSyncFillsTheOfflineShelf() throws Exception {
        FeedCommands feeds = FeedCommands.of(AppHost.server());
        // The reports are matched as strings of type, kind, number and state; the sync is run
        // until all of them are on the server.
        syncThenPickTesco(feeds, "feeds-sync@example.com", "Product Full 1 Started", "Product Full 1 Finished", "Price Full 1 Finished",
                "Planogram Full 1 Finished", "SearchIndex Full 1 Finished");
        // The alarm is re-armed to repeat at the interval the shopping environment sets (1440 minutes).
        assertEquals(1440 * 60000L, scheduledFeedsAlarm().interval);

        // Offline from here, so the shelf and the product below can only be filled from the
        // imported feeds.
        goOffline();
        Activity shelf = AppHost.start(MainActivity.class, new Intent(AppHost.app(), MainActivity.class)
                .putExtra("pageToGo", MainActivity.EPageToGo.SHELF).putExtra("shelfMode", ShelfFragment.EShelfMode.BROWSE)
                .putExtra("shelfKey", "fresh-fruit").putExtra("shelfTitle", "Fresh Fruit").putExtra("storeId", 1));
        assertTrue(AppHost.waitUntil(() -> shows(shelf, "Bananas Loose") && shows(shelf, "Royal Gala Apples 6 Pack"), 10000));
        AppHost.screenshot(shelf, "feeds-offline-shelf");

        // A scanned barcode opens the product page from the imported barcodes.
        Activity product = AppHost.start(MainActivity.class, new Intent(AppHost.app(), MainActivity.class)
                .putExtra("pageToGo", MainActivity.EPageToGo.PRODUCT_BY_BARCODE).putExtra("productBarcode", "5010000001029"));
        assertTrue(AppHost.waitUntil(() -> shows(product, "Royal Gala Apples 6 Pack"), 10000));
        AppHost.screenshot(product, "feeds-offline-product");
    }

    /** A Full and a later Delta of one type in one sync: each is imported and reported under its own header. */
    @Test
    public void aFullAndADeltaOfOneTypeAreEachReportedAndTheDeltaPriceIsSearchedOffline() throws Exception {
        FeedCommands feeds = FeedCommands.of(AppHost.server());
        // publishPrice returns the number of the delta it publishes, which appears in that delta's
        // report. Product 101 is set to 0.15 here, which the offline search later shows as "15p".
        int delta = feeds.publishPrice(101, 1, 0.15);
        try {
            syncThenPickTesco(feeds, "feeds-delta@example.com", "Price Full 1 Finished", "Price Delta " + delta + " Finished",
                    "SearchIndex Full 1 Finished");
            // The delta must be reported exactly once, not once per header or retry.
            assertEquals(1, Collections.frequency(feeds.notified, "Price Delta " + delta + " Finished"));

            goOffline();
            Activity find = AppHost.start(MainActivity.class, new Intent(AppHost.app(), MainActivity.class)
                    .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bananas"));
            assertTrue(AppHost.waitUntil(() -> shows(find, "Bananas Loose") && shows(find, "15p"), 10000));
        } finally {
            // Product 101 goes back to 0.18 even when an assertion fails, so later tests see the
            // server's usual price.
            feeds.publishPrice(101, 1, 0.18);
        }
    }

    /** A part that does not unzip is reported as an import error of its type, and the other types still import. */
    @Test
    public void aDamagedPartIsReportedAsAnImportError() throws Exception {
        FeedCommands feeds = FeedCommands.of(AppHost.server());
        // replacePart returns the bytes it replaces, which the finally block puts back. An empty
        // array is not a zip archive, so the Price part cannot be unzipped.
        byte[] part = feeds.replacePart("Price_1_1.zip", new byte[0]);
        try {
            syncThenPickTesco(feeds, "feeds-damaged@example.com", "Price Full 1 Error");
            // The sync only waited for the Price error, so the SearchIndex report is awaited
            // separately to show that the other types still import.
            assertTrue(AppHost.waitUntil(() -> feeds.notified.contains("SearchIndex Full 1 Finished"), 10000));
            // After the error the feeds manager must report idle processing rather than stay busy.
            assertTrue(FeedsManager.isFeedsProcessingIdle());
        } finally {
            feeds.replacePart("Price_1_1.zip", part);
        }
    }

    /**
     * The system keeps one instance per service, destroys it once it stops itself and starts a new one for a later start:
     * the dispatcher must not stop while requests it has queued (downloads, state reports) are still underway.
     */
    @Test
    public void everyImportStateReachesTheServerWhenStoppedServicesAreDestroyed() throws Exception {
        FeedCommands feeds = FeedCommands.of(AppHost.server());
        // The notified list carries over from other tests, so it is cleared before the size is
        // counted below.
        feeds.notified.clear();
        AppHost.signIn("feeds-system@example.com");
        // The alarm is read from the shadow alarm manager and its PendingIntent is sent directly
        // rather than waiting for it to go off.
        scheduledFeedsAlarm().operation.send();
        Map<Class<?>, ServiceController<? extends Service>> live = new HashMap<>();
        assertTrue(AppHost.waitUntil(() -> {
            runStartedServicesAsSystem(live);
            // The sync has finished when exactly eight reports are in; the loop below then
            // requires a Full 1 Started and a Full 1 Finished report for each type.
            return feeds.notified.size() == 8;
        }, 20000));
        for (String type : FeedCommands.TYPES) {
            assertTrue(feeds.notified.contains(type + " Full 1 Started") && feeds.notified.contains(type + " Full 1 Finished"));
        }
    }

    /**
     * Drains the queue of started services the way the system runs them. Before each start, any
     * live service that stopped itself is destroyed and removed, so the next start for that class
     * gets a new instance. Each IntentService is built afresh and handles one intent. Other
     * services are kept in the map, one instance per class, and get each further intent through
     * startCommand. The loop ends when no start is queued, with the main looper idled after each.
     */
    @SuppressWarnings("unchecked")
    private static void runStartedServicesAsSystem(Map<Class<?>, ServiceController<? extends Service>> live) {
        Intent intent;
        do {
            for (Iterator<ServiceController<? extends Service>> it = live.values().iterator(); it.hasNext();) {
                ServiceController<? extends Service> service = it.next();
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    service.destroy();
                    it.remove();
                }
            }
            intent = shadowOf(AppHost.app()).getNextStartedService();
            if (intent != null) {
                try {
                    // The class comes from the intent's component name; a ClassNotFoundException
                    // is rethrown unchecked so it fails the polling lambda.
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                    if (IntentService.class.isAssignableFrom(cls)) {
                        Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent();
                    } else {
                        if (!live.containsKey(cls)) live.put(cls, Robolectric.buildService(cls, intent).create());
                        live.get(cls).withIntent(intent).startCommand(0, live.size());
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                AppHost.idle();
            }
        } while (intent != null);
    }

    /** Signs a new account in (Choose store gets the shopping environment and arms the alarm), fires the alarm, runs the sync until the server has the reports, picks Tesco. */
    private static void syncThenPickTesco(FeedCommands feeds, String email, String... reports) throws Exception {
        feeds.notified.clear();
        Activity chooseStore = AppHost.signIn(email);
        assertEquals(ChooseStoreActivity.class, chooseStore.getClass());
        scheduledFeedsAlarm().operation.send();
        runUntil(() -> feeds.notified.containsAll(Arrays.asList(reports)));

        // The recycler view has no window size here, so it is measured and laid out at 480 by 800.
        // Without that, no view holder exists for position 0 and the lookup would return null.
        RecyclerView stores = chooseStore.findViewById(R.id.choose_store_recycler_view);
        stores.measure(0, 0);
        stores.layout(0, 0, 480, 800);
        stores.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.follow(chooseStore);
    }

    /**
     * Peeks without removing, so later calls see the same alarm. The assertion fails the test when
     * no alarm is set at all.
     */
    private static ShadowAlarmManager.ScheduledAlarm scheduledFeedsAlarm() {
        AlarmManager am = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertTrue("the feeds alarm is set", alarm != null);
        return alarm;
    }

    /** Runs the started services and the main looper until the condition holds. */
    private static void runUntil(BooleanSupplier done) throws Exception {
        // Each poll first runs the services started so far, which is what moves the sync forward,
        // then checks the condition. The checked exceptions of runStartedServices are wrapped
        // because a BooleanSupplier cannot throw them.
        assertTrue(AppHost.waitUntil(() -> {
            try {
                AppHost.runStartedServices();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return done.getAsBoolean();
        }, 20000));
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network becomes the active network, which is what the app reads as
        // being offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** True when a shown text view of the activity reads the text. */
    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree. A view that is not VISIBLE hides its whole subtree. A
     * text view matches only when its whole text equals the text, so "15p" does not match "Price
     * 15p".
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
