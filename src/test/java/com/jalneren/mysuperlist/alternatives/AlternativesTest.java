/*
 * Runs the alternatives flows from start to end against the fake server and checks both the screen
 * the app moves to and the in-memory active list cache. Each test signs a new account in at a
 * chosen store row, opens a product and adds it to the list, then taps a control that opens the
 * alternatives page. afterAnimation moves the main looper's clock past the swap animation so the
 * queued follow-up work can run. Each test uses its own e-mail address, so accounts on the shared
 * server don't collide.
 */
package com.jalneren.mysuperlist.alternatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.productpage.ProductPageTest;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Swap and save and replace missing, from the product page of an item in the list, then swap and undo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlternativesTest {

    /** Opens the product page of a product and adds it to the list. */
    private static MainActivity productInList(String email, int storeRow, final int productId) throws Exception {
        // storeRow picks the row tapped on Choose store, and that store decides which alternatives
        // are offered.
        final MainActivity home = ProductPageTest.home(email, storeRow);
        ProductPageTest.openProduct(home, productId);
        home.findViewById(R.id.product_control_add_to_list_btn).performClick();
        // The add is answered on the main looper, so the test polls the cache. waitUntil returns
        // false on timeout instead of throwing, which is why its result is asserted.
        assertTrue(AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return MslGlobals.ActiveListCache.hasItem(productId);
            }
        }, 10000));
        return home;
    }

    /** Follows the MainActivity page the app asks for. */
    private static MainActivity next(Activity from) throws Exception {
        // Starts MainActivity with whatever intent the app asked for, whatever component that
        // intent names.
        Intent intent = AppHost.waitForStartedActivity(from);
        return AppHost.start(MainActivity.class, intent);
    }

    private static Button firstRowButton(final MainActivity page) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.altervative_list_lv);
        // Rows appear only after the alternatives arrive from the server, so the test waits for at
        // least one row.
        assertTrue(AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getChildCount() > 0;
            }
        }, 10000));
        return (Button) list.getChildAt(0).findViewById(R.id.alternative_controller_btn);
    }

    /** Lets the swap dialog's two-second animation run, then waits for the list to come back. */
    private static void afterAnimation() throws Exception {
        // idleFor runs the delayed tasks that fall within 2.1 seconds, which is 100 ms past the
        // two-second animation, so the tasks the animation queued run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void swapAndSaveThenUndo() throws Exception {
        MainActivity home = productInList("swap@example.com", 0, 191);
        View sas = home.findViewById(R.id.controller_control_sas_iv);
        // The test checks visibility first so that a hidden control fails here rather than at the
        // next page.
        assertEquals(View.VISIBLE, sas.getVisibility());
        sas.performClick();

        MainActivity alternatives = next(home);
        Button swap = firstRowButton(alternatives);
        assertEquals("Swap 1", swap.getText().toString());
        // Three getParent calls climb from the button up to the row view that holds the product
        // name.
        assertEquals("Value Corn Flakes 500g",
                ((TextView) ((View) swap.getParent().getParent().getParent()).findViewById(R.id.controller_product_name_tv)).getText().toString());
        swap.performClick();
        afterAnimation();

        final MainActivity swaps = next(alternatives);
        // Swapping 191 for 193 saved 95p, and the cache must show 193 in the list and 191 gone.
        assertEquals("You saved 95p", ((TextView) swaps.findViewById(R.id.swaps_title_tv)).getText().toString());
        assertTrue(MslGlobals.ActiveListCache.hasItem(193));
        assertFalse(MslGlobals.ActiveListCache.hasItem(191));
        AppHost.screenshot(swaps, "swapped");

        // Undo reverses the swap. The swaps page finishes, and then the list must hold 191 again
        // without 193.
        swaps.findViewById(R.id.swaps_undo_iv).performClick();
        afterAnimation();
        assertTrue(AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return swaps.isFinishing();
            }
        }, 10000));
        assertTrue(MslGlobals.ActiveListCache.hasItem(191));
        assertFalse(MslGlobals.ActiveListCache.hasItem(193));
    }

    @Test
    public void unavailableItemIsReplacedFromTheSameShelf() throws Exception {
        // Ocado does not sell the value milk
        MainActivity home = productInList("replace@example.com", 3, 123);
        // At store row 3 product 123 is not sold, so the find-alternatives control is shown
        // instead of swap-and-save.
        View find = home.findViewById(R.id.controller_control_find_alternatives_iv);
        assertEquals(View.VISIBLE, find.getVisibility());
        find.performClick();

        MainActivity alternatives = next(home);
        Button replace = firstRowButton(alternatives);
        assertEquals("Replace", replace.getText().toString());
        replace.performClick();
        afterAnimation();

        MainActivity replaced = next(alternatives);
        assertEquals(replaced.getString(R.string.find_alternatives_title_saccessfully_replaced),
                ((TextView) replaced.findViewById(R.id.swaps_title_tv)).getText().toString());
        // The replacement, product 121, is now in the list and marked as replaced, while 123 is
        // gone.
        assertTrue(MslGlobals.ActiveListCache.getDepartmentGetListItem(121).isReplaced());
        assertFalse(MslGlobals.ActiveListCache.hasItem(123));
    }

    @Test
    public void refusedSwapShowsNoSavingAndKeepsTheList() throws Exception {
        MainActivity home = productInList("refused@example.com", 0, 191);
        home.findViewById(R.id.controller_control_sas_iv).performClick();
        MainActivity alternatives = next(home);
        Button swap = firstRowButton(alternatives);

        // meanwhile the item leaves the list on another device
        ProductPageTest.asTheApp("SetListItemQuantity", "\"ListId\":" + MslGlobals.ActiveListCache.getListId() + ",\"ProductId\":191,\"Quantity\":0");

        // The server has already removed 191 from the list, so the swap request on this tap is
        // refused.
        swap.performClick();
        afterAnimation();
        // No new page starts within waitForStartedActivity's five-second wait, the swap dialog is
        // gone, and 193 never enters the list.
        assertEquals(null, AppHost.waitForStartedActivity(alternatives));
        assertEquals(null, alternatives.getSupportFragmentManager().findFragmentByTag("SwapDialog"));
        assertFalse(MslGlobals.ActiveListCache.hasItem(193));
    }
}
