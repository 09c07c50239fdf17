/*
 * Robolectric tests that open browse shelves through FlowController, follow the activity each step
 * starts with AppHost.follow, and check the products the shelf list shows. They cover a shelf as
 * it pages, sorts, filters and resets, and offer and cashback badges that open shelves of their
 * own. Every test starts from a home activity for a fresh e-mail, with the static
 * CatalogueCommands.pageSize cut to 3 so that a four-product shelf loads over two pages. The
 * static helpers wait for a product count, read product names while skipping marker rows, and open
 * the refine drawer and its expandable lists by advancing the main looper.
 */
package com.jalneren.mysuperlist.shelves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.rest.entities.data.Product;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import mslserver.CatalogueCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** A shelf's products: pages, sort, filter and reset from the refine drawer; bundle and cashback shelves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfTest {
    private Activity home;
    private int pageSize;

    @Before
    public void setUp() throws Exception {
        // The nanoTime suffix makes the address differ each time setUp runs, so each test gets a
        // home for its own e-mail.
        home = AppHost.home("shelf" + System.nanoTime() + "@example.com");
        // pageSize is static and outlives the test, so the old value is kept here for tearDown to
        // put back; without that, 3 would carry into other test classes.
        pageSize = CatalogueCommands.pageSize;
        // With three products a page, the four-product Tins shelf needs a second page, which the
        // first test scrolls to load.
        CatalogueCommands.pageSize = 3;
    }

    @After
    public void tearDown() {
        CatalogueCommands.pageSize = pageSize;
    }

    /**
     * Walks one shelf through paging, a price sort, a filter on top of the sort, and Reset,
     * checking names and order after each step.
     */
    @Test
    public void pagesSortsFiltersAndResets() throws Exception {
        FlowController.getInstance().openBrowseShelf(home, "tins", "Tins");
        Activity shelf = AppHost.follow(home);
        // Only the first page is loaded: 3 of the 4 products.
        ListView list = rows(shelf, 3);
        // The title counts all 4 products of the shelf, not the 3 loaded, and its text is not the
        // "Tins" passed to openBrowseShelf.
        assertEquals("Tins & Sauces (4)", ((AppCompatActivity) shelf).getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Chopped Tomatoes 400g", "Baked Beans 415g", "Value Baked Beans 420g"), names(list));

        // Reaching the last row loads page 2, and rows then waits until the fourth product is in
        // the list.
        scrollToEnd(list);
        rows(shelf, 4);
        assertEquals("Tomato & Basil Pasta Sauce 500g", names(list).get(3));

        // after scrolling to page 2, a sort asks for page 1 of the sorted shelf
        openDrawer(shelf);
        // Group 0 of the sort list is expanded first so that its "Price" option is shown to tap.
        expand(shelf, R.id.shelf_refine_sort_elv, 0);
        AppHost.tap(shelf, "Price");
        rows(shelf, 3);
        // The sorted list holds 3 rows again, not 4, so the rows of page 2 are gone; Value Baked
        // Beans now comes first.
        assertEquals(Arrays.asList("Value Baked Beans 420g", "Chopped Tomatoes 400g", "Baked Beans 415g"), names(list));
        assertTrue(AppHost.text(list, "Sorted by: Price") != null);

        // Group 1 of the filter list is expanded to show "Casa Verde".
        expand(shelf, R.id.shelf_refine_filter_elv, 1);
        AppHost.tap(shelf, "Casa Verde");
        rows(shelf, 2);
        assertEquals(Arrays.asList("Chopped Tomatoes 400g", "Tomato & Basil Pasta Sauce 500g"), names(list));
        // The indicator text shows the filter and the earlier sort kept together.
        assertTrue(AppHost.text(list, "Casa Verde Sorted by: Price") != null);
        // The drawer's count shows the 2 products left after filtering.
        assertEquals("(2)", ((android.widget.TextView) shelf.findViewById(R.id.num_of_items_after_refine_tv)).getText().toString());

        // Reset drops sort and filter alike: three rows again, in the order first loaded.
        AppHost.tap(shelf, "Reset");
        rows(shelf, 3);
        assertEquals(Arrays.asList("Chopped Tomatoes 400g", "Baked Beans 415g", "Value Baked Beans 420g"), names(list));
    }

    /**
     * Taps the offer badge on the pasta shelf and the cashback badge on the cereal shelf; each
     * opens a shelf of just that promotion's products, titled with their count.
     */
    @Test
    public void offerAndCashbackBadgesOpenTheirShelves() throws Exception {
        FlowController.getInstance().openBrowseShelf(home, "pasta-rice", "Pasta");
        Activity shelf = AppHost.follow(home);
        rows(shelf, 3);
        AppHost.tap(shelf, "2 for £1.50");
        Activity bundle = AppHost.follow(shelf);
        assertEquals(Arrays.asList("Spaghetti 500g", "Penne 500g"), names(rows(bundle, 2)));
        assertEquals("2 for £1.50 (2)", ((AppCompatActivity) bundle).getSupportActionBar().getTitle().toString());

        // The cereal shelf is opened from the bundle activity, so follow reads the start that
        // activity recorded.
        FlowController.getInstance().openBrowseShelf(bundle, "cereal", "Cereal");
        shelf = AppHost.follow(bundle);
        rows(shelf, 3);
        AppHost.tap(shelf, "cashback");
        Activity cashback = AppHost.follow(shelf);
        assertEquals(Arrays.asList("Corn Flakes 500g", "Porridge Oats 1kg"), names(rows(cashback, 2)));
        assertEquals("50p cashback on breakfast cereals (2)", ((AppCompatActivity) cashback).getSupportActionBar().getTitle().toString());
    }

    /**
     * Opens the tins shelf for store 2, filters, resets, and checks that prices still come from
     * store 2.
     */
    @Test
    public void refineAndResetKeepTheShelfsOwnStore() throws Exception {
        // a shelf of another store than the active list's (store 2 prices: beans 80p, value beans 30p)
        FlowController.getInstance().openBrowseShelf(home, "tins", "Tins", 2, false);
        Activity shelf = AppHost.follow(home);
        ListView list = rows(shelf, 3);
        openDrawer(shelf);
        expand(shelf, R.id.shelf_refine_filter_elv, 0);
        AppHost.tap(shelf, "Savvy Buys");
        rows(shelf, 1);
        AppHost.tap(shelf, "Reset");
        rows(shelf, 3);
        // Item 1 of the reset list is Baked Beans; 80p is its store 2 price, so the reset reloaded
        // the shelf for its own store and not the active list's.
        assertEquals("80p", ((Product) list.getAdapter().getItem(1)).getPriceInfo().getPrice());
    }

    /** Waits until the shelf shows n products, and returns its list. */
    static ListView rows(Activity shelf, final int n) throws InterruptedException {
        final ListView list = (ListView) shelf.findViewById(R.id.shelf_list);
        // Polls for at most 10000 ms.
        AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The adapter is null until the first answer arrives, so it is checked before
                // names reads it.
                return list.getAdapter() != null && names(list).size() == n;
            }
        }, 10000);
        // Checked again so that, if the wait ends without the count, the test fails here showing
        // expected and actual counts.
        assertEquals(n, names(list).size());
        return list;
    }

    /** The names of the products the list holds, in order (not the refine bar, ads or the loading row). */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((Product) list.getAdapter().getItem(i)).getName();
            // Marker rows are Product items too, named by one of these fixed ids; matches needs
            // the whole name to equal one of them, so a product name that merely contains one is
            // kept.
            if (!name.matches("sortFilterIndicator|loadMoreIndicator|shelfAdId|offerShelfAdId")) names.add(name);
        }
        return names;
    }

    static void scrollToEnd(ListView list) {
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        // The smooth scroll runs as posted frames, so two seconds of main-looper time let it reach
        // the end and the list ask for the next page.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the footer's sort and filter and lets the drawer slide in (it moves as frames are drawn). */
    static void openDrawer(Activity shelf) {
        AppHost.tap(shelf, "Sort & filter");
        // An offscreen 480 by 800 bitmap gives draw something to render into; the drawer moves
        // only as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 60 frames 16 ms apart, about one second, give the slide time to finish.
        for (int frame = 0; frame < 60; frame++) {
            shelf.getWindow().getDecorView().draw(canvas);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static void expand(Activity shelf, int listId, int group) {
        ExpandableListView elv = (ExpandableListView) shelf.findViewById(listId);
        // performItemClick takes flat positions, so the group index is packed and converted; group
        // 0 is always flat 0, while group 1 is 1 plus the shown children of group 0.
        int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // The group view is built from the adapter, so there is a view to pass even when the list
        // has no laid-out child for that row.
        View groupView = elv.getAdapter().getView(flat, null, elv);
        elv.performItemClick(groupView, flat, elv.getAdapter().getItemId(flat));
        // Half a second of main-looper time lets the expansion and any posted work run before the
        // next tap.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
