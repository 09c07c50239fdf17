/*
 * Robolectric tests drive the product page of a signed-in user against the test server that
 * AppHost provides. Each test starts with home, which signs a new user in and returns the
 * MainActivity. It then calls openProduct, which navigates to a product id and waits until the
 * footer's price-alert switch exists. From there the page's tabs, add-to-list button, price-alert
 * switch and image are driven and checked in three places: on screen, in MslGlobals and, through
 * asTheApp, on the server itself. The @Before hook runs before each test so the shadow media
 * player accepts any sound.
 */
package com.jalneren.mysuperlist.productpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.ui.fragments.ManageFragment;
import com.polites.android.GestureImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The product page from the home: tabs, add to list, price alert and the full-size image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductPageTest {

    /**
     * Robolectric's ShadowMediaPlayer needs media info for a data source before it can prepare it;
     * returning a default MediaInfo for every source lets any sound the app plays go ahead.
     */
    @Before
    public void device() {
        // The device can play the alert sound.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
    }

    /** Signs a new user in, picks the store at the given row of Choose store and lands on the home. */
    public static MainActivity home(String email, int storeRow) throws Exception {
        // Called for its effect before signing in; the returned server is not used here.
        AppHost.server();
        // The cast fails with ClassCastException if the screen reached after choosing a store is
        // not a MainActivity.
        return (MainActivity) AppHost.home(email, storeRow);
    }

    /** Opens the product page through the app's navigation and waits for the server's answer. */
    public static void openProduct(final MainActivity activity, int productId) throws Exception {
        // Goes through ManageFragment, the app's own navigation, with 0 as the second argument.
        ManageFragment.getInstance().productPage(activity, 0, productId);
        // The footer's price-alert switch is the sign that the page has loaded; if it has not
        // appeared within the 10000 limit, the assertion fails here rather than in the caller.
        assertTrue(AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.findViewById(R.id.product_page_footer_share_price_alert) != null;
            }
        }, 10000));
    }

    /** Sends one command to the server in the app's session, as another device of the user would; returns the answer. */
    public static String asTheApp(String command, String params) {
        try {
            // A new connection is opened per call; setDoOutput(true) below makes it a POST with a
            // body.
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl()).openConnection();
            c.setDoOutput(true);
            // Sending the cookie stored by MslStorageManager makes the server see the same session
            // as the app.
            c.setRequestProperty("Cookie", MslStorageManager.getInstance().getCookie());
            // params is pasted raw inside the Params object, so it must be JSON member text:
            // GetProductDetails with "ProductId":131 gives
            // Command={"Commands":[{"Name":"GetProductDetails","Params":{"ProductId":131}}]}.
            c.getOutputStream().write(("Command={\"Commands\":[{\"Name\":\"" + command + "\",\"Params\":{" + params + "}}]}").getBytes("UTF-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                // Copies the answer one byte at a time until read returns -1 at the end of the
                // stream.
                for (int b = in.read(); b >= 0; b = in.read()) out.write(b);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can be called from a BooleanSupplier,
            // whose getAsBoolean cannot throw them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the shown text of a TextView by id; a missing view gives a NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void productPageShowsItsTabsAndAddsToTheList() throws Exception {
        final MainActivity home = home("page@example.com", 0);
        openProduct(home, 191);
        assertEquals("Corn Flakes 500g", text(home, R.id.controller_product_name_tv));

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Four tabs, the first titled Price compare; its content is checked before any paging.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Price compare", pager.getAdapter().getPageTitle(0));
        // every store selling it, cheapest per unit first (Aldi £0.99), the graph below
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.price_comparison_item_ll);
        assertEquals(5, rows.getChildCount());
        assertEquals("99p", ((TextView) rows.getChildAt(0).findViewById(R.id.price_comparison_item_price_tv)).getText().toString());
        assertEquals("£1.80", text(home, R.id.price_graph_today_tv_value));
        assertTrue(text(home, R.id.price_graph_title_msg_tv).contains("below"));
        assertEquals("Crispy golden flakes of toasted corn.", text(home, R.id.description_tv));
        // Moving to tabs 2 and 3 without animation, idling after each, makes the pager build those
        // pages; their views are then awaited, as their content can arrive after the idle.
        for (int i = 2; i < 4; i++) {
            pager.setCurrentItem(i, false);
            AppHost.idle();
        }
        assertTrue(AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return home.findViewById(R.id.traffic_lights_ll) != null && home.findViewById(R.id.ingredients_allergies_content_tv) != null;
            }
        }, 10000));
        assertEquals("Contains Barley, Gluten. ", text(home, R.id.ingredients_allergies_content_tv));
        ViewGroup lights = (ViewGroup) home.findViewById(R.id.traffic_lights_ll);
        assertEquals(5, lights.getChildCount()); // a header and fat, saturates, sugars, salt
        // With the header in row 0, row 1 is fat and row 3 sugars; light() compares the resource
        // each drawable was created from.
        assertEquals(R.drawable.green_circle, light(lights, 1));
        assertEquals(R.drawable.yellow_circle, light(lights, 3));
        AppHost.screenshot(home, "product-page");

        // Adding updates the list asynchronously, so the test waits until product 191 is in the
        // active list cache and the quantity field reads 1.
        home.findViewById(R.id.product_control_add_to_list_btn).performClick();
        assertTrue(AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return MslGlobals.ActiveListCache.hasItem(191) && "1".equals(text(home, R.id.controller_control_qty_tv));
            }
        }, 10000));

        // Back on the list, no page of the product's tabs stays behind in the activity.
        home.onBackPressed();
        AppHost.idle();
        // Any of the four tab fragment types still held by the fragment manager fails the test,
        // with that fragment's toString as the message.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            assertFalse(f.toString(), f instanceof PriceComparisonFragment || f instanceof DescriptionFragment
                    || f instanceof IngredientsFragment || f instanceof NtFragment);
        }
    }

    /**
     * Returns the resource id that the row's light drawable was created from, as Robolectric
     * records it.
     */
    private static int light(ViewGroup lights, int row) {
        ImageView iv = (ImageView) lights.getChildAt(row).findViewById(R.id.traffic_lights_item_light_iv);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void priceAlertGoesToTheServerAndComesBack() throws Exception {
        MainActivity home = home("alert@example.com", 0);
        openProduct(home, 131);
        Switch alert = (Switch) home.findViewById(R.id.product_page_footer_share_price_alert);
        // A new user starts with the alert off for product 131.
        assertFalse(alert.isChecked());
        alert.performClick();
        // The result is checked on the server, not on screen: GetProductDetails is asked in the
        // app's session until its answer carries HasPriceAlert true.
        assertTrue(AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return asTheApp("GetProductDetails", "\"ProductId\":131").contains("\"HasPriceAlert\":true");
            }
        }, 10000));

        home.onBackPressed();
        AppHost.idle();
        // Reopening 131 must show the switch on from the server's answer, while product 121 still
        // shows it off, so the state is per product.
        openProduct(home, 131);
        assertTrue(((Switch) home.findViewById(R.id.product_page_footer_share_price_alert)).isChecked());
        openProduct(home, 121);
        assertFalse(((Switch) home.findViewById(R.id.product_page_footer_share_price_alert)).isChecked());
    }

    @Test
    public void productImageOpensTheFullSizeImage() throws Exception {
        MainActivity home = home("image@example.com", 0);
        openProduct(home, 101);
        // The tap must start FullImageActivity with the image address in the fullImageUrl extra,
        // here ending in the path for product 101.
        home.findViewById(R.id.image_controller_image_iv).performClick();
        Intent intent = AppHost.waitForStartedActivity(home);
        assertEquals(FullImageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("fullImageUrl").endsWith("/img/z000101.png"));

        // The captured intent is started through AppHost, so the new screen gets the same extras.
        FullImageActivity full = AppHost.start(FullImageActivity.class, intent);
        final ViewGroup root = (ViewGroup) full.findViewById(R.id.gesture_root);
        assertTrue(root.getChildAt(0) instanceof GestureImageView);
        // the server's 32x32 picture replaces the placeholder
        assertTrue(AppHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                ImageView image = (ImageView) root.getChildAt(0);
                return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32;
            }
        }, 10000));
    }
}
