/*
 * Robolectric tests of deep links, each sent to DeeplinkActivity and followed to the screen the
 * app ends up on. The app-scheme test signs in and runs the Product, Shelf, TopDeals, Search,
 * AddProduct, Recipe, List and Scan commands. It checks titles of the form "name (count)",
 * fragments by tag and the active list. The second test sends an http link while signed out, the
 * same link while signed in, and a push intent with the link in its extras. The helpers open,
 * title and waitFor are shared by both tests.
 */
package com.jalneren.mysuperlist.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.login.onboarding.ChooseStoreActivity;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.scan.BarcodeScannerActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** Deep links: the app scheme, the http form and push extras, each command, and a user not signed in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeeplinkTest {

    @Test
    public void appSchemeLinksRunTheirCommands() throws Exception {
        AppHost.home("links@example.com");
        // The product page fragment is added asynchronously after the activity starts, so its tag
        // is polled before the assertion.
        final AppCompatActivity product = (AppCompatActivity) open("mysuperlist:/deeplink?command=Product&parameter=121");
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return product.getSupportFragmentManager().findFragmentByTag("ProductPageFragment") != null;
            }
        });
        assertNotNull(product.getSupportFragmentManager().findFragmentByTag("ProductPageFragment"));
        // A screen title ends with the item count in parentheses, for example "Milk (3)"; title()
        // waits until such a title is set.
        assertEquals("Milk (3)", title(open("mysuperlist://Shelf/dairy/milk")));
        // The TopDeals parameter is a JSON object, URI-encoded so its quotes, braces and colons
        // survive inside the query string.
        assertEquals("Top Deals (4)", title(open("mysuperlist:/deeplink?command=TopDeals&parameter=" + Uri.encode("{\"StoreID\":1,\"Shelf\":\"top-deals\"}"))));
        assertEquals("beans (2)", title(open("mysuperlist:/deeplink?command=Search&parameter=beans")));

        // AddProduct takes a JSON array of product id and quantity pairs. Adding ids 121 and 151
        // gives the active list two items, which the wait checks.
        open("mysuperlist:/deeplink?command=AddProduct&parameter=" + Uri.encode("[{\"id\":121,\"q\":2},{\"id\":151,\"q\":1}]"));
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return MslGlobals.ActiveListCache.getList().getItemsCount() == 2;
            }
        });
        // With IsNewList true the recipe's products are put in a list named after the recipe, so
        // the wait is on the active list's name.
        open("mysuperlist:/deeplink?command=Recipe&parameter=" + Uri.encode("{\"StoreID\":1,\"RecipeID\":\"bolognese\",\"IsNewList\":true}"));
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "Spaghetti Bolognese".equals(MslGlobals.ActiveListCache.getList().getName());
            }
        });
        final AppCompatActivity list = (AppCompatActivity) open("mysuperlist:/deeplink?command=List");
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getSupportFragmentManager().findFragmentByTag("GetListFragment") != null;
            }
        });
        assertEquals("Spaghetti Bolognese (5)", list.getSupportActionBar().getTitle().toString());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mysuperlist:/deeplink?command=Scan"), AppHost.app(), DeeplinkActivity.class);
        // The Scan link is followed in two steps. The intent DeeplinkActivity starts is taken from
        // the queue and used to start MainActivity, whose next started-for-result intent must
        // resolve to the barcode scanner.
        Activity scan = AppHost.start(MainActivity.class, AppHost.waitForStartedActivity(AppHost.start(DeeplinkActivity.class, link)));
        assertEquals(BarcodeScannerActivity.class.getName(), Shadows.shadowOf(scan).getNextStartedActivityForResult().intent
                .resolveActivity(scan.getPackageManager()).getClassName());
    }

    @Test
    public void httpAndPushLinksGoThroughTheStart() throws Exception {
        // not signed in (as in a fresh process), tour seen: the start makes a skipped user and carries the link through
        // all lists, which has none for them, to choose store
        MslGlobals.UserSession.setIsAuth(false);
        MslGlobals.UserSession.setIsSkipped(false);
        LocalStorage.getInstance().putBooleanToPref("tourAccomplished", true);
        AppHost.server();
        // With no session, the link goes through the start flow and comes out at choose store. The
        // link's data travels along, so the query parameter is still "milk" there.
        Activity first = open("http://www.mysuperlist.co.uk/link?command=Search&parameter=milk");
        assertEquals(ChooseStoreActivity.class, first.getClass());
        assertEquals("milk", first.getIntent().getData().getQueryParameter("parameter"));

        AppHost.home("push@example.com");
        // Once signed in, the same link lands on the hub with the search results, "milk (3)".
        Activity hub = open("http://www.mysuperlist.co.uk/link?command=Search&parameter=milk");
        assertEquals(HubActivity.class, hub.getClass());
        assertEquals("milk (3)", title(hub));

        Intent push = new Intent(AppHost.app(), DeeplinkActivity.class);
        // A push carries the link in the "URL" extra, with a "Banner" extra, instead of as the
        // intent's data.
        push.putExtra("URL", "mysuperlist:/deeplink?command=Search&parameter=beans").putExtra("Banner", "42");
        Activity pushed = AppHost.follow(AppHost.start(DeeplinkActivity.class, push));
        assertEquals(HubActivity.class, pushed.getClass());
        assertEquals("beans (2)", title(pushed));
    }

    /** Opens a link (or a push with extras) as the system would: DeeplinkActivity, then where the app goes. */
    static Activity open(String link) throws Exception {
        // An explicit ACTION_VIEW intent with the link as data, sent straight to DeeplinkActivity
        // as a tap on the link would deliver it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link), AppHost.app(), DeeplinkActivity.class);
        return AppHost.follow(AppHost.start(DeeplinkActivity.class, view));
    }

    /**
     * Polls until the action bar title is set and ends with ")". A title shown before the count
     * arrives, such as "milk", is skipped. If the wait gives up, whatever title is there is
     * returned, and the caller's assertEquals reports the difference.
     */
    static String title(final Activity activity) throws InterruptedException {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                CharSequence t = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
                return t != null && t.toString().endsWith(")");
            }
        });
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    /**
     * The result of waitUntil is dropped, so a condition that never holds does not fail here; the
     * assertions that follow each call do that.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppHost.waitUntil(condition, 10000);
    }
}
