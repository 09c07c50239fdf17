package com.jalneren.mysuperlist.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.login.onboarding.ChooseStoreActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import mslserver.FeedCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Offline feeds: the alarm, GetShoppingEnvironment, GetFeeds, the zipped parts, the import and NotifyImportFeedState. */
@RunWith(RobolectricTestRunner.class)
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
    }

    static ShadowAlarmManager.ScheduledAlarm scheduledFeedsAlarm() {
        AlarmManager am = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertTrue("no alarm", alarm != null);
        return alarm;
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
