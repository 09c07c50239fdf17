/*
 * Robolectric tests that drive the sign-in, splash and offline pages and check which error
 * activity opens and what its links start. signInWith fills the sign-in form, waits until either
 * the application or the sign-in activity records a started activity, then follows it. One test
 * points the app's requests at a loopback port that was just closed, so they are refused. Another
 * raises the server's minimal API version above the client's. The last starts offline, then
 * reports the connection back and expects the splash again.
 */
package com.jalneren.mysuperlist.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.SignInActivity;
import com.jalneren.mysuperlist.offline.NoInternetConnectionActivity;
import com.jalneren.mysuperlist.utils.apiversion.VersionNotSupportedActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Error and offline pages: maintenance and version pages from request failures, the e-mail and market links, the offline page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErrorPagesTest {

    /**
     * Types an e-mail and a fixed password, taps the button, and returns the activity the app
     * starts next, whichever of the application or the sign-in activity recorded that start.
     */
    private static Activity signInWith(String email) throws Exception {
        Activity signIn = AppHost.start(SignInActivity.class, new Intent(AppHost.app(), SignInActivity.class));
        ((EditText) signIn.findViewById(R.id.user_sigin_in_email_et)).setText(email);
        ((EditText) signIn.findViewById(R.id.user_sigin_in_password_et)).setText("secret1");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        // a refused connection is retried once, 2.5 s later
        AppHost.waitUntil(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null
                || shadowOf(signIn).peekNextStartedActivity() != null, 15000);
        return AppHost.follow(signIn);
    }

    /**
     * Points requests at a closed port and expects the maintenance page, whose e-mail link must
     * write to the address its text shows.
     */
    @Test
    public void serverDownShowsMaintenancePageWhoseEmailLinkWritesToUs() throws Exception {
        AppHost.server();
        int closedPort;
        // Port 0 lets the system pick a free loopback port; the socket closes at the end of the
        // try, so afterwards nothing listens there and connections are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        // The app's requests now go to that closed port.
        MslStorageManager.getInstance().setBackdoorUrl("http://127.0.0.1:" + closedPort + "/api");

        Activity page = signInWith("down@example.com");
        AppHost.screenshot(page, "server-down");
        assertEquals(ServerIsDownActivity.class, page.getClass());
        TextView text = (TextView) page.findViewById(R.id.descriptive_msg_tv);
        String email = page.getString(R.string.contact_us_email);
        // The message must contain the contact address from R.string.contact_us_email.
        assertTrue(text.getText().toString().contains(email));

        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // A mailto URI's scheme-specific part is the bare address, so it must equal the resource
        // string.
        assertEquals(email, mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void requestRefusedForAnOldClientOpensVersionPageWhosePlayButtonOpensTheMarket() throws Exception {
        AppHost.server().addUser("old@example.com", "secret1", "Old", "Client");
        // A minimal API version of 9.0.0 is set so that the server refuses this client.
        AppHost.server().setApiMinimalVersion("9.0.0");
        Activity page;
        try {
            page = signInWith("old@example.com");
        } finally {
            // Restored in finally so that, even if sign-in throws, the server is back at 3.0.0 for
            // other tests using AppHost.server().
            AppHost.server().setApiMinimalVersion("3.0.0");
        }
        assertEquals(VersionNotSupportedActivity.class, page.getClass());

        page.findViewById(R.id.version_not_supported_gp_iv).performClick();
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI names the app's package, which opens its store page.
        assertEquals("market://details?id=com.jalneren.mysuperlist", market.getData().toString());
    }

    @Test
    public void offlineStartShowsNoInternetPageAndReconnectGoesBackToTheStart() throws Exception {
        AppHost.server();
        // Offline before the splash starts; null, as no activity exists yet to be told.
        AppHost.setOnline(null, false);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // One second of main-looper time lets the splash check the connection and start the
        // offline page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent offline = AppHost.waitForStartedActivity(splash.get());
        splash.pause().stop().destroy(); // the finished splash leaves, as on a device
        // Robolectric records started intents but does not launch them, so the offline page is
        // started here from the recorded intent.
        Activity page = AppHost.start(NoInternetConnectionActivity.class, offline);
        assertEquals(NoInternetConnectionActivity.class, page.getClass());
        assertEquals(page.getString(R.string.internet_connectivity_problem_title),
                ((TextView) page.findViewById(R.id.internet_connection_title_tv)).getText().toString());
        AppHost.setOnline(page, false); // the sticky connectivity state delivered on registration

        // Going online makes the page start SplashScreen again and finish itself, as the next two
        // checks show.
        AppHost.setOnline(page, true);
        Intent next = AppHost.waitForStartedActivity(page);
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
