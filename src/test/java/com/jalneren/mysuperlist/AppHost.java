package com.jalneren.mysuperlist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.SignInActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mslserver.MslServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The test side's part of Android: starts the server replacement, points the app at it, launches
 * the activities and services the app asks the system for, and waits for network answers on the
 * main looper.
 */
public final class AppHost {
    private static MslServer server;

    private AppHost() {
    }

    /** The in-process server replacement, started once per test JVM, with the app pointed at it. */
    public static synchronized MslServer server() throws Exception {
        if (server == null) {
            MslServer.trust();
            server = MslServer.start();
        }
        followNewApplication();
        MslStorageManager.getInstance().setBackdoorUrl(server.baseUrl());
        return server;
    }

    /**
     * Each test has a new Application, as a new process would. The app's statics outlive it here (the
     * application context it saw first, its ORMLite helper, its in-memory session caches), so on a test's
     * first call they are set as a new process would find them, or what it starts goes unseen.
     */
    private static void followNewApplication() {
        if (MslGlobals.GeneralAppInfo.getAppContext() == app()) {
            return;
        }
        try {
            Field context = MslGlobals.GeneralAppInfo.class.getDeclaredField("sContext");
            context.setAccessible(true);
            context.set(null, app());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        OpenHelperManager.setHelper(null);
        MslGlobals.UserSession.clearUserSessionOnly();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the system would and runs its first frames. */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        followNewApplication();
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        controller.setup();
        idle();
        return controller.get();
    }

    /** Launches the launcher activity and follows the app from screen to screen until one stays. */
    public static Activity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity current = start(SplashScreen.class, launcher);
        return follow(current);
    }

    /** Follows the activities the app starts, as long as the current one finishes or starts another. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity current) throws Exception {
        for (int hop = 0; hop < 10; hop++) {
            Intent next = waitForStartedActivity(current);
            if (next == null) {
                return current;
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = start(cls, next);
        }
        return current;
    }

    /** The next activity the app asked for, waiting while network answers are pending. */
    public static Intent waitForStartedActivity(Activity from) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                found[0] = shadowOf(app()).getNextStartedActivity();
                if (found[0] == null) {
                    found[0] = shadowOf(from).getNextStartedActivity();
                }
                return found[0] != null;
            }
        }, 5000);
        return found[0];
    }

    /**
     * Signs a new account in through the sign-in screen, as a user would, and follows the app to the
     * screen it lands on (Choose store for an account with no list yet).
     */
    public static Activity signIn(String email) throws Exception {
        server().addUser(email, "secret1", "Test", "User");
        Activity signIn = start(SignInActivity.class, new Intent(app(), SignInActivity.class));
        ((EditText) signIn.findViewById(R.id.user_sigin_in_email_et)).setText(email);
        ((EditText) signIn.findViewById(R.id.user_sigin_in_password_et)).setText("secret1");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        return follow(signIn);
    }

    /** Runs the main looper and waits until the condition holds (network callbacks arrive there). */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        idle();
        return condition.getAsBoolean();
    }

    /**
     * Turns the device's network on or off and sends the connectivity broadcast the system would; receivers that
     * the foreground activity registered get that activity as their context (Robolectric would hand over its base).
     */
    public static void setOnline(Activity foreground, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(change.getAction())) {
                boolean own = foreground != null && w.context == foreground.getBaseContext();
                w.broadcastReceiver.onReceive(own ? foreground : w.context, change);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app started, as the system would, until none is pending. */
    @SuppressWarnings("unchecked")
    public static int runStartedServices() throws Exception {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent();
            } else {
                Robolectric.buildService(cls, intent).create().startCommand(0, ++count);
            }
            count++;
            idle();
        }
        return count;
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Signs a new account in and taps the first store on Choose store: the home on the account's first list. */
    public static Activity home(String email) throws Exception {
        return home(email, 0);
    }

    /** Signs a new account in and taps the store at the given row of Choose store: the home on its first list. */
    public static Activity home(String email, final int storeRow) throws Exception {
        Activity choose = signIn(email);
        final RecyclerView stores = (RecyclerView) choose.findViewById(R.id.choose_store_recycler_view);
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return stores.getChildCount() > storeRow;
            }
        }, 10000);
        stores.getChildAt(storeRow).performClick();
        return follow(choose);
    }

    /** Waits until the activity shows the text, and fails if it doesn't. */
    public static void shows(final Activity activity, final String text) throws InterruptedException {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(activity.getWindow().getDecorView(), text) != null;
            }
        }, 10000);
        org.junit.Assert.assertNotNull("shows " + text, text(activity.getWindow().getDecorView(), text));
    }

    /** The shown TextView under root whose text is text, or null. */
    public static TextView text(View root, String text) {
        List<TextView> all = texts(root, text, new ArrayList<TextView>());
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<TextView> texts(View root, String text, List<TextView> found) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), text, found);
            }
        }
        return found;
    }

    /** Taps the first view showing text that (or whose nearest ancestor) takes clicks, as a finger would. */
    public static void tap(Activity activity, String text) {
        for (View v : texts(activity.getWindow().getDecorView(), text, new ArrayList<TextView>())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("Nothing that takes a tap shows \"" + text + "\"");
    }

    /**
     * Runs the activity the app started for a result (an implicit intent resolved as the system would)
     * until it finishes, hands its result back to from, and returns the activity that ran.
     */
    public static Activity runForResult(Activity from) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(app()).getNextStartedActivity();
        Intent intent = new Intent(asked.intent);
        intent.setClassName(app(), app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        @SuppressWarnings("unchecked")
        final Activity ran = start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ran.isFinishing();
            }
        }, 10000);
        shadowOf(from).callOnActivityResult(asked.requestCode, shadowOf(ran).getResultCode(), shadowOf(ran).getResultIntent());
        idle();
        return ran;
    }
}
