/*
 * Robolectric tests walk start-up routing and the sign-in paths (tour, auth options, sign in,
 * register, forgot password, skip and the social connect buttons) against the test server from
 * AppHost.server(). Most tests build an account with a list through accountWithList, sign out,
 * then drive a screen by typing into fields, clicking buttons and following the activities it
 * starts with AppHost.follow or waitForStartedActivity. The "tourAccomplished" preference is
 * cleared before and after each test so launches start at the tour unless a test sets it, and the
 * LoginManager and Plus accounts are reset afterwards. Server flags changed for one check are
 * restored in finally blocks. The public static helpers can be reused by other test classes.
 */
package com.jalneren.mysuperlist.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.alllist.AllListsActivity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.login.onboarding.ChooseStoreActivity;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.login.onboarding.TourActivity;
import com.jalneren.mysuperlist.offline.NoInternetConnectionActivity;
import com.jalneren.mysuperlist.utils.apiversion.VersionNotSupportedActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mslserver.MslServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start and routing, the tour, sign-in, register, forgot password, skip and social connect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthTest {
    /**
     * Incremented on each newEmail call; together with System.nanoTime it keeps addresses distinct
     * within and across runs.
     */
    private static int sUser;
    private MslServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        LocalStorage.getInstance().removeFromPref("tourAccomplished");
    }

    @After
    public void tearDown() {
        LocalStorage.getInstance().removeFromPref("tourAccomplished");
        // Clears the connect accounts set by a test so later tests start without one.
        LoginManager.setAccount(null);
        Plus.setAccount(null, null);
    }

    public static String newEmail() {
        // The first call uses 1, since the counter is incremented before use.
        return "auth" + (++sUser) + "-" + System.nanoTime() + "@example.com";
    }

    public static void waitFor(BooleanSupplier condition) throws Exception {
        assertTrue(AppHost.waitUntil(condition, 10000));
    }

    /** The message of the dialog the app shows next (progress dialogs aside); the dialog is then closed. */
    public static String dialogMessage() throws Exception {
        // ProgressDialog is an AlertDialog, so the spinner shown during a request would otherwise
        // match before the message dialog appears.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && !(d instanceof ProgressDialog);
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing makes the next call wait for a newer showing dialog instead of returning this
        // one again; String.valueOf turns a missing message into "null".
        dialog.dismiss();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** An account that already has an active list: signed in once, a store chosen, then signed out. */
    public static String accountWithList() throws Exception {
        String email = newEmail();
        Activity chooseStore = AppHost.signIn(email);
        final RecyclerView grid = (RecyclerView) chooseStore.findViewById(R.id.choose_store_recycler_view);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return grid.getChildCount() > 0;
            }
        });
        // Picking the first store ends on the hub, which means the account now has an active list.
        grid.getChildAt(0).performClick();
        assertEquals(HubActivity.class, AppHost.follow(chooseStore).getClass());
        return email;
    }

    public static void signOut() throws Exception {
        MslGlobals.UserSession.clearUserSessionOnly();
        AppHost.server();
    }

    /** The auth options screen, as the start shows it once the tour was seen. */
    public static Activity authOptions() throws Exception {
        // With the preference set, a launch skips the tour and lands on MainAuthActivity, which is
        // asserted.
        LocalStorage.getInstance().putBooleanToPref("tourAccomplished", true);
        Activity auth = AppHost.launch();
        assertEquals(MainAuthActivity.class, auth.getClass());
        return auth;
    }

    @Test
    public void startRoutesToUpdatePageOfflinePageAuthOrHome() throws Exception {
        // A required minimum the app does not meet routes the launch to the update page; finally
        // restores "3.0.0" for later tests.
        server.setApiMinimalVersion("99.0.0");
        try {
            assertEquals(VersionNotSupportedActivity.class, AppHost.launch().getClass());
        } finally {
            server.setApiMinimalVersion("3.0.0");
        }
        LocalStorage.getInstance().putBooleanToPref("tourAccomplished", true);
        assertEquals(MainAuthActivity.class, AppHost.launch().getClass());

        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info makes the device look offline to the splash screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = AppHost.start(SplashScreen.class, new Intent(AppHost.app(), SplashScreen.class));
        // Advancing the looper by SPLASH_DELAY runs the splash's delayed routing, which then
        // starts the offline page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.SPLASH_DELAY));
        assertEquals(NoInternetConnectionActivity.class, AppHost.follow(splash).getClass());
    }

    @Test
    public void signInOpensHomeOnActiveListAndClosesAuthOptions() throws Exception {
        String email = accountWithList();
        // The stored session alone routes a launch to the hub.
        assertEquals(HubActivity.class, AppHost.launch().getClass());
        signOut();
        Activity auth = authOptions();
        auth.findViewById(R.id.login_btn).performClick();
        Intent signInIntent = AppHost.waitForStartedActivity(auth);
        Activity signIn = AppHost.start(SignInActivity.class, signInIntent);
        type(signIn, R.id.user_sigin_in_email_et, email);
        type(signIn, R.id.user_sigin_in_password_et, "wrong-password");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        // A wrong password shows the server's message and leaves the user signed out.
        assertEquals("The email address or password is incorrect", dialogMessage());
        assertFalse(MslGlobals.UserSession.isAuth());

        type(signIn, R.id.user_sigin_in_password_et, "secret1");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        Activity hub = AppHost.follow(signIn);
        assertEquals(HubActivity.class, hub.getClass());
        assertTrue(MslGlobals.UserSession.isAuth());
        // The hub opens on the account's active list, titled with the default name and (0) items.
        assertEquals(getString(R.string.default_list_name) + " (0)", title(hub));
        // Delivering RESULT_OK for the sign-in request makes the auth options screen finish.
        shadowOf(auth).receiveResult(signInIntent, Activity.RESULT_OK, null);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void registerGoesToAllListsThenChooseStore() throws Exception {
        String taken = newEmail();
        server.addUser(taken, "secret1", "Ann", "Other");
        Activity auth = authOptions();
        auth.findViewById(R.id.register_btn).performClick();
        Activity register = AppHost.start(RegisterActivity.class, AppHost.waitForStartedActivity(auth));
        type(register, R.id.user_register_name_et, "Ann Smith");
        type(register, R.id.user_register_email_et, taken);
        type(register, R.id.user_register_password_et, "secret1");
        register.findViewById(R.id.user_register_btn).performClick();
        // The first submit has no postcode, so the postcode error comes before any server check.
        assertEquals(getString(R.string.register_wrong_post_code_text), dialogMessage());

        type(register, R.id.user_register_postcode_et, "SW1A 1AA");
        register.findViewById(R.id.user_register_btn).performClick();
        // With a postcode the server is reached, and it refuses the address added to it above.
        assertEquals("An account with this email address already exists", dialogMessage());

        type(register, R.id.user_register_email_et, newEmail());
        register.findViewById(R.id.user_register_btn).performClick();
        Intent next = AppHost.waitForStartedActivity(register);
        // A new address registers and leads to all lists, which, with no store chosen yet, moves
        // on to choose store.
        assertEquals(AllListsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ChooseStoreActivity.class, AppHost.follow(AppHost.start(AllListsActivity.class, next)).getClass());
        assertTrue(MslGlobals.UserSession.isAuth());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    @Test
    public void forgotPasswordShowsServerErrorThenMailSentLink() throws Exception {
        String email = newEmail();
        server.addUser(email, "secret1", "Ann", "Smith");
        Activity signIn = AppHost.start(SignInActivity.class, new Intent(AppHost.app(), SignInActivity.class));
        signIn.findViewById(R.id.user_sign_in_forgot_password_tv).performClick();
        Activity forgot = AppHost.start(ForgotPasswordActivity.class, AppHost.waitForStartedActivity(signIn));
        type(forgot, R.id.user_forgot_password_email_et, "nobody@example.com");
        forgot.findViewById(R.id.user_forgot_password_btn).performClick();
        // An unknown address gets the server's error message in a dialog.
        assertEquals("No account was found for this email address", dialogMessage());

        type(forgot, R.id.user_forgot_password_email_et, email);
        forgot.findViewById(R.id.user_forgot_password_btn).performClick();
        final TextView result = (TextView) forgot.findViewById(R.id.user_forgot_password_result_tv);
        final String sent = getString(R.string.forgot_password_reset_mail_sent);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return result.getText().toString().startsWith(sent);
            }
        });
        Spanned text = (Spanned) result.getText();
        // Spans are looked up only after the sent message, so the link found is the one appended
        // to it.
        ClickableSpan[] links = text.getSpans(sent.length(), text.length(), ClickableSpan.class);
        assertEquals(getString(R.string.forgot_password_sign_in_link), text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Clicking the link closes the forgot-password screen.
        links[0].onClick(result);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void skipOnlyWhenServerAllowsItAndSkippedUserStartsAtHome() throws Exception {
        server.setSkipEnabled(false);
        try {
            // With skipping disabled on the server, the skip button is gone; finally turns it back
            // on.
            assertEquals(View.GONE, authOptions().findViewById(R.id.skip_btn).getVisibility());
        } finally {
            server.setSkipEnabled(true);
        }
        Activity auth = authOptions();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.skip_btn).getVisibility());
        AppHost.screenshot(auth, "auth-options");
        auth.findViewById(R.id.skip_btn).performClick();
        Activity chooseStore = AppHost.follow(auth);
        assertEquals(ChooseStoreActivity.class, chooseStore.getClass());
        // Skipping marks the session as skipped without signing in.
        assertTrue(MslGlobals.UserSession.isSkipped());
        assertFalse(MslGlobals.UserSession.isAuth());
        final RecyclerView grid = (RecyclerView) chooseStore.findViewById(R.id.choose_store_recycler_view);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return grid.getChildCount() > 0;
            }
        });
        grid.getChildAt(1).performClick();
        assertEquals(HubActivity.class, AppHost.follow(chooseStore).getClass());
        // After a store is chosen, a new launch goes straight to the hub for the skipped user.
        assertEquals(HubActivity.class, AppHost.launch().getClass());
    }

    @Test
    public void facebookAndGoogleConnectRouteLikeSignIn() throws Exception {
        String email = accountWithList();
        signOut();
        JSONObject me = new JSONObject().put("id", "fb1").put("name", "Ann Smith").put("first_name", "Ann")
                .put("last_name", "Smith").put("gender", "female");
        LoginManager.setAccount(me);
        Activity auth = authOptions();
        auth.findViewById(R.id.fb_connect_btn).performClick();
        // A profile without an email shows the missing-permission message and does not sign in.
        assertEquals(getString(R.string.permissions_email_missing_msg), dialogMessage());

        me.put("email", email);
        auth.findViewById(R.id.fb_connect_btn).performClick();
        // With the existing account's email the connect routes to the hub like a sign-in and
        // closes auth options.
        assertEquals(HubActivity.class, AppHost.follow(auth).getClass());
        assertTrue(auth.isFinishing());
        assertTrue(MslGlobals.UserSession.isAuth());

        signOut();
        Plus.setAccount(newEmail(), new Person("Bob", "Brown", Person.Gender.MALE, null));
        auth = authOptions();
        auth.findViewById(R.id.google_connect_btn).performClick();
        Activity next = AppHost.follow(auth);
        // A new Google address has no list yet, so it lands on choose store while signed in.
        assertEquals(ChooseStoreActivity.class, next.getClass());
        assertTrue(MslGlobals.UserSession.isAuth());
    }

    /** The action bar title, e.g. the active list's name and item count on the home. */
    public static String title(final Activity activity) throws Exception {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                CharSequence t = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
                // The title ends with ")" only once the item count is filled in, so this waits for
                // the loaded title.
                return t != null && t.toString().endsWith(")");
            }
        });
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    public static String getString(int id) {
        return AppHost.app().getString(id);
    }

    @Test
    public void tourEndSetsTourAccomplishedAndSignsIn() throws Exception {
        String email = accountWithList();
        signOut();
        Activity tour = AppHost.launch();
        assertEquals(TourActivity.class, tour.getClass());
        ViewPager pager = (ViewPager) tour.findViewById(R.id.tour_pager);
        pager.setCurrentItem(2, false);
        AppHost.idle();
        // Page 2 does not set the flag; it is written on reaching page 3.
        assertFalse(LocalStorage.getInstance().getBooleanFromPref("tourAccomplished"));
        pager.setCurrentItem(3, false);
        AppHost.idle();
        assertTrue(LocalStorage.getInstance().getBooleanFromPref("tourAccomplished"));

        // The sign-in button is inside the pager's page, so it is looked up from the pager.
        pager.findViewById(R.id.login_btn).performClick();
        Intent signInIntent = AppHost.waitForStartedActivity(tour);
        Activity signIn = AppHost.start(SignInActivity.class, signInIntent);
        type(signIn, R.id.user_sigin_in_email_et, email);
        type(signIn, R.id.user_sigin_in_password_et, "secret1");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        assertEquals(HubActivity.class, AppHost.follow(signIn).getClass());
        assertTrue(signIn.isFinishing());
        // The tour finishes once it gets RESULT_OK for its sign-in request, as the auth options
        // screen does.
        shadowOf(tour).receiveResult(signInIntent, Activity.RESULT_OK, null);
        assertTrue(tour.isFinishing());
    }
}
