/*
 * End-to-end Robolectric tests of cashback against the AppHost server: the list footer and its
 * dialog, redeeming with photos per entry, the PayPal e-mail check, the server's pending figure,
 * the offer's limitation text and the login gate for a skipped user. The static helpers chain
 * together. home wipes the cashback images directory and signs a new account in. buy sends list
 * commands through the activity's own request manager and waits on the cached list. sendScreen
 * walks footer, dialog and Redeem to the send screen, and takePhoto answers its camera request
 * with a real JPEG. State is shared through MslGlobals statics and the images directory, so every
 * test but the skipped-user one starts through home, and each test waits for the upload pool to
 * drain before the next.
 */
package com.jalneren.mysuperlist.cashback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.MainAuthActivity;
import com.jalneren.mysuperlist.login.SignInActivity;
import com.jalneren.mysuperlist.login.SkippedUserAuthActivity;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.rc.DoneCashbackActivity;
import com.jalneren.mysuperlist.rc.LearnMoreActivity;
import com.jalneren.mysuperlist.rc.PaypalAccountActivity;
import com.jalneren.mysuperlist.rc.SendCashbackEditActivity;
import com.jalneren.mysuperlist.rc.SendCashbackActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPotentialCashback;
import com.jalneren.mysuperlist.switchliststore.CashbackDialogFragment;
import com.jalneren.mysuperlist.ui.fragments.CashbackFooterFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Cashback: the list footer and its dialog, redeeming with receipt photos, the PayPal e-mail and the pending figure. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashbackTest {

    /** The uploads run on the AsyncTask pool: a test ends once they have, so none decodes a photo in the next one. */
    @After
    public void uploadsDone() throws Exception {
        // Zero active threads on the pool AsyncTask provides means no upload is still running;
        // this limit is longer than the other waits.
        AppHost.waitUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0, 20000);
    }

    /** Signs a new account in, picks the first store (Tesco) and lands on the home with its new list. */
    static HubActivity home(String email) throws Exception {
        JavaUtils.deleteRecursive(AndroidUtils.getCashbackImagesDirectory()); // no photos from an earlier test
        return (HubActivity) AppHost.home(email);
    }

    /** Adds {productId, quantity} lines to the active list and ticks them as bought, as the list screen would. */
    static void buy(MainActivity home, int[]... lines) throws Exception {
        // The id is read at call time, so the lines go to whichever list is active; the
        // multi-store test relies on this to fill its later lists.
        int listId = MslGlobals.ActiveListCache.getListId();
        List<MslApiBaseCommand> commands = new ArrayList<>();
        // Each line becomes a quantity command followed by a tick (scratch) command for the same
        // product, and the trailing get-list command makes the one batched reply carry the updated
        // list.
        for (int[] line : lines) {
            commands.add(MslCommandV1Builder.buildSetListItemQuantityCommand(listId, line[0], line[1], null));
            commands.add(MslCommandV1Builder.buildScratchListItemCommand(listId, line[0], true));
        }
        commands.add(MslCommandV1Builder.buildGetListCommand(listId));
        // The wait expects the list to hold exactly as many items as lines given, so it suits a
        // list that is empty or already holds only these products.
        final int count = lines.length;
        // The reply goes to the activity's own listener, the path the list screen uses, and the
        // wait below polls the cached list for its effect.
        home.getAsyncTaskManager().execute(MslRESTManager.getMslSpringPostRequestFactory()
                .generateRequest(commands.toArray(new MslApiBaseCommand[0])), home.getMslRequestListener());
        assertTrue(AppHost.waitUntil(() -> MslGlobals.ActiveListCache.getList().getItemsCount() == count, 10000));
    }

    /**
     * The footer fragment appears only once the list has cashback, so this waits for both the
     * fragment and its view; after a timeout it returns null.
     */
    static CashbackFooterFragment footer(final MainActivity home) throws Exception {
        AppHost.waitUntil(() -> footerOf(home) != null && footerOf(home).getView() != null, 10000);
        return footerOf(home);
    }

    /**
     * Returns null both for an empty container and for a different fragment in it; the first
     * footer test relies on this before anything is bought.
     */
    private static CashbackFooterFragment footerOf(MainActivity home) {
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.footer_fragment_container);
        return f instanceof CashbackFooterFragment ? (CashbackFooterFragment) f : null;
    }

    /**
     * Found by its tag; after a timeout the lookup and the cast both pass on null.
     */
    static CashbackDialogFragment dialog(final MainActivity home) throws Exception {
        AppHost.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("CashbackDialogFragment") != null, 10000);
        return (CashbackDialogFragment) home.getSupportFragmentManager().findFragmentByTag("CashbackDialogFragment");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The camera answers a take-picture intent: writes a JPEG where asked and returns OK. */
    static void takePhoto(Activity send, int row) throws Exception {
        // The row is an adapter position: setSelection scrolls to it, and the wait holds until the
        // last visible position reaches it.
        final ListView rows = (ListView) send.findViewById(R.id.send_cashback_lv);
        rows.setSelection(row); // scrolled into view
        assertTrue(AppHost.waitUntil(() -> rows.getChildCount() > 0 && rows.getLastVisiblePosition() >= row, 10000));
        // List children are counted from the first visible row, so the child index is row minus
        // the first visible position; for example, row 2 with row 1 first visible is child 1.
        rows.getChildAt(row - rows.getFirstVisiblePosition()).findViewById(R.id.send_cashback_item_takepicture_iv).performClick();
        // The tap starts the camera for a result; the recorded request holds the output Uri where
        // the send screen expects the photo.
        ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Popping the app-level record as well keeps later reads of started activities from
        // returning this camera start.
        shadowOf(AppHost.app()).getNextStartedActivity(); // the same start, as the system saw it
        // Only the Uri's path is used, so this expects a file Uri.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xffeeeecc);
        try (FileOutputStream o = new FileOutputStream(new File(out.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Robolectric's native runtime builds its JNI class table on the first file decode, and aborts the JVM
        // when two threads do that first decode at once (the uploads of a two-store redeem): this one goes first.
        assertNotNull(BitmapFactory.decodeFile(out.getPath()));
        // RESULT_OK goes back with no data intent, since the image already sits at the output
        // path; idle lets the send screen handle the result.
        shadowOf(send).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppHost.idle();
    }

    /** From the home with bought cashback items: footer, dialog, Redeem, and the send screen it opens. */
    static SendCashbackActivity sendScreen(HubActivity home) throws Exception {
        // This works only after buy has left cashback on the list, since the footer exists only
        // then.
        footer(home).getView().findViewById(R.id.cashback_footer).performClick();
        dialog(home).getDialog().findViewById(R.id.btn_redeem_cashback_tv).performClick();
        // The Redeem tap starts the send screen; its intent is checked and then launched as is, so
        // the send screen gets whatever extras the dialog passed.
        Intent next = AppHost.waitForStartedActivity(home);
        assertEquals(SendCashbackActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.start(SendCashbackActivity.class, next);
    }

    /** Taps the first view showing the text, or its nearest clickable parent. */
    static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Reads the message view of the latest dialog Robolectric recorded; null when no dialog was
     * shown or it has no android.R.id.message view.
     */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void footerShowsListCashbackAndTapOpensDialog() throws Exception {
        AppHost.server();
        HubActivity home = home("footer@example.com");
        assertEquals(null, footerOf(home)); // no cashback yet: no footer
        buy(home, new int[]{191, 1}, new int[]{221, 2}); // 0.50 + 2 x 0.75
        CashbackFooterFragment footer = footer(home);
        assertNotNull(footer);
        String total = ((TextView) footer.getView().findViewById(R.id.cashback_total)).getText().toString();
        // Only the end of the text is checked, so any currency prefix before the 2.00 worked out
        // at the purchase is ignored.
        assertTrue(total, total.endsWith("2.00"));
        footer.getView().findViewById(R.id.cashback_footer).performClick();
        CashbackDialogFragment dialog = dialog(home);
        assertNotNull(dialog);
        assertNotNull(dialog.getDialog().findViewById(R.id.btn_redeem_cashback_tv));
        // the offers: the special cashback vouchers shelf
        dialog.getDialog().findViewById(R.id.btn_view_offers_tv).performClick();
        Intent offers = AppHost.waitForStartedActivity(home);
        assertEquals(MainActivity.class.getName(), offers.getComponent().getClassName());
        // The offers button opens the main screen on the shelf named by the shelfKey extra, not a
        // screen of its own.
        assertEquals("cashback", offers.getStringExtra("shelfKey"));
    }

    @Test
    public void redeemSendsOnePhotoPerEntryAndEndsOnHome() throws Exception {
        AppHost.server();
        HubActivity home = home("redeem@example.com");
        buy(home, new int[]{201, 1});
        SendCashbackActivity send = sendScreen(home);
        AppHost.screenshot(send, "send_cashback");
        // The earned figure carries the pound sign, and the PayPal line starts out as the
        // account's e-mail.
        assertEquals("£1.00", text(send, R.id.send_cashback_earnd_tv));
        assertEquals("redeem@example.com", text(send, R.id.send_cashback_change_pp_email_tv));
        TextView instructions = (TextView) send.findViewById(R.id.send_cashback_insructions_tv);
        Spanned spanned = (Spanned) instructions.getText();
        // The first clickable span in the instructions is the learn-more link; calling its onClick
        // directly opens LearnMoreActivity without finding the text on screen.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(instructions);
        Intent learn = AppHost.waitForStartedActivity(send);
        assertEquals(LearnMoreActivity.class.getName(), learn.getComponent().getClassName());
        AppHost.start(LearnMoreActivity.class, learn);
        // a photo thrown away on the edit screen, then the one sent
        takePhoto(send, 0);
        final ListView rows = (ListView) send.findViewById(R.id.send_cashback_lv);
        final View[] thumb = new View[1];
        // The thumbnail view is looked up until the row shows it after the photo result.
        assertTrue(AppHost.waitUntil(() -> (thumb[0] = rows.getChildAt(0).findViewById(R.id.send_cashback_item_gallery_image_iv)) != null, 10000));
        thumb[0].performClick();
        Activity edit = AppHost.start(SendCashbackEditActivity.class, AppHost.waitForStartedActivity(send));
        // Deleting on the edit screen removes the file and starts the send screen again, so the
        // directory check below runs after that start.
        edit.findViewById(R.id.cashback_edit_image_delete_root).performClick();
        Intent again = AppHost.waitForStartedActivity(edit);
        assertEquals(0, AndroidUtils.getCashbackImagesDirectory().listFiles().length);
        // From here on the test uses a fresh send screen built from that intent.
        send = AppHost.start(SendCashbackActivity.class, again);
        takePhoto(send, 0);
        send.findViewById(R.id.send_cashback_tv).performClick();
        Intent done = AppHost.waitForStartedActivity(send);
        assertEquals(DoneCashbackActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(0.0, MslGlobals.ActiveListCache.getList().getTotalCashbackValue(), 0.001); // unscratched
        assertEquals(0, AndroidUtils.getCashbackImagesDirectory().listFiles().length); // the sent photo is gone
        Activity doneScreen = AppHost.start(DoneCashbackActivity.class, done);
        doneScreen.findViewById(R.id.done_cashback_done_iv).performClick();
        Intent hub = AppHost.waitForStartedActivity(doneScreen);
        assertEquals(HubActivity.class.getName(), hub.getComponent().getClassName());
        // the server took the receipt: the tea offer's one use per user is spent, nothing is pending on a new purchase
        home = AppHost.start(HubActivity.class, hub);
        // A fresh purchase on the new home's list makes the footer ask the server again, and the
        // figure must settle at 0.00.
        buy(home, new int[]{201, 1});
        final TextView total = (TextView) footer(home).getView().findViewById(R.id.cashback_total);
        assertTrue(total.getText().toString(), AppHost.waitUntil(() -> "0.00".equals(total.getText().toString()), 10000));
    }

    @Test
    public void eachEntryGetsThePhotosOfItsOwnStore() throws Exception {
        AppHost.server();
        final HubActivity home = home("two@example.com");
        buy(home, new int[]{201, 1});
        // a second list, at Asda, becomes the active one
        home.getAsyncTaskManager().execute(MslRESTManager.getMslSpringPostRequestFactory()
                .generateRequest(MslCommandV1Builder.buildCreateNewListCommand("Weekend", 2)), home.getMslRequestListener());
        // The new list becomes active once the server replies, and store id 2 shows that the
        // switch has happened.
        assertTrue(AppHost.waitUntil(() -> MslGlobals.ActiveListCache.getList().getStoreId() == 2, 10000));
        buy(home, new int[]{191, 1});
        // and a third, at Asda too: its entry gets only its own photo
        home.getAsyncTaskManager().execute(MslRESTManager.getMslSpringPostRequestFactory()
                .generateRequest(MslCommandV1Builder.buildCreateNewListCommand("Sunday", 2)), home.getMslRequestListener());
        // The active list is already at store 2, so the switch to the third list is detected by
        // its name instead.
        assertTrue(AppHost.waitUntil(() -> "Sunday".equals(MslGlobals.ActiveListCache.getList().getName()), 10000));
        buy(home, new int[]{192, 1});
        SendCashbackActivity send = sendScreen(home);
        // One photo per redeem entry, rows 0 to 2; each must end up only under its own entry's
        // redeem key.
        takePhoto(send, 0);
        takePhoto(send, 1);
        takePhoto(send, 2);
        HashMap<String, ArrayList<String>> files = MslGlobals.RedeemCashback.sFilesByRedeemKey;
        // Three keys, each with one file and all files distinct, so no photo was shared between
        // entries.
        assertEquals(3, files.size());
        HashSet<String> all = new HashSet<>();
        for (ArrayList<String> photos : files.values()) {
            assertEquals(1, photos.size());
            all.addAll(photos);
        }
        assertEquals(3, all.size());
        // Entry 1 is expected to be a store 2 entry, with that store's name as a segment of its
        // photo path.
        assertTrue(files.get(MslGlobals.RedeemCashback.sGetPotentialCashback.getRedeemEntries().get(1).getRedeemKey())
                .get(0).contains("/Asda"));
        send.findViewById(R.id.send_cashback_tv).performClick();
        assertEquals(DoneCashbackActivity.class.getName(), AppHost.waitForStartedActivity(send).getComponent().getClassName());
        // both entries were redeemed (the first list stays ticked, but its tea offer's one use is spent)
        int left = -1;
        // left starts at -1 so the loop runs at least once; the server settles asynchronously, so
        // it asks up to 50 times and stops at the first zero.
        for (int i = 0; i < 50 && left != 0; i++) left = potentialEntries(home);
        assertEquals(0, left);
    }

    /** The server's redeem entries now, asked the way the cashback dialog asks. */
    static int potentialEntries(MainActivity home) throws Exception {
        // The outer array lets the anonymous listener set the reply, since captured locals must be
        // effectively final. On failure it holds an empty array, so the indexing below throws
        // instead of returning a count.
        final MslBaseCommandResponse[][] answer = new MslBaseCommandResponse[1][];
        home.getAsyncTaskManager().execute(MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                MslCommandV1Builder.buildGetPotentialCashbackCommand()), new RequestListener<MslBaseCommandResponse[]>() {
            public void onRequestFailure(SpiceException e) {
                answer[0] = new MslBaseCommandResponse[0];
            }
            public void onRequestSuccess(MslBaseCommandResponse[] r) {
                answer[0] = r;
            }
        });
        AppHost.waitUntil(() -> answer[0] != null, 10000);
        return ((MslCommandResponseGetPotentialCashback) answer[0][0]).getRedeemEntries().size();
    }

    @Test
    public void payPalEmailIsCheckedThenSavedOnTheServer() throws Exception {
        AppHost.server();
        HubActivity home = home("paypal@example.com");
        buy(home, new int[]{191, 1});
        SendCashbackActivity send = sendScreen(home);
        send.findViewById(R.id.send_cashback_change_tv).performClick();
        Intent next = AppHost.waitForStartedActivity(send);
        PaypalAccountActivity payPal = AppHost.start(PaypalAccountActivity.class, next);
        EditText email = (EditText) payPal.findViewById(R.id.redeem_cashback_paypal_et);
        // The field starts filled with the account's e-mail.
        assertEquals("paypal@example.com", email.getText().toString());
        // A text that is not an e-mail address fails the check and shows the Wrong Email dialog,
        // and the screen stays open.
        email.setText("pay at example");
        payPal.findViewById(R.id.redeem_cashback_paypal_tv).performClick();
        assertEquals("Wrong Email", dialogMessage());
        email.setText("wallet@example.com");
        payPal.findViewById(R.id.redeem_cashback_paypal_tv).performClick();
        // EditAccountDetails (PayPalSettings) with GetPotentialCashback, whose PaypalAccount is what the server keeps
        next = AppHost.waitForStartedActivity(payPal);
        assertEquals(SendCashbackActivity.class.getName(), next.getComponent().getClassName());
        // Saving both starts the send screen and finishes this one.
        assertTrue(payPal.isFinishing());
        // With the local copy cleared, the e-mail seen after the next send screen can only have
        // come back from the server.
        MslStorageManager.getInstance().setPaypalEmail("");
        footer(home).getView().findViewById(R.id.cashback_footer).performClick();
        sendScreen(home);
        assertEquals("wallet@example.com", MslStorageManager.getInstance().getPaypalEmail());
    }

    @Test
    public void footerShowsTheServersPendingCashbackWithinPerUserLimits() throws Exception {
        AppHost.server();
        HubActivity home = home("pending@example.com");
        // Softcare offer: 75p for up to 2 per product, 2 uses per user: the list counts £3.00, the user can claim 1.50
        buy(home, new int[]{221, 2}, new int[]{223, 2});
        assertEquals("£3.00", MslGlobals.ActiveListCache.getList().getTotalCashback());
        final TextView total = (TextView) footer(home).getView().findViewById(R.id.cashback_total);
        // The footer text is replaced when the server's figure arrives, so it is polled; on
        // failure the message shows the last text.
        assertTrue(total.getText().toString(), AppHost.waitUntil(() -> "1.50".equals(total.getText().toString()), 10000));
    }

    @Test
    public void limitationTextOnProductPage() throws Exception {
        AppHost.server();
        HubActivity home = home("limits@example.com");
        buy(home, new int[]{221, 1});
        // tapText sits inside the wait, so it is retried until the product row is on screen and
        // handles the tap.
        assertTrue(AppHost.waitUntil(() -> tapText(home.getWindow().getDecorView(), "Toilet Tissue 9 Rolls"), 10000));
        final View[] limitation = new View[1];
        assertTrue(AppHost.waitUntil(() -> (limitation[0] = home.findViewById(R.id.controller_cashback_limitation_tv)) != null
                && ((TextView) limitation[0]).getText().length() > 0, 10000));
        String text = ((TextView) limitation[0]).getText().toString();
        // The text must be exactly the expiry date in dd/dd/dddd form followed by the per-shop use
        // count, 2 for this offer.
        assertTrue(text, text.matches("\\*Expires on \\d\\d/\\d\\d/\\d{4}\\. 2 uses per shop"));
    }

    @Test
    public void skippedUserPassesLoginGateThenGetsCashbackDialog() throws Exception {
        AppHost.server().addUser("gate@example.com", "secret1", "Gate", "Keeper");
        Activity auth = AppHost.start(MainAuthActivity.class, new Intent(AppHost.app(), MainAuthActivity.class));
        // Skipping sign-in still leads to the store choice, and the first store opens the home as
        // a guest.
        auth.findViewById(R.id.skip_btn).performClick();
        final Activity choose = AppHost.follow(auth);
        final RecyclerView stores = (RecyclerView) choose.findViewById(R.id.choose_store_recycler_view);
        assertTrue(AppHost.waitUntil(() -> stores.getChildCount() > 0, 10000));
        stores.getChildAt(0).performClick();
        HubActivity home = (HubActivity) AppHost.follow(choose);
        buy(home, new int[]{191, 1});
        footer(home).getView().findViewById(R.id.cashback_footer).performClick();
        // For a guest, the footer starts the login gate for a result instead of showing the
        // dialog.
        ShadowActivity.IntentForResult gate = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SkippedUserAuthActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("CashbackDialogFragment"));
        Activity gateScreen = AppHost.start(SkippedUserAuthActivity.class, gate.intent);
        gateScreen.findViewById(R.id.login_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(gateScreen).getNextStartedActivityForResult();
        final Activity signIn = AppHost.start(SignInActivity.class, login.intent);
        ((EditText) signIn.findViewById(R.id.user_sigin_in_email_et)).setText("gate@example.com");
        ((EditText) signIn.findViewById(R.id.user_sigin_in_password_et)).setText("secret1");
        signIn.findViewById(R.id.user_sigin_in_btn).performClick();
        // The sign-in screen finishes once the server accepts the account; only then is its result
        // handed to the gate.
        assertTrue(AppHost.waitUntil(() -> signIn.isFinishing(), 10000));
        // Results are delivered by hand, innermost first: sign-in's to the gate, which then
        // finishes, and the gate's to the home, which then opens the dialog.
        shadowOf(gateScreen).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(gateScreen.isFinishing());
        shadowOf(home).receiveResult(gate.intent, Activity.RESULT_OK, null);
        assertNotNull(dialog(home));
    }
}
