/*
 * Robolectric UI tests drive the list screens (all lists, the hub's list, product-tile quantities,
 * switch store, the generic list and check prices) against the test server from AppHost.server().
 * Each test first calls hub(), which signs in a fresh account, picks a store and stores the
 * account's address in email so server calls can seed that account's list. Helpers walk view trees
 * to find views by id or type, and join the shown texts of a view into one string so a whole row
 * or footer can be compared at once. waitFor polls through AppHost.waitUntil for up to 10000 ms so
 * asynchronous replies can land before an assertion. Assertions read the static MslGlobals caches
 * (ActiveListCache, GenericListData, PopUp) directly, and any test that swaps a server handler,
 * the backdoor URL or connectivity restores it in a finally block.
 */
package com.jalneren.mysuperlist.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.alllist.AllListsActivity;
import com.jalneren.mysuperlist.alllist.CreateNewListActivity;
import com.jalneren.mysuperlist.dragsortlistview.DragSortListView;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.genericlist.CheckPricesActivity;
import com.jalneren.mysuperlist.genericlist.GenericListActivity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.rest.entities.data.GenericList;
import com.jalneren.mysuperlist.rest.entities.data.GenericListItem;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;

import mslserver.MslServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** All lists, the list screen, item quantities, switch store, generic list and check prices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {
    /**
     * Set by hub() to a fresh address on every run; the server seeding calls (setListItem) use it
     * to reach this test's account.
     */
    private String email;

    @Test
    public void allListsCreateRenameReorderDeleteAndOpen() throws Exception {
        // Must run first: it leaves the account signed in with an active list, which the create
        // screen and the later cache checks rely on.
        hub();
        // create: an empty name shows the error dialog, a name and a store tap create the list
        CreateNewListActivity create = AppHost.start(CreateNewListActivity.class, new Intent(AppHost.app(), CreateNewListActivity.class));
        EditText name = (EditText) create.findViewById(R.id.all_lists_create_new_list_name_et);
        ListView stores = (ListView) create.findViewById(R.id.all_lists_create_new_list_lv);
        // The same store row (position 2, passed as view, position and id) is tapped both times,
        // so the only change between the error and the success is the name.
        name.setText("");
        stores.performItemClick(stores.getChildAt(2), 2, 2);
        assertTrue(text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains(create.getString(R.string.dialog_msg_error_list_name_is_empty)));
        name.setText("Party");
        stores.performItemClick(stores.getChildAt(2), 2, 2);
        // AppHost.follow yields the activity the create screen started; creating the list also
        // makes it the active one, which the next assertion reads from the cache.
        assertTrue(AppHost.follow(create) instanceof HubActivity);
        assertEquals("Party", MslGlobals.ActiveListCache.getList().getName());

        AllListsActivity all = allLists();
        // Each row is its texts run together (name, item count in brackets, store), with rows
        // joined by a space; the new list appears second.
        assertEquals("My shopping list(0)Tesco Party(0)Asda", rows(all));
        // rename the list that is not active (the active one only offers Open)
        menu(all, 0, 1);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.all_lists_rename_et)).setText("  ");
        rename.findViewById(R.id.all_lists_rename_save_btn).performClick();
        assertTrue(rename.isShowing() && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ((EditText) rename.findViewById(R.id.all_lists_rename_et)).setText("Weekly");
        rename.findViewById(R.id.all_lists_rename_save_btn).performClick();
        // The rename goes through the server, so the row text changes only after the reply;
        // polling avoids a race.
        waitFor(() -> rows(all).startsWith("Weekly(0)"));
        // the active list offers only Open
        lv(all).getChildAt(1).findViewById(R.id.all_lists_item_menu_fl).performClick();
        // The static popup holds the menu just opened; dismissing it keeps it from lingering over
        // the next menu() call.
        assertEquals(1, MslGlobals.PopUp.sWindow.getListView().getAdapter().getCount());
        MslGlobals.PopUp.sWindow.dismiss();
        // reorder: the drag-sort list moves the first row below the second
        ((DragSortListView) lv(all)).moveItem(0, 1);
        AppHost.idle();
        assertEquals("Party(0)Asda Weekly(0)Tesco", rows(all));
        AllListsActivity reopened = allLists();
        // The order is read back from a fresh screen; the loop starts up to 50 new screens until
        // one shows the new order, in case the saved order reaches the server after a screen has
        // loaded.
        for (int i = 0; i < 50 && !rows(reopened).equals("Party(0)Asda Weekly(0)Tesco"); i++) reopened = allLists();
        // A final copy is needed because reopened is reassigned in the loop and the lambdas below
        // must capture an effectively final variable.
        final AllListsActivity again = reopened;
        assertEquals("Party(0)Asda Weekly(0)Tesco", rows(again));
        // delete Weekly, open Party
        menu(again, 1, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.all_lists_delete_btn).performClick();
        waitFor(() -> rows(again).equals("Party(0)Asda"));
        // Tapping the only remaining row opens it on the hub, and the all-lists screen finishes
        // itself.
        lv(again).performItemClick(lv(again).getChildAt(0), 0, 0);
        assertTrue(AppHost.follow(again) instanceof HubActivity);
        assertTrue(again.isFinishing());
    }

    @Test
    public void listScreenShowsDepartmentsScratchesSharesEmptiesAndLeadsOn() throws Exception {
        hub();
        // Seeds two items, with quantities 2 and 1, on the server; reopen() makes the hub load
        // them.
        AppHost.server().setListItem(email, 101, 2);
        AppHost.server().setListItem(email, 121, 1);
        final HubActivity hub = reopen();
        AppHost.screenshot(hub, "lists-list");
        // departments with their items, quantities and the total
        assertEquals("My shopping list (2)", hub.getSupportActionBar().getTitle().toString());
        // The whole text is passed as the assertion message so a failure shows what the list
        // actually held.
        String list = text(hub.findViewById(R.id.list));
        assertTrue(list, list.contains("Fruit & Veg (1)") && list.contains("Bananas Loose") && list.contains("Dairy & Eggs (1)")
                && list.contains("Semi Skimmed Milk 4 Pints"));
        assertEquals("£1.81", ((TextView) hub.findViewById(R.id.total_price_tv)).getText().toString());
        // scratch online (ScratchListItem + GetList), then offline (locally)
        tick(hub, 0).performClick();
        // Online, the tick waits for the server, so this polls both the cache flag and the tick
        // drawable, read through the shadow's source resource id.
        waitFor(() -> MslGlobals.ActiveListCache.getDepartmentGetListItem(101).isScratched() && tickRes(hub, 0) == R.drawable.grid_list_tick_on);
        setOnline(false);
        // Offline the tick is applied locally at once, so the checks run without waiting; finally
        // turns the network back on so a failure cannot leave the rest of the test offline.
        try {
            tick(hub, 1).performClick();
            assertEquals(R.drawable.grid_list_tick_on, tickRes(hub, 1));
            assertTrue(MslGlobals.ActiveListCache.getDepartmentGetListItem(121).isScratched());
        } finally {
            setOnline(true);
        }
        // share: a text chooser with the share_list strings
        shadowOf(hub).clickMenuItem(R.id.action_item_share_list);
        // The share menu starts a chooser whose EXTRA_INTENT carries the actual send intent with
        // the list as plain text.
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("My shopping list (Tesco)") && body.contains("2 x Bananas Loose, 18p") && body.contains("Total: £1.81"));
        // empty the list after the confirmation
        shadowOf(hub).clickMenuItem(R.id.action_item_empty_list);
        // The positive button of the confirmation alert empties the list; the poll waits for both
        // the cache count of 0 and the empty-state view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> MslGlobals.ActiveListCache.getList().getItemsCount() == 0 && hub.findViewById(R.id.emptyList).isShown());
        // Browse, Search and Scan lead on
        hub.findViewById(R.id.browse_layout).performClick();
        // Browse starts an activity with a pageToGo extra; Scan starts one by action string. Both
        // are read from the shadow's started-activity queue without launching them.
        assertEquals(MainActivity.EPageToGo.BROWSE_PLANOGRAM, shadowOf(hub).getNextStartedActivity().getSerializableExtra("pageToGo"));
        hub.findViewById(R.id.scan_layout).performClick();
        assertEquals("com.jalneren.mysuperlist.SCAN", shadowOf(hub).getNextStartedActivity().getAction());
        hub.findViewById(R.id.search_layout).performClick();
        AppHost.idle();
        // Search stays on the hub and shows a SearchView, found by a type search from the window's
        // decor view.
        assertTrue(((SearchView) find(hub.getWindow().getDecorView(), SearchView.class)).isShown());
    }

    @Test
    public void quantityOnProductTileAddChangeOfflineAndRemove() throws Exception {
        HubActivity hub = hub();
        // checkPrices adds "whole milk" to the generic list and opens its shelf; the first
        // add-to-list tap below sets quantity 1.
        CheckPricesActivity prices = checkPrices("whole milk");
        tile(prices, WHOLE_MILK).findViewById(R.id.product_control_add_to_list_shelf_btn).performClick();
        waitFor(() -> MslGlobals.ActiveListCache.getQuantity(122) == 1 && "1".equals(quantityShown(prices)));
        // the list footer follows: no longer empty, one store is cheaper
        assertEquals("£0.951cheaperstores", text(hub.findViewById(R.id.frame_contenair_footer)).replace(" ", ""));
        tile(prices, WHOLE_MILK).findViewById(R.id.controller_control_add_iv).performClick();
        // Plus taps are debounced; advancing the main looper clock by 600 ms lets the delayed
        // request go out, without which the quantity would stay at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> MslGlobals.ActiveListCache.getQuantity(122) == 2 && "2".equals(quantityShown(prices)));
        setOnline(false);
        try {
            // Offline, the plus still raises the local quantity to 3.
            tile(prices, WHOLE_MILK).findViewById(R.id.controller_control_add_iv).performClick();
            waitFor(() -> MslGlobals.ActiveListCache.getQuantity(122) == 3);
        } finally {
            setOnline(true);
        }
        // Remove-all takes the quantity to 0 and brings back the add-to-list button.
        tile(prices, WHOLE_MILK).findViewById(R.id.controller_control_remove_all_tv).performClick();
        waitFor(() -> MslGlobals.ActiveListCache.getQuantity(122) == 0
                && tile(prices, WHOLE_MILK).findViewById(R.id.product_control_add_to_list_shelf_btn).isShown());
        // plus, then minus down to zero before the plus goes out: the item is removed once
        tile(prices, WHOLE_MILK).findViewById(R.id.product_control_add_to_list_shelf_btn).performClick();
        waitFor(() -> MslGlobals.ActiveListCache.getQuantity(122) == 1 && "1".equals(quantityShown(prices)));
        final AtomicInteger removals = new AtomicInteger();
        // The original handler is kept so the wrapper can forward to it and finally can put it
        // back, leaving later tests with the plain server.
        final MslServer.Command setQuantity = AppHost.server().command("SetListItemQuantity");
        AppHost.server().register("SetListItemQuantity", c -> {
            // Counts only requests that set the quantity to 0, which is how a removal reaches the
            // server here.
            if (c.params.path("Quantity").asInt() == 0) removals.incrementAndGet();
            setQuantity.run(c);
        });
        try {
            // Locally 1 → 2 → 1 → 0; the plus's request is still waiting on its debounce when the
            // two minus taps arrive.
            for (int tap : new int[]{R.id.controller_control_add_iv, R.id.controller_control_remove_iv, R.id.controller_control_remove_iv}) {
                tile(prices, WHOLE_MILK).findViewById(tap).performClick();
            }
            // the removal is answered before the plus's delay runs out, as on a phone
            waitFor(() -> removals.get() == 1);
            // With a condition that is never true, this call only lets its 500 ms timeout pass so
            // the removal reply is handled first.
            AppHost.waitUntil(() -> false, 500);
            // Then the plus's delay runs out; the item must still end at 0 with no metadata, that
            // is, not re-added.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            waitFor(() -> MslGlobals.ActiveListCache.getQuantity(122) == 0 && MslGlobals.ActiveListCache.getItemMetaData(122) == null);
            // A further 1000 ms pause gives any late zero-quantity request time to be counted
            // before the final check that exactly one was sent.
            AppHost.waitUntil(() -> false, 1000);
        } finally {
            AppHost.server().register("SetListItemQuantity", setQuantity);
        }
        assertEquals(1, removals.get());
    }

    @Test
    public void quantityChangeThatFailsOnTheNetworkClearsThePendingState() throws Exception {
        hub();
        final CheckPricesActivity prices = checkPrices("whole milk");
        // The real URL is saved so it can be restored in finally; the local address on port 1
        // makes each request fail at the network.
        String server = MslStorageManager.getInstance().getBackdoorUrl();
        MslStorageManager.getInstance().setBackdoorUrl("http://127.0.0.1:1/api");
        try {
            // a failed add shows the add button again
            tile(prices, WHOLE_MILK).findViewById(R.id.product_control_add_to_list_shelf_btn).performClick();
            // Right after the tap, before any reply, the item carries a pending-request flag; the
            // poll then expects the flag gone, the add button back and the spinner hidden.
            assertTrue(MslGlobals.ActiveListCache.getItemMetaData(122).hasPendingRequest());
            waitFor(() -> MslGlobals.ActiveListCache.getItemMetaData(122) == null
                    && tile(prices, WHOLE_MILK).findViewById(R.id.product_control_add_to_list_shelf_btn).isShown()
                    && !tile(prices, WHOLE_MILK).findViewById(R.id.product_control_add_to_list_pb).isShown());
            // The real server is needed for a successful add, which brings up the quantity
            // controls used for the failed change.
            MslStorageManager.getInstance().setBackdoorUrl(server);
            tile(prices, WHOLE_MILK).findViewById(R.id.product_control_add_to_list_shelf_btn).performClick();
            waitFor(() -> "1".equals(quantityShown(prices)));
            // a failed change shows the total price again
            MslStorageManager.getInstance().setBackdoorUrl("http://127.0.0.1:1/api");
            tile(prices, WHOLE_MILK).findViewById(R.id.controller_control_add_iv).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the debounced request goes out
            waitFor(() -> MslGlobals.ActiveListCache.getItemMetaData(122) == null);
            View tile = tile(prices, WHOLE_MILK);
            assertFalse(tile.findViewById(R.id.controller_control_total_price_pb).isShown());
            assertTrue(tile.findViewById(R.id.controller_control_total_price_tv).isShown());
        } finally {
            MslStorageManager.getInstance().setBackdoorUrl(server);
        }
        // stopped and started again, check prices follows the list once; closed, not at all
        ActivityController<CheckPricesActivity> again = Robolectric.buildActivity(CheckPricesActivity.class, prices.getIntent()).setup();
        again.pause().stop().restart().resume();
        assertEquals(1, Collections.frequency(activeListListeners(), again.get()));
        // After destroy it must be gone from the listener list.
        again.pause().stop().destroy();
        assertEquals(0, Collections.frequency(activeListListeners(), again.get()));
    }

    /**
     * Reads the private static listener list by reflection; get(null) works because the field is
     * static, and callers only count entries.
     */
    private static List<?> activeListListeners() throws Exception {
        Field f = MslGlobals.ActiveListCache.class.getDeclaredField("sActiveListUpdatedListeners");
        f.setAccessible(true);
        return (List<?>) f.get(null);
    }

    @Test
    public void switchStoreFromTheFooterWithCheapestStoreFigures() throws Exception {
        hub();
        AppHost.server().setListItem(email, 101, 2);
        AppHost.server().setListItem(email, 121, 1);
        final HubActivity hub = reopen();
        // Tesco £1.81: Aldi £1.67 and Asda £1.77 are cheaper
        assertEquals("£1.812cheaperstores", text(hub.findViewById(R.id.frame_contenair_footer)).replace(" ", ""));
        // Tapping the logo opens the switch-store panel; its list fills in asynchronously, hence
        // the wait for 5 rows.
        hub.findViewById(R.id.ll_logo).performClick();
        AppHost.idle();
        final ListView options = (ListView) hub.findViewById(R.id.switch_store_listview_root);
        waitFor(() -> options.getChildCount() == 5);
        AppHost.screenshot(hub, "lists-switch-store");
        String rows = text(options);
        assertTrue(rows, rows.contains("£1.67") && rows.contains(hub.getString(R.string.order_online)));
        int aldi = -1;
        // The row is found by store id 16, not by position, so the row order does not matter.
        for (int i = 0; i < options.getCount(); i++) {
            if (((MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions) options.getItemAtPosition(i)).getStoreId() == 16) aldi = i;
        }
        options.performItemClick(options.getChildAt(aldi), aldi, aldi);
        // Switching updates the active list's store id and the footer's total, and closes the
        // panel.
        waitFor(() -> MslGlobals.ActiveListCache.getStoreId() == 16
                && text(hub.findViewById(R.id.frame_contenair_footer)).equals("£1.67You are at the cheapest store"));
        assertFalse(hub.findViewById(R.id.switch_store_expandable_fragment_container).isShown());
    }

    @Test
    public void genericListAddTickEditDeleteIsSavedLoadedAndPriced() throws Exception {
        hub();
        GenericListActivity generic = genericList();
        SearchView search = (SearchView) generic.findViewById(R.id.generic_search_view);
        // setQuery with submit true adds each text as a new row, in the order milk, bread, eggs.
        for (String item : new String[]{"milk", "bread", "eggs"}) search.setQuery(item, true);
        row(generic, 0, R.id.generic_list_item_tick).performClick();
        // Edit puts the row's text back into the search view; submitting "white bread" then
        // replaces that row instead of adding one.
        row(generic, 1, R.id.generic_list_item_edit).performClick();
        assertEquals("bread", search.getQuery().toString());
        search.setQuery("white bread", true);
        row(generic, 2, R.id.generic_list_item_delete).performClick();
        AppHost.idle();
        assertEquals("milk white bread", genericRows(generic));
        // The saved copy must already reflect the edit and the delete.
        String stored = MslStorageManager.getInstance().getGenericList();
        assertTrue(stored, stored.contains("white bread") && !stored.contains("eggs"));
        // what the server saved is what another device loads when the screen opens
        GenericList none = new GenericList();
        none.setGenericListItems(new ArrayList<GenericListItem>());
        MslGlobals.GenericListData.setGenericList(none);
        final GenericListActivity other = genericList();
        waitFor(() -> genericRows(other).equals("milk white bread"));
        // The tick on milk survives the round trip through the server.
        assertTrue(MslGlobals.GenericListData.getGenericListItems().get(0).isDone());
        // check prices: one Find shelf per item, opened at the tapped item
        row(other, 1, R.id.generic_list_item).performClick();
        final CheckPricesActivity prices = AppHost.start(CheckPricesActivity.class, shadowOf(other).getNextStartedActivity());
        // One shelf page per item, 2 here, with the pager opened on page 1, the tapped row.
        assertEquals(2, ((ViewPager) prices.findViewById(R.id.generic_shelf_pager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) prices.findViewById(R.id.generic_shelf_pager)).getCurrentItem());
        assertTrue(text(prices.findViewById(R.id.generic_shelf_tab_strip)).contains("white bread"));
        waitFor(() -> text(prices.findViewById(R.id.generic_shelf_pager)).contains("Medium White Bread 800g£1.10"));
        // across stores: switching the store in the shelf footer prices the items there
        prices.findViewById(R.id.ll_logo).performClick();
        AppHost.idle();
        final ListView options = (ListView) prices.findViewById(R.id.switch_store_listview_root);
        waitFor(() -> options.getChildCount() == 5);
        // Every row with store id 16 is clicked; the wait then expects the shelf prices for that
        // store.
        for (int i = 0; i < options.getCount(); i++) {
            if (((MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions) options.getItemAtPosition(i)).getStoreId() == 16) {
                options.performItemClick(options.getChildAt(i), i, i);
            }
        }
        waitFor(() -> MslGlobals.ActiveListCache.getStoreId() == 16
                && text(prices.findViewById(R.id.generic_shelf_pager)).contains("Medium White Bread 800g75p"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs a new account in and picks the first store: the hub on its first list. */
    private HubActivity hub() throws Exception {
        // System.nanoTime makes the address new on each call, so every test starts from an empty
        // account.
        email = "lists" + System.nanoTime() + "@example.com";
        Activity choose = AppHost.signIn(email);
        final RecyclerView rv = (RecyclerView) choose.findViewById(R.id.choose_store_recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // A forced measure and layout of 480 × 800 gives position 0 a bound view holder to click;
        // without it the lookup can return null.
        rv.measure(480, 800);
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return (HubActivity) AppHost.follow(choose);
    }

    private AllListsActivity allLists() throws Exception {
        final AllListsActivity all = AppHost.start(AllListsActivity.class, new Intent(AppHost.app(), AllListsActivity.class));
        // Waits for at least one row so lv() and rows() see content.
        waitFor(() -> ((ListView) all.findViewById(R.id.all_lists_lv)).getChildCount() > 0);
        return all;
    }

    /**
     * checkPrices waits for this product whatever item it is asked for, and the quantity helpers
     * match on it.
     */
    private static final String WHOLE_MILK = "Whole Milk 2 Pints";

    /** Opens the active list again from All lists, as a user would after the list changed elsewhere. */
    private HubActivity reopen() throws Exception {
        AllListsActivity all = allLists();
        // Row 0 is tapped; the wait then ensures the hub's list has rows before callers read it.
        lv(all).performItemClick(lv(all).getChildAt(0), 0, 0);
        final HubActivity hub = (HubActivity) AppHost.follow(all);
        waitFor(() -> hub.findViewById(R.id.list) != null && ((ListView) hub.findViewById(R.id.list)).getChildCount() > 0);
        return hub;
    }

    private static GenericListActivity genericList() throws Exception {
        // The object is captured so the wait can detect the reply by a change of identity; a reply
        // that left the same object in place would fail the wait after 10 s.
        final GenericList before = MslGlobals.GenericListData.getGenericList();
        GenericListActivity g = AppHost.start(GenericListActivity.class, new Intent(AppHost.app(), GenericListActivity.class));
        waitFor(() -> MslGlobals.GenericListData.getGenericList() != before); // GetGenericList answered
        return g;
    }

    /** Adds one item to the generic list and opens check prices on it: its Find shelf. */
    private static CheckPricesActivity checkPrices(String item) throws Exception {
        GenericListActivity generic = genericList();
        ((SearchView) generic.findViewById(R.id.generic_search_view)).setQuery(item, true);
        AppHost.idle();
        row(generic, 0, R.id.generic_list_item).performClick();
        final CheckPricesActivity prices = AppHost.start(CheckPricesActivity.class, shadowOf(generic).getNextStartedActivity());
        waitFor(() -> tile(prices, WHOLE_MILK) != null);
        return prices;
    }

    /** The shelf row (product tile) showing a product. */
    private static View tile(Activity prices, String product) {
        // Only laid-out children are searched, so a row scrolled out of view is not found; returns
        // null when the shelf is absent or no row matches.
        ListView shelf = (ListView) prices.findViewById(R.id.shelf_list);
        for (int i = 0; shelf != null && i < shelf.getChildCount(); i++) {
            if (text(shelf.getChildAt(i)).contains(product)) return shelf.getChildAt(i);
        }
        return null;
    }

    private static String quantityShown(Activity prices) {
        View tile = tile(prices, WHOLE_MILK);
        TextView qty = tile == null ? null : (TextView) tile.findViewById(R.id.controller_control_qty_tv);
        // Null when the tile or its quantity view is absent or hidden, so "1".equals(...) is safe
        // while a request is pending.
        return qty == null || !qty.isShown() ? null : qty.getText().toString();
    }

    private static View row(Activity generic, int index, int id) {
        ListView lv = (ListView) generic.findViewById(R.id.genericListView);
        // Idling first lets adapter changes from the last action reach the list before the row is
        // read.
        AppHost.idle();
        View row = lv.getChildAt(index);
        // Returns the row itself when it carries the id, else a descendant with it, which may be
        // null.
        return row.getId() == id ? row : row.findViewById(id);
    }

    private static String genericRows(Activity generic) {
        ListView lv = (ListView) generic.findViewById(R.id.genericListView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getChildCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((TextView) lv.getChildAt(i).findViewById(R.id.generic_list_item_tv)).getText());
        }
        return sb.toString();
    }

    /** The tick of the n-th item shown on the list screen (in department order). */
    private static ImageView tick(HubActivity hub, int n) {
        // Depth-first order, so index n counts ticks across departments from the top.
        List<View> ticks = new ArrayList<View>();
        findAll(hub.findViewById(R.id.list), R.id.grid_list_tick_iv, ticks);
        return (ImageView) ticks.get(n);
    }

    private static int tickRes(HubActivity hub, int n) {
        return shadowOf(tick(hub, n).getDrawable()).getCreatedFromResId();
    }

    private static void findAll(View v, int id, List<View> out) {
        // Pre-order: the root itself is checked before its children.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        // Returns the first match in depth-first order, or null if none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Turns the device's network off or on and tells the app, as the system's connectivity broadcast would. */
    private static void setOnline(boolean on) throws Exception {
        // The app's own manager is reached by reflection on AndroidUtils's private field, so its
        // shadow changes what the app sees.
        Field f = AndroidUtils.class.getDeclaredField("mConnectivityManager");
        f.setAccessible(true);
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) f.get(AndroidUtils.getInstance()));
        // Null network info means no connection; otherwise a connected Wi-Fi network is set.
        cm.setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        // The broadcast lets the app's receivers react; idle() delivers it before returning.
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
    }

    private static ListView lv(AllListsActivity all) {
        return (ListView) all.findViewById(R.id.all_lists_lv);
    }

    /** Opens a row's popup menu and picks an entry. */
    private static void menu(AllListsActivity all, int row, int entry) {
        lv(all).getChildAt(row).findViewById(R.id.all_lists_item_menu_fl).performClick();
        // The popup must exist in the static PopUp.sWindow before an entry can be picked.
        AppHost.idle();
        MslGlobals.PopUp.sWindow.performItemClick(entry);
        AppHost.idle();
    }

    /** The rows of the all-lists screen, each as its texts run together. */
    private static String rows(AllListsActivity all) {
        ListView lv = (ListView) all.findViewById(R.id.all_lists_lv);
        StringBuilder sb = new StringBuilder();
        // Any "..." is stripped from a row's text before comparison.
        for (int i = 0; i < lv.getChildCount(); i++) sb.append(i > 0 ? " " : "").append(text(lv.getChildAt(i)).replace("...", ""));
        return sb.toString();
    }

    /** The texts of the shown text views under a view, run together. */
    static String text(View v) {
        // Invisible or gone views add nothing, and a hidden parent hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView, including an EditText or button, returns its own text without recursing.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test if the condition is not true within 10000 ms.
        assertTrue(AppHost.waitUntil(condition, 10000));
    }
}
