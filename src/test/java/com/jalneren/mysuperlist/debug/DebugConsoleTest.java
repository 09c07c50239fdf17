/*
 * Robolectric tests of the debug console and the hidden way into it. The first test opens the
 * console from the home drawer's machine-mode row. It reads the tab titles from the pager, checks
 * the user and device ids, sends a test price alert and sees a failing REST call land on the Oops
 * page. The second taps the onboarding header three times, types a wrong password and checks that
 * nothing debug-related stays open or enabled. The third changes the server URL through its dialog
 * and checks that the app signs out and restarts from the splash. Each test sets the storage
 * singleton's debug mode first.
 */
package com.jalneren.mysuperlist.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.MainAuthActivity;
import com.jalneren.mysuperlist.utils.OopsActivity;

import mslserver.MslServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The debug backdoor (three taps, password) and the debug console reached from the home's drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugConsoleTest {

    /**
     * Finds the dialog fragment added under the tag and searches its dialog's views for the id. It
     * returns null when no fragment has that tag or its dialog is not created yet, so a caller
     * that casts or clicks the result must only call it once the dialog is showing.
     */
    private static View dialogView(FragmentActivity activity, String tag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(id);
    }

    /** Signs in, picks the first store and opens the home's "machine mode" row. */
    private static Activity openConsoleFromHome(String email) throws Exception {
        Activity chooseStore = AppHost.signIn(email);
        final RecyclerView stores = (RecyclerView) chooseStore.findViewById(R.id.choose_store_recycler_view);
        // The store list fills asynchronously after sign-in, so clicking child 0 before it has
        // rows would fail. The wait gives up after 10000.
        AppHost.waitUntil(() -> stores.getChildCount() > 0, 10000);
        stores.getChildAt(0).performClick();
        Activity hub = AppHost.follow(chooseStore);
        ListView drawer = (ListView) hub.findViewById(R.id.hub_drawer_lv);
        // Each drawer row is built through the adapter with no recycled view, because rows need
        // not be laid out on screen. A row's tag holds the string resource id of its label, and
        // the first row tagged with the machine-mode string is clicked. Every row is expected to
        // carry an Integer tag.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (((Integer) row.getTag()) == R.string.drawer_machine_mode) {
                drawer.performItemClick(row, i, i);
                return AppHost.follow(hub);
            }
        }
        // Without a machine-mode row the hub itself is returned, so the caller's class check fails
        // rather than a null dereference.
        return hub;
    }

    @Test
    public void debugConsoleFromTheHomeDrawerShowsItsTabsAndSendsTheTestCommands() throws Exception {
        final MslServer server = AppHost.server();
        MslStorageManager.getInstance().setDebugMode(true); // behind the password dialog
        // The device id is written before the console opens so the console's device id field can
        // show it; the same string is asserted below.
        Settings.Secure.putString(AppHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
        Activity console = openConsoleFromHome("debug@example.com");
        assertEquals(MslDebugActivity.class, console.getClass());
        // the tab strip is Robolectric's TabHost stand-in: the pages are read from the pager they switch
        ViewPager pager = (ViewPager) console.findViewById(R.id.pager);
        // Every title is followed by one space, which is why the expected string ends with a
        // space. The title order also fixes the page indexes used below: General 0, REST 1, Geo 2,
        // Feeds 3, Notifications 4.
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(pager.getAdapter().getPageTitle(i)).append(' ');
        }
        assertEquals("General REST Geo Feeds Notifications ", titles.toString());
        assertEquals(MslGlobals.UserProfile.getUserId(), ((TextView) console.findViewById(R.id.user_id_tv)).getText().toString());
        assertEquals("5e1f00d5a1b2c3d4", ((TextView) console.findViewById(R.id.device_id_tv)).getText().toString());
        AppHost.screenshot(console, "debug-console");

        pager.setCurrentItem(2); // geo
        AppHost.idle();
        // The geo page fills its location text only once the looper has run, hence the idle before
        // reading it.
        assertTrue(((TextView) console.findViewById(R.id.location_tv)).getText().toString().startsWith("Lat = "));
        pager.setCurrentItem(3); // feeds
        // The feeds page is passed through without idling; only the notifications page has to be
        // laid out before its button is clicked.
        pager.setCurrentItem(4); // notifications test
        AppHost.idle();
        console.findViewById(R.id.test_price_alert_btn).performClick();
        // The server session is looked up by the cookie the app stored at sign-in. The test passes
        // only once exactly one notification has been sent for it.
        assertTrue(AppHost.waitUntil(() -> server.session(MslStorageManager.getInstance().getCookie()).notificationsSent == 1, 10000));

        pager.setCurrentItem(1); // REST: a request the server fails opens the Oops page
        AppHost.idle();
        console.findViewById(R.id.throw_remote_ex_btn).performClick();
        Activity oops = AppHost.follow(console);
        assertEquals(OopsActivity.class, oops.getClass());
        String text = ((TextView) oops.findViewById(R.id.descriptive_msg_tv)).getText().toString();
        // The Oops page's message has to contain the contact-us address from the app's strings.
        assertTrue(text.contains(oops.getString(R.string.contact_us_email)));
    }

    @Test
    public void threeTapsOpenThePasswordDialogAndAWrongPasswordKeepsDebugOff() throws Exception {
        AppHost.server();
        MslStorageManager.getInstance().setDebugMode(true);
        MainAuthActivity auth = AppHost.start(MainAuthActivity.class, new Intent(AppHost.app(), MainAuthActivity.class));
        View top = auth.findViewById(R.id.on_boarding_top);
        // Three separate taps at point (10, 10), each a down and an up 50 ms later. The idle after
        // each lets the view handle one tap before the next arrives.
        for (int tap = 0; tap < 3; tap++) {
            long t = SystemClock.uptimeMillis();
            top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            AppHost.idle();
        }
        String tag = "MslDebugDebugPasswordDialogFragment";
        ((EditText) dialogView(auth, tag, R.id.password_et)).setText("not the password");
        dialogView(auth, tag, R.id.password_accept_btn).performClick();
        AppHost.idle();

        // With the wrong password the debug flag reads false, even though setDebugMode(true) was
        // called before the taps.
        assertFalse(MslStorageManager.getInstance().getIsDebugEnabled());
        // The password dialog is gone, the change-URL dialog that follows a correct password never
        // opened, and the drawer has no machine-mode row.
        assertNull(auth.getSupportFragmentManager().findFragmentByTag(tag));
        assertNull(auth.getSupportFragmentManager().findFragmentByTag("MslDebugChangeURLDialogFragment"));
        assertFalse(MslGlobals.DrawerParams.getDrawerPositions().contains(R.string.drawer_machine_mode));
    }

    @Test
    public void changeUrlDialogStoresTheNewServerAndRestartsFromTheSplash() throws Exception {
        MslServer server = AppHost.server();
        MslStorageManager.getInstance().setDebugMode(true);
        // The console is started directly here; the drawer route is covered by the first test.
        FragmentActivity console = (FragmentActivity) AppHost.start(MslDebugActivity.class, new Intent(AppHost.app(), MslDebugActivity.class));
        ((ViewPager) console.findViewById(R.id.pager)).setCurrentItem(1); // REST
        AppHost.idle();
        console.findViewById(R.id.change_url_btn).performClick();
        AppHost.idle();
        String tag = "MslDebugChangeURLDialogFragment";
        EditText url = (EditText) dialogView(console, tag, R.id.url_et);
        // The dialog opens filled with the URL the app currently talks to, which is the test
        // server's base URL.
        assertEquals(server.baseUrl(), url.getText().toString());

        // The new URL still points at the same test server port, so the restarted app can reach
        // the server.
        String other = "http://localhost:" + server.port() + "/api";
        url.setText(other);
        // Only the button inside the dialog is clicked here; the console has its own
        // change_url_btn, which is why the lookup goes through dialogView.
        dialogView(console, tag, R.id.change_url_btn).performClick();
        // Accepting the dialog stores the URL as the backdoor URL, ends the user session, starts
        // the splash screen and finishes the console. All four are checked without an idle in
        // between.
        assertEquals(other, MslStorageManager.getInstance().getBackdoorUrl());
        assertFalse(MslGlobals.UserSession.isUser());
        assertEquals(SplashScreen.class.getName(), AppHost.waitForStartedActivity(console).getComponent().getClassName());
        assertTrue(console.isFinishing());
    }
}
