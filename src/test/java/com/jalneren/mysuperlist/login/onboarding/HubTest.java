/*
 * Drives the app's start-up screens and its home hub under Robolectric, with the test server from
 * AppHost answering requests. Each test reaches the screen it needs through the shared static
 * helpers: storeGrid waits for the store cells, skippedUserAtHome goes from the auth options
 * through skip and a store tap to the hub, and signInAtGate completes the gate sign-in.
 * Robolectric does not pass results between separately started activities, so the helpers hand
 * each finished screen's result to its caller with receiveResult. Native graphics mode lets
 * AppHost.screenshot capture the drawn hub.
 */
package com.jalneren.mysuperlist.login.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.list.GetListFragment;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.login.AuthTest;
import com.jalneren.mysuperlist.login.MainAuthActivity;
import com.jalneren.mysuperlist.login.SignInActivity;
import com.jalneren.mysuperlist.login.SkippedUserAuthActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.os.Bundle;
import android.widget.FrameLayout;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.rest.entities.data.SettingsGetShoppingEnv;
import java.net.InetAddress;
import java.net.ServerSocket;
import mslserver.MslServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Choose store, the home hub with its drawer and sign-out, and the skipped-user gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HubTest {
    /**
     * Static because the static helper signInAtGate uses it to register gate users; it is
     * refreshed from AppHost before every test.
     */
    private static MslServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
    }

    @After
    public void tearDown() {
        // Clears the tour flag a test may have stored, so the next test starts with the same
        // preferences.
        LocalStorage.getInstance().removeFromPref("tourAccomplished");
    }

    /**
     * Waits until the grid has laid out at least one cell, because callers click getChildAt(0) or
     * getChildAt(1) straight after it returns, and an empty grid would give null.
     */
    static RecyclerView storeGrid(Activity chooseStore) throws Exception {
        final RecyclerView grid = (RecyclerView) chooseStore.findViewById(R.id.choose_store_recycler_view);
        AuthTest.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return grid.getChildCount() > 0;
            }
        });
        return grid;
    }

    /** A skipped user at home on a Tesco list. */
    static Activity skippedUserAtHome() throws Exception {
        Activity auth = AuthTest.authOptions();
        auth.findViewById(R.id.skip_btn).performClick();
        Activity chooseStore = AppHost.follow(auth);
        // The first store cell picks the store for the skipped user; the hub that follows is the
        // one the caller gets back.
        storeGrid(chooseStore).getChildAt(0).performClick();
        Activity hub = AppHost.follow(chooseStore);
        assertEquals(HubActivity.class, hub.getClass());
        AuthTest.title(hub);
        return hub;
    }

    /** Signs in at the skipped-user gate the hub started, and hands the gate's result back to the hub. */
    static void signInAtGate(Activity hub, int requestCode) throws Exception {
        // The hub must already have started the gate for result with requestCode. The intent is
        // checked by class name, then by its request code, before the gate is started from it.
        Intent gateIntent = AppHost.waitForStartedActivity(hub);
        assertEquals(SkippedUserAuthActivity.class.getName(), gateIntent.getComponent().getClassName());
        assertEquals(requestCode, shadowOf(hub).getNextStartedActivityForResult().requestCode);
        Activity gate = AppHost.start(SkippedUserAuthActivity.class, gateIntent);
        String email = AuthTest.newEmail();
        // The user is created on the server with the same password that is typed into the sign-in
        // form below.
        server.addUser(email, "secret1", "Gate", "User");
        gate.findViewById(R.id.login_btn).performClick();
        Intent signInIntent = AppHost.waitForStartedActivity(gate);
        Activity signIn = AppHost.start(SignInActivity.class, signInIntent);
        AuthTest.type(signIn, R.id.user_sigin_in_email_et, email);
        AuthTest.type(signIn, R.id.user_sigin_in_password_et, "secret1");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        // Sign-in ends by finishing itself, so its result code is read only once isFinishing turns
        // true.
        AuthTest.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return signIn.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // The gate gets sign-in's OK through its original request intent, and it must finish with
        // OK at once for the hub to resume.
        shadowOf(gate).receiveResult(signInIntent, Activity.RESULT_OK, null);
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        // Once the hub gets the gate's OK, the session must already be authenticated, and the hub
        // resumes the action behind requestCode.
        shadowOf(hub).receiveResult(gateIntent, Activity.RESULT_OK, null);
        assertTrue(MslGlobals.UserSession.isAuth());
    }

    @Test
    public void chooseStoreTapCreatesFirstListAndOpensHome() throws Exception {
        // For a new account AppHost.signIn returns the store choice, as the next assertion
        // requires.
        Activity chooseStore = AppHost.signIn(AuthTest.newEmail());
        assertEquals(ChooseStoreActivity.class, chooseStore.getClass());
        RecyclerView grid = storeGrid(chooseStore);
        // One grid cell per store in the global store map, so the adapter count must equal the map
        // size.
        assertEquals(MslGlobals.Stores.getStoreIdToStoreMap().size(), grid.getAdapter().getItemCount());
        // The second cell is tapped, so the active list's store must be the store at position 1.
        grid.getChildAt(1).performClick();
        Activity hub = AppHost.follow(chooseStore);
        assertEquals(HubActivity.class, hub.getClass());
        // Back from the home does not lead to the store choice again
        assertTrue(chooseStore.isFinishing());
        // The new list takes the default name, and its title shows the count 0 for a list with no
        // items.
        assertEquals(AuthTest.getString(R.string.default_list_name) + " (0)", AuthTest.title(hub));
        assertEquals(MslGlobals.Stores.getStoreAtPosition(1).getId(), MslGlobals.ActiveListCache.getStoreId());
        AppHost.screenshot(hub, "hub");
    }

    @Test
    public void skippedUserSignsInAtGateAndOrderOnlineResumes() throws Exception {
        Activity hub = skippedUserAtHome();
        shadowOf(hub).clickMenuItem(R.id.action_item_order_online);
        signInAtGate(hub, SkippedUserAuthActivity.RC_ORDER_ONLINE);
        // resumed for the now signed-in user: the list is still empty
        assertEquals(AuthTest.getString(R.string.order_online_error_no_items_in_list), AuthTest.dialogMessage());
    }

    @Test
    public void redeemCashbackResumesAfterGateWithCashbackDialog() throws Exception {
        Activity hub = skippedUserAtHome();
        shadowOf(hub).clickMenuItem(R.id.action_item_snap_receipt);
        signInAtGate(hub, SkippedUserAuthActivity.RC_REDEEM_CASHBACK);
        AppHost.idle();
        Fragment list = ((MainActivity) hub).getSupportFragmentManager().findFragmentByTag(GetListFragment.TAG);
        assertNotNull(list.getChildFragmentManager().findFragmentByTag("CashbackDialogFragment"));
    }

    @Test
    public void hubDrawerRowsStartTheirScreensAndSignOutClearsSession() throws Exception {
        // Until the follow below, this variable holds the store choice screen, not the hub.
        Activity hub = AppHost.signIn(AuthTest.newEmail());
        storeGrid(hub).getChildAt(0).performClick();
        hub = AppHost.follow(hub);
        assertEquals(HubActivity.class, hub.getClass());
        AuthTest.title(hub);
        assertNotNull(MslGlobals.UserProfile.getUserId());
        // The home button opens the drawer; the loop below then advances the main looper 50 ms at
        // a time, at most 50 steps, until the drawer reports open.
        shadowOf(hub).clickMenuItem(android.R.id.home);
        // the drawer slides in frame by frame, as the window draws
        DrawerLayout drawerLayout = (DrawerLayout) hub.findViewById(R.id.hub_drawer_layout);
        for (int frame = 0; frame < 50 && !drawerLayout.isDrawerOpen(GravityCompat.START); frame++) {
            AppHost.screenshot(hub, "hub-drawer");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        AppHost.screenshot(hub, "hub-drawer");

        // Collects one "label>target;" entry per clicked row, so a single string comparison checks
        // both the rows and the order of the rows.
        StringBuilder started = new StringBuilder();
        ListView settings = (ListView) hub.findViewById(R.id.hub_settings_lv);
        for (ListView rows : new ListView[]{(ListView) hub.findViewById(R.id.hub_drawer_lv), settings}) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                // Each row's tag holds the string resource id of its label, which also picks which
                // rows to click.
                int text = (Integer) row.getTag();
                // Separators, home and sign-out are skipped: home starts nothing, and sign-out is
                // checked on its own at the end.
                if (text != R.string.separator && text != R.string.hub_settings_sign_out && text != R.string.drawer_home) {
                    rows.performItemClick(row, i, i);
                    // The started intent is recorded by its short class name, or by its action
                    // when it has no component, as for the chooser and view intents.
                    Intent next = shadowOf(hub).getNextStartedActivity();
                    started.append(AuthTest.getString(text)).append('>').append(next.getComponent() != null
                            ? next.getComponent().getShortClassName() : next.getAction()).append(';');
                }
            }
        }
        // Drawer rows come first, then the settings rows, each in adapter order.
        assertEquals("All lists>.alllist.AllListsActivity;Create new list>.alllist.CreateNewListActivity;"
                + "About us>.settings.AboutUsActivity;Contact us>android.intent.action.CHOOSER;"
                + "Need help?>android.intent.action.CHOOSER;Terms and conditions>android.intent.action.CHOOSER;"
                + "Privacy policy>android.intent.action.CHOOSER;Rate us>android.intent.action.VIEW;"
                + "Account details>.settings.AccountDetailsActivity;Club cards>.settings.ClubCardsActivity;"
                + "Preferences>.settings.MslPreferencesActivity;Generic list>.genericlist.GenericListActivity;", started.toString());

        // Sign-out must be the last settings row.
        int signOut = settings.getAdapter().getCount() - 1;
        assertEquals(R.string.hub_settings_sign_out, settings.getAdapter().getItem(signOut));
        settings.performItemClick(settings.getAdapter().getView(signOut, null, settings), signOut, signOut);
        // A one-element array, because the anonymous supplier can only capture effectively final
        // locals and still has to return the intent it found.
        final Intent[] next = new Intent[1];
        AuthTest.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The next start is read from the application, not the hub, and the loop waits
                // until one appears.
                return (next[0] = shadowOf(AppHost.app()).getNextStartedActivity()) != null;
            }
        });
        assertEquals(MainAuthActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(MslGlobals.UserSession.isAuth());
        assertEquals(null, MslGlobals.ActiveListCache.getList());
        // the signed-out user's profile goes with the session
        assertEquals(null, MslGlobals.UserProfile.getUserId());
        // the server's session is anonymous again: the same cookie-less start offers the auth options
        assertEquals(MainAuthActivity.class, AuthTest.authOptions().getClass());
    }

    /** A host for the home's product carousel, which no screen hosts yet. */
    public static class CarouselHost extends MslBaseFragmentActivity implements ProductCarouselFragment.IOnProductsLoadedListener {
        /**
         * Counts onFinishedLoading calls; the carousel test waits for exactly one.
         */
        int finished;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it applies before any view is inflated.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame takes the container id, because the test adds the carousel fragment into
            // R.id.main_fragment_container.
            frame.setId(R.id.main_fragment_container);
            setContentView(frame);
        }

        @Override
        public void onStartedLoading() {
        }

        @Override
        public void onFinishedLoading() {
            finished++;
        }

        @Override
        protected MslTrackPageViewEntity getPageViewEntity() {
            return null;
        }
    }

    @Test
    public void productCarouselFinishesLoadingWhenShelfFailsToLoad() throws Exception {
        // A shelf with a key, a name and action text, enough for newInstance to build the
        // fragment.
        SettingsGetShoppingEnv.Carousel topDeals = new SettingsGetShoppingEnv.Carousel();
        topDeals.setKey("top-deals");
        topDeals.setName("Top Deals");
        topDeals.setAllActionText("See all");
        final CarouselHost host = AppHost.start(CarouselHost.class, new Intent(AppHost.app(), CarouselHost.class));
        ProductCarouselFragment carousel = ProductCarouselFragment.newInstance(topDeals);
        host.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, carousel).commitNow();
        // Binds a loopback socket on a free port, then closes it, so nothing listens there and
        // requests to that port are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        // Points requests at the dead port, so the shelf load below fails.
        MslStorageManager.getInstance().setBackdoorUrl("http://127.0.0.1:" + closed.getLocalPort() + "/api");
        try {
            // Even though the load fails, the listener must still get onFinishedLoading, once.
            carousel.loadProducts(1);
            AuthTest.waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return host.finished == 1;
                }
            });
            // handled by the carousel: no error page
            assertEquals(null, shadowOf(AppHost.app()).getNextStartedActivity());
        } finally {
            // Runs in finally, so it is called whether the wait and the assertion pass or fail.
            AppHost.server();
        }
    }
}
