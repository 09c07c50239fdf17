package com.jalneren.mysuperlist.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.shelves.ShelfFragment;
import com.jalneren.mysuperlist.login.onboarding.ChooseStoreActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import mslserver.FeedCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Offline feeds: the alarm, GetShoppingEnvironment, GetFeeds, the zipped parts, the import and NotifyImportFeedState. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedsTest {

    @Test
    public void choosingAStoreArmsTheAlarmWhoseSyncFillsTheOfflineDb() throws Exception {
        FeedCommands feeds = FeedCommands.of(AppHost.server());
        Activity chooseStore = AppHost.signIn("feeds-sync@example.com");
        assertEquals(ChooseStoreActivity.class, chooseStore.getClass());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledFeedsAlarm();
        fire(alarm);
        runUntil(() -> feeds.notified.contains("SearchIndex Full 1 Finished"));
        MslDatabaseHelper db = OpenHelperManager.getHelper(AppHost.app(), MslDatabaseHelper.class);
        System.out.println("notified " + feeds.notified + " products " + db.getProductDao().countOf() + " prices " + db.getProductPriceDao().countOf()
                + " folders " + db.getFolderDao().countOf() + " search " + db.getSearchDictionaryDao().countOf());
        OpenHelperManager.releaseHelper();

        // The user picks Tesco, then opens the Fresh Fruit shelf with no connection: the shelf shows the imported rows.
        RecyclerView stores = chooseStore.findViewById(R.id.choose_store_recycler_view);
        stores.measure(0, 0);
        stores.layout(0, 0, 480, 800);
        stores.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity home = AppHost.follow(chooseStore);
        System.out.println("home " + home.getClass());
        goOffline();
        Activity shelf = AppHost.start(MainActivity.class, new Intent(AppHost.app(), MainActivity.class)
                .putExtra("pageToGo", MainActivity.EPageToGo.SHELF).putExtra("shelfMode", ShelfFragment.EShelfMode.BROWSE)
                .putExtra("shelfKey", "fresh-fruit").putExtra("shelfTitle", "Fresh Fruit").putExtra("storeId", 1));
        assertTrue(AppHost.waitUntil(() -> shows(shelf, "Bananas Loose"), 10000));
        AppHost.screenshot(shelf, "feeds-offline-shelf");
    }

    static ShadowAlarmManager.ScheduledAlarm scheduledFeedsAlarm() {
        AlarmManager am = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertTrue("no alarm", alarm != null);
        return alarm;
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** True when a shown text view of the activity reads the text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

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

    /** Delivers the alarm as the system would: its PendingIntent starts the service. */
    static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
    }

    /** Runs the started services and the main looper until the condition holds. */
    static void runUntil(BooleanSupplier done) throws Exception {
        assertTrue(AppHost.waitUntil(() -> {
            try {
                AppHost.runStartedServices();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return done.getAsBoolean();
        }, 20000));
    }
}
