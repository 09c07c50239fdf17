/*
 * Robolectric tests drive search through the same pieces the SearchView uses:
 * MslProductSuggestionProvider, queried by suggestions, and MslGeneralAppRequestDispatcherService,
 * started by autoComplete from the intent the app queued. Robolectric only records service starts,
 * so the tests drain or pick those intents with getNextStartedService and run the service
 * themselves. The first test follows typing, AutoComplete suggestions, submitting to Find, recent
 * queries and clearing them from preferences. The second slows the server's AutoComplete answer to
 * check that closing the search bar cancels the request before any suggestions are broadcast.
 */
package com.jalneren.mysuperlist.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.general.MslGeneralAppRequestDispatcherService;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.settings.MslPreferencesActivity;

import mslserver.MslServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search: suggestions (offline dictionary and AutoComplete), Find on submit, recent queries and clearing them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @Test
    public void suggestsFindsAndKeepsRecentQueriesUntilCleared() throws Exception {
        Activity home = AppHost.home("search@example.com");
        home.findViewById(R.id.search_layout).performClick();
        AppHost.idle();
        SearchView searchView = searchView(home.getWindow().getDecorView());
        searchView.setQuery("mil", false);
        // Empties the queue of recorded service starts, so later lookups see only starts made
        // after this point; nothing is run.
        while (shadowOf(AppHost.app()).getNextStartedService() != null) { }

        // what the SearchView asks the suggestions provider while the user types
        assertEquals(0, suggestions("mil").size());
        // The provider query above queued an AUTO_COMPLETE request; starting the service sends it,
        // and 250 ms of main looper time lets queued work run.
        ServiceController<MslGeneralAppRequestDispatcherService> service = autoComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        final List<String> shown = new ArrayList<>();
        // Each poll asks the provider again, and the first non-empty answer ends the wait and
        // stays in shown; the wait's result is not asserted, so an empty list fails at get(0)
        // below.
        AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                shown.addAll(suggestions("mil"));
                return !shown.isEmpty();
            }
        }, 10000);
        assertEquals("Milk", shown.get(0));
        assertTrue(shown.contains("Semi Skimmed Milk 4 Pints"));
        service.destroy();

        // submitting the query (the search intent the SearchView sends) opens Find and keeps the query
        Intent submit = new Intent(Intent.ACTION_SEARCH).setClass(home, MainActivity.class).putExtra(SearchManager.QUERY, "milk");
        // MainActivity is started with an ACTION_SEARCH intent, the form in which the system
        // delivers a submitted query.
        AppCompatActivity find = (AppCompatActivity) AppHost.start(MainActivity.class, submit);
        AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The title shows the query with a count of 3 once Find has its answer.
                return "milk (3)".equals(String.valueOf(((AppCompatActivity) find).getSupportActionBar().getTitle()));
            }
        }, 10000);
        assertEquals("milk (3)", find.getSupportActionBar().getTitle().toString());
        // An empty text asks the provider for recent queries, which now hold only milk.
        assertEquals("[milk]", suggestions("").toString());
        // leaving Find and coming back shows the same Find, not another one on top
        int shelves = find.getSupportFragmentManager().getBackStackEntryCount();
        // Pausing and resuming the same instance must leave the back stack count unchanged, so a
        // resume does not push another Find.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(find);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(find);
        AppHost.idle();
        assertEquals(shelves, find.getSupportFragmentManager().getBackStackEntryCount());

        final Activity preferences = AppHost.start(MslPreferencesActivity.class, new Intent(home, MslPreferencesActivity.class));
        // Waits for the Clear search history row, then taps it and confirms with the dialog's
        // positive button.
        AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return AppHost.text(preferences.getWindow().getDecorView(), "Clear search history") != null;
            }
        }, 10000);
        AppHost.tap(preferences, "Clear search history");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(0, suggestions("").size());
    }

    @Test
    public void submittingCancelsTheAutoCompleteUnderway() throws Exception {
        final Activity home = AppHost.home("cancel@example.com");
        home.findViewById(R.id.search_layout).performClick();
        AppHost.idle();
        while (shadowOf(AppHost.app()).getNextStartedService() != null) { }
        // the answer takes half a second, so the cancel reaches the request while it is underway
        final MslServer.Command answer = AppHost.server().command("AutoComplete");
        AppHost.server().register("AutoComplete", c -> {
            try { Thread.sleep(500); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            answer.run(c);
        });
        // the suggestions the answer would hand to the search view
        final List<Intent> answered = new ArrayList<>();
        // Listens with the action and category defined by MslSearchBroadcastReceiver, so any
        // suggestions broadcast from the answer are counted in answered.
        IntentFilter suggestionsFilter = new IntentFilter(MslAutoCompleteFragmentActivity.MslSearchBroadcastReceiver.ACTION_AUTO_COMPLETE_SUGGESTIONS);
        suggestionsFilter.addCategory(MslAutoCompleteFragmentActivity.MslSearchBroadcastReceiver.CATEGORY_SEARCH);
        LocalBroadcastManager.getInstance(AppHost.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answered.add(intent);
            }
        }, suggestionsFilter);
        // Querying the provider for bre queues the AUTO_COMPLETE request that autoComplete then
        // starts.
        suggestions("bre");
        final ServiceController<MslGeneralAppRequestDispatcherService> service = autoComplete();
        // the user submits as the debounced AutoComplete goes out: the close path cancels it
        MslGlobals.Scheduler.sMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closing the search bar queues service starts; the loop skips ahead to the one
                // whose requestCancel extra is true and delivers it with start id 2, after the
                // request's start id 1.
                MslSearchManager.getInstance().closeSearchbar(home);
                Intent cancel;
                do {
                    cancel = shadowOf(AppHost.app()).getNextStartedService();
                } while (!cancel.getBooleanExtra("requestCancel", false));
                service.withIntent(cancel).startCommand(0, 2);
            }
        }, 201);
        // Running the main looper for 250 ms carries it past the 201 ms post, so the close and the
        // cancel happen inside this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // The condition is never true, so this only lets the 1500 limit pass, long enough for the
        // 500 ms answer to arrive had it not been cancelled; the returned false is ignored.
        AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return false;
            }
        }, 1500);
        // The original handler is restored before the assertion; no broadcast received means the
        // cancel kept the answer from reaching the search view.
        AppHost.server().register("AutoComplete", answer);
        assertEquals(0, answered.size());
        service.destroy();
    }

    /** Starts the dispatcher service the provider asked for, as the system would. */
    static ServiceController<MslGeneralAppRequestDispatcherService> autoComplete() {
        Intent intent;
        // Skips recorded starts until one carries requestKey AUTO_COMPLETE, compared by identity
        // as an enum constant; such a start must already be queued, or the loop reaches a null
        // intent and throws.
        do {
            intent = shadowOf(AppHost.app()).getNextStartedService();
        } while (intent.getSerializableExtra("requestKey") != MslGeneralAppRequestDispatcherService.ERequestKeys.AUTO_COMPLETE);
        ServiceController<MslGeneralAppRequestDispatcherService> service =
                Robolectric.buildService(MslGeneralAppRequestDispatcherService.class, intent).create();
        AppHost.idle();
        return service.startCommand(0, 1);
    }

    /** The suggestion texts the SearchView gets from the provider for text ("" for recent queries). */
    static List<String> suggestions(String text) {
        Uri uri = Uri.parse("content://" + MslProductSuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        List<String> texts = new ArrayList<>();
        // text is passed as the only selection argument with selection " ?"; each row's
        // SUGGEST_COLUMN_TEXT_1 is collected in cursor order, and try-with-resources closes the
        // cursor.
        try (Cursor c = AppHost.app().getContentResolver().query(uri, null, " ?", new String[]{text}, null)) {
            while (c.moveToNext()) texts.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
        return texts;
    }

    /**
     * Depth-first search of the view tree for the first SearchView, taking children in index
     * order; returns null if there is none.
     */
    static SearchView searchView(View root) {
        if (root instanceof SearchView) return (SearchView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
