/*
 * Drives order-online from the list screen across the chain of screens it starts: the store
 * connect form, the sending screen, then the summary or the error page. Each test first has the
 * test server hold an account and its list, then signs in with that account. Each step takes the
 * intent the previous screen started, checks its class with next, and starts that screen itself.
 * afterStatusPolls moves the main looper's clock between the sending screen's status requests, and
 * returnResult hands a finished screen's result back to its caller, because Robolectric does not
 * link the screens.
 */
package com.jalneren.mysuperlist.orderonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.login.SignInActivity;
import com.jalneren.mysuperlist.rest.misc.MslSpiceManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order online from the list screen: the store account, the send and its status, the summary and the error page. */
@RunWith(RobolectricTestRunner.class)
public class OrderOnlineTest {

    @Test
    public void sendsTheListToTheStoreAndShowsWhatItLacks() throws Exception {
        // The list is at store 4 and holds two products; the summary below reports one of them
        // missing.
        Activity home = homeWithList("order1@example.com", 4, 101, 104); // Ocado sells no satsumas
        Activity connect = orderOnline(home);
        assertEquals("Sign in to your Ocado account", text(connect, R.id.order_online_connect_store_form_title1_tv));

        connect.findViewById(R.id.order_online_connect_from_send_btn).performClick();
        // With no email typed, sending is refused with a dialog and no screen starts.
        assertEquals("Please enter the email address of your Ocado account", latestDialogMessage());

        connect.findViewById(R.id.order_online_connect_form_forgot_password_ll).performClick();
        // The started intent wraps the page to open in EXTRA_INTENT.
        Intent forgot = AppHost.waitForStartedActivity(connect).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppHost.server().baseUrl().replace("/api", "/forgot/4"), forgot.getDataString());

        type(connect, R.id.order_online_connect_store_form_email_et, "me@ocado.example");
        type(connect, R.id.order_online_connect_store_form_password_et, "pw");
        connect.findViewById(R.id.order_online_connect_from_send_btn).performClick();
        // With both fields filled, sending starts the sending screen, and its request intent is
        // kept for returnResult below.
        Intent sendRequest = next(connect, SendingToStoreActivity.class);
        Activity sending = AppHost.start(SendingToStoreActivity.class, sendRequest);
        Intent summaryRequest = afterStatusPolls(sending, SendSummaryActivity.class);
        Activity summary = AppHost.start(SendSummaryActivity.class, summaryRequest);
        // Only one of the list's two products is missing.
        assertEquals("1 items were not found at Ocado:", text(summary, R.id.order_online_summary_report_misisng_tv));
        assertEquals("Easy Peeler Satsumas 600g",
                ((TextView) ((ViewGroup) summary.findViewById(R.id.order_online_summary_report_missing_ll)).getChildAt(0)).getText().toString());

        summary.findViewById(R.id.order_online_summary_report_continue_btn).performClick();
        Intent browser = AppHost.waitForStartedActivity(summary).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppHost.server().baseUrl().replace("/api", "/trolley/4"), browser.getDataString());

        summary.onBackPressed();
        // Back finishes the summary, and its result goes back to the sending screen, which must
        // then finish too.
        returnResult(sending, summaryRequest, summary);
        assertTrue(sending.isFinishing());
    }

    /** Store down: the status says DelegateDown, the error page's back closes the send and the connect screen. */
    @Test
    public void storeDownEndsOnTheErrorPageThenARememberedAccountSends() throws Exception {
        Activity home = homeWithList("order2@example.com", 1, 101);
        // The test server reports store 1 as down, so the status polls end on the error page
        // instead of the summary.
        AppHost.server().setStoreDown(1, true);
        Activity connect = orderOnline(home);
        type(connect, R.id.order_online_connect_store_form_email_et, "me@tesco.example");
        type(connect, R.id.order_online_connect_store_form_password_et, "pw");
        // Ticks remember, so the second connect below shows the saved account instead of the form.
        connect.findViewById(R.id.order_online_connect_store_form_remember_cb).performClick();
        connect.findViewById(R.id.order_online_connect_from_send_btn).performClick();
        Intent sendRequest = next(connect, SendingToStoreActivity.class);
        Activity sending = AppHost.start(SendingToStoreActivity.class, sendRequest);
        Intent errorRequest = afterStatusPolls(sending, SendErrorActivity.class);
        Activity error = AppHost.start(SendErrorActivity.class, errorRequest);
        assertEquals("Tesco online shopping is unavailable right now", text(error, R.id.order_online_error_header_tv));

        error.findViewById(R.id.order_online_error_action_btn).performClick();
        returnResult(sending, errorRequest, error);
        // Results pass back up the chain: error to sending, then sending to connect, which must
        // close as well.
        returnResult(connect, sendRequest, sending);
        assertTrue(connect.isFinishing());

        AppHost.server().setStoreDown(1, false);
        connect = orderOnline(home);
        // The remembered email is shown, and the changed-account row stays hidden.
        assertEquals("me@tesco.example", text(connect, R.id.order_online_connected_store_form_account_tv));
        assertEquals(View.INVISIBLE, connect.findViewById(R.id.order_online_connected_store_form_changed_account_ll).getVisibility());
        connect.findViewById(R.id.order_online_connected_store_form_continue_btn).performClick();
        sending = AppHost.start(SendingToStoreActivity.class, next(connect, SendingToStoreActivity.class));
        Activity summary = AppHost.start(SendSummaryActivity.class, afterStatusPolls(sending, SendSummaryActivity.class));
        assertEquals(View.INVISIBLE, summary.findViewById(R.id.order_online_summary_report_missing_container).getVisibility());
        summary.findViewById(R.id.order_online_summary_report_continue_btn).performClick();
        Intent browser = AppHost.waitForStartedActivity(summary).getParcelableExtra(Intent.EXTRA_INTENT);
        // The trolley page URL for store 1 carries the basket as a query, and the URL is included
        // in the failure message.
        assertTrue(browser.getDataString(), browser.getDataString().contains("/trolley/1?basket="));
    }

    @Test
    public void orderOnlineNeedsItemsAndAStoreThatTakesOrders() throws Exception {
        // A new account chooses the first store; its new list is empty, so order-online only shows
        // a dialog.
        Activity choose = AppHost.signIn("order3@example.com");
        ((RecyclerView) choose.findViewById(R.id.choose_store_recycler_view)).getChildAt(0).performClick();
        Activity home = AppHost.follow(choose);
        shadowOf(home).clickMenuItem(R.id.action_item_order_online);
        assertEquals("Your list is empty. Add some products first.", latestDialogMessage());

        // The server adds a store 16 list for the same account, and signing in again opens the
        // home on it.
        AppHost.server().addList("order3@example.com", 16, 101); // Aldi takes no online orders
        home = signInAgain("order3@example.com");
        shadowOf(home).clickMenuItem(R.id.action_item_order_online);
        assertEquals("Aldi does not offer online ordering yet.", latestDialogMessage());
    }

    @After
    public void storeBackUp() throws Exception {
        // Puts store 1 back up after every test, so a failed test does not leave it down for the
        // next one.
        AppHost.server().setStoreDown(1, false);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A fresh install; an account whose list at the store (with the products) already exists signs in once: the
     * home opens on that list.
     */
    private static Activity homeWithList(String email, int storeId, int... productIds) throws Exception {
        // The password here is the one signInAgain types.
        AppHost.server().addUser(email, "secret1", "Test", "User");
        AppHost.server().addList(email, storeId, productIds);
        return signInAgain(email);
    }

    private static Activity signInAgain(String email) throws Exception {
        // Starts sign-in directly with a fresh intent instead of going through the auth options.
        Activity signIn = AppHost.start(SignInActivity.class, new Intent(AppHost.app(), SignInActivity.class));
        type(signIn, R.id.user_sigin_in_email_et, email);
        type(signIn, R.id.user_sigin_in_password_et, "secret1");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        return AppHost.follow(signIn);
    }

    /** Taps Order online in the list screen's menu; the store account answer opens the connect screen. */
    private static Activity orderOnline(Activity home) throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_item_order_online);
        // The menu tap must start the connect screen; that screen is then started from the intent
        // the tap produced.
        return AppHost.start(ConnectRemoteStoreActivity.class, next(home, ConnectRemoteStoreActivity.class));
    }

    /** The next screen the activity asks for, which must be the expected one. */
    private static Intent next(Activity from, Class<? extends Activity> expected) throws Exception {
        Intent next = AppHost.waitForStartedActivity(from);
        // A null intent is compared as a null class name, so a missing start fails this assertion
        // instead of throwing NullPointerException.
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /**
     * Runs the status polls 5 s apart, as on a phone: the clock moves only once the sending screen has handled the
     * answer to each request it sent (a poll that a moved clock starts early cancels the one before, and its answer
     * is lost), until the screen opens its next one, which must be the expected one.
     */
    private static Intent afterStatusPolls(Activity sending, Class<? extends Activity> expected) throws Exception {
        // The sending screen's request manager counts the requests it still has to launch or is
        // still waiting on.
        MslSpiceManager requests = ((SpiceFragmentActivity) sending).getAsyncTaskManager();
        for (int i = 0; i < 5; i++) {
            // Each round first waits, up to the 10000 bound, until both counts are zero, so a
            // poll's answer has been handled before the clock moves.
            assertTrue("an answer to the sending screen never came", AppHost.waitUntil(
                    () -> requests.getRequestToLaunchCount() + requests.getPendingRequestCount() == 0, 10000));
            // peek leaves the start in the queue, so next can still wait for it and check its
            // class.
            if (shadowOf(sending).peekNextStartedActivity() != null) return next(sending, expected);
            // With nothing started yet, 5 seconds of clock time pass, which lets the screen send
            // its next status poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // After five polls with no screen started, the test fails.
        throw new AssertionError("the send never ended");
    }

    /** Hands the result of a finished screen to the one that started it, as the system does. */
    private static void returnResult(Activity caller, Intent request, Activity finished) {
        // The finished screen must really be finishing, or its result code and intent would not be
        // final.
        assertTrue(finished.isFinishing());
        // Passes on the finished screen's own result code and data, whatever they are.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Idles so the caller's response to the result has run before the test checks it.
        AppHost.idle();
    }

    private static String latestDialogMessage() throws Exception {
        // a progress dialog is an AlertDialog too: wait for the message dialog
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
        // After the wait, this is the latest dialog that is not a progress dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
