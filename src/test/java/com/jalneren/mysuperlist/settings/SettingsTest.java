/*
 * Robolectric tests open screens reachable from the home's drawer lists through openRow. openRow
 * taps the row whose adapter item is a given string resource, starts the activity that the tap
 * asked for, and waits for a view on it. Each test edits something, saves, then opens the screen
 * again to check what comes back, and checks the phone-side copy in MslStorageManager where it
 * applies. Alert dialogs are read through latestDialogMessage, which waits for an alert other than
 * the one passed in, so successive errors on one screen are told apart.
 */
package com.jalneren.mysuperlist.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalneren.mysuperlist.AppHost;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home drawer's settings and about-us screens of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void accountDetailsAreEditedAndSaved() throws Exception {
        Activity home = AppHost.home("account1@example.com");
        Activity details = openRow(home, R.id.hub_settings_lv, R.string.hub_settings_account_details, R.id.account_details_name_et);
        // A new user starts with the name Test User and the e-mail used to sign in.
        assertEquals("Test User", text(details, R.id.account_details_name_et));
        assertEquals("account1@example.com", text(details, R.id.account_details_email_et));
        type(details, R.id.account_details_name_et, " Anna  Maria Lee ");
        type(details, R.id.account_details_postcode_et, "sw1a 1aa");
        details.findViewById(R.id.account_details_save_changes_btn).performClick();
        // A successful save finishes the screen, so waiting for isFinishing shows that it went
        // through.
        assertTrue(AppHost.waitUntil(details::isFinishing, 10000));

        details = openRow(home, R.id.hub_settings_lv, R.string.hub_settings_account_details, R.id.account_details_name_et);
        // Reopening shows the saved values as returned: " Anna  Maria Lee " comes back trimmed
        // with single spaces, and "sw1a 1aa" comes back upper-cased.
        assertEquals("Anna Maria Lee", text(details, R.id.account_details_name_et));
        assertEquals("SW1A 1AA", text(details, R.id.account_details_postcode_et));
    }

    /** A wrong e-mail is refused on the phone, a wrong postcode by the server; a save that can't reach it says so. */
    @Test
    public void accountDetailsFormErrorsAreShown() throws Exception {
        Activity details = openRow(AppHost.home("account2@example.com"), R.id.hub_settings_lv, R.string.hub_settings_account_details,
                R.id.account_details_name_et);
        type(details, R.id.account_details_email_et, "not-an-email");
        details.findViewById(R.id.account_details_save_changes_btn).performClick();
        // null as the previous alert accepts whichever alert is shown first.
        assertEquals("Please enter a valid email address.", latestDialogMessage(null));

        type(details, R.id.account_details_email_et, "account2@example.com");
        type(details, R.id.account_details_postcode_et, "12345");
        details.findViewById(R.id.account_details_save_changes_btn).performClick();
        // Passing the current alert makes the helper wait for a new one, since the e-mail error is
        // still the latest; the screen stays open after a refused save.
        assertEquals("Please enter a valid postcode", latestDialogMessage(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(details.isFinishing());

        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // nothing listening on it.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // Only the port in the test server's base URL is swapped, so the save targets the same
        // host but cannot connect.
        MslStorageManager.getInstance().setBackdoorUrl(AppHost.server().baseUrl().replace(":" + AppHost.server().port(), ":" + closedPort));
        details.findViewById(R.id.account_details_save_changes_btn).performClick();
        assertEquals("Your changes could not be saved. Please try again.", latestDialogMessage(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void clubCardsAreTickedAndSaved() throws Exception {
        Activity home = AppHost.home("cards@example.com");
        Activity cards = openRow(home, R.id.hub_settings_lv, R.string.hub_settings_club_cards, R.id.club_cards_you_checked_iv);
        // The you card starts with the grey check, and a tap turns it blue before any save.
        assertEquals(R.drawable.club_card_check_grey, shownDrawable(cards, R.id.club_cards_you_checked_iv));
        cards.findViewById(R.id.club_cards_you_checked_iv).performClick();
        assertEquals(R.drawable.club_card_check_blue, shownDrawable(cards, R.id.club_cards_you_checked_iv));
        cards.findViewById(R.id.club_cards_save_changes_btn).performClick();
        assertTrue(AppHost.waitUntil(cards::isFinishing, 10000));

        cards = openRow(home, R.id.hub_settings_lv, R.string.hub_settings_club_cards, R.id.club_cards_you_checked_iv);
        assertEquals(R.drawable.club_card_check_blue, shownDrawable(cards, R.id.club_cards_you_checked_iv));
        // After the save, the you card reloads ticked while the shupersal card stays grey, so only
        // the tapped card changed.
        assertEquals(R.drawable.club_card_check_grey, shownDrawable(cards, R.id.club_cards_shupersal_checked_iv));
    }

    @Test
    public void preferencesAreToggledSavedAndStoredOnThePhone() throws Exception {
        Activity home = AppHost.home("prefs@example.com");
        final Activity prefs = openRow(home, R.id.hub_settings_lv, R.string.hub_settings_preferences, R.id.preferences_list_lv);
        // A new user starts with all five preference switches on.
        for (String row : new String[]{"Receive notifications", "Sounds", "Vibration", "Receive emails", "Share anonymous usage data"}) {
            assertTrue(row, preference(prefs, row).isChecked());
        }
        // The fragment in the list container is remembered, so the reload after the toggle shows
        // up as a different instance.
        final Fragment shown = list(prefs);
        preference(prefs, "Sounds").performClick();
        assertTrue(AppHost.waitUntil(() -> list(prefs) != shown, 10000));
        assertFalse(preference(prefs, "Sounds").isChecked());
        // The phone's copy turns sounds off but leaves vibration on, so only the toggled setting
        // changed.
        assertFalse(MslStorageManager.getInstance().isSounds());
        assertTrue(MslStorageManager.getInstance().isVibrate());

        Activity again = openRow(home, R.id.hub_settings_lv, R.string.hub_settings_preferences, R.id.preferences_list_lv);
        assertFalse(preference(again, "Sounds").isChecked());
        assertTrue(preference(again, "Receive emails").isChecked());
    }

    @Test
    public void aboutUsShowsTheVersion() throws Exception {
        Activity about = openRow(AppHost.home("about@example.com"), R.id.hub_drawer_lv, R.string.about_us, R.id.about_us_versionInfo);
        assertEquals("Version 3.2.7 (32700)", text(about, R.id.about_us_versionInfo));
        // the up arrow the screen shows leads to the home (the system navigates up to the manifest's parent)
        assertEquals(HubActivity.class.getName(), NavUtils.getParentActivityName(about));
        // turned sideways, the screen shows its content once
        FragmentActivity turned = Robolectric.buildActivity(AboutUsActivity.class, about.getIntent()).setup().recreate().get();
        // Counts the support fragments after recreate; a second copy would appear if the content
        // fragment were added again on top of the one restored from saved state.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the drawer row with the text and waits until the screen it opens shows the view. */
    @SuppressWarnings("unchecked")
    private static Activity openRow(Activity home, int listId, int stringId, final int viewId) throws Exception {
        // Items are compared with the string resource id boxed as an Integer, so the adapter's
        // items must be those ids; the loop does not stop at the first match, so every matching
        // row is clicked.
        ListView rows = (ListView) home.findViewById(listId);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i).equals(stringId)) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        // Robolectric only records the started activity, so the intent is taken and its target
        // class started through AppHost to get the new screen.
        Intent next = AppHost.waitForStartedActivity(home);
        final Activity screen = AppHost.start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        assertTrue(AppHost.waitUntil(() -> screen.findViewById(viewId) != null, 10000));
        return screen;
    }

    private static Fragment list(Activity prefs) {
        // Returns the fragment now in preferences_list_fragment_container, which callers compare
        // by identity to notice a reload.
        return ((FragmentActivity) prefs).getSupportFragmentManager().findFragmentById(R.id.preferences_list_fragment_container);
    }

    private static Switch preference(Activity prefs, String text) {
        // Searches only the rows the ListView has laid out as children, matching the switch's text
        // exactly; no match throws an AssertionError naming the text.
        ListView rows = (ListView) prefs.findViewById(R.id.preferences_list_lv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            Switch sw = (Switch) rows.getChildAt(i).findViewById(R.id.preferences_list_item_sw);
            if (sw != null && text.contentEquals(sw.getText())) return sw;
        }
        throw new AssertionError("no switch " + text);
    }

    private static int shownDrawable(Activity a, int id) {
        // Returns the resource id that the ImageView's drawable was created from, as Robolectric
        // records it.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The message of the first alert shown after the given one. */
    private static String latestDialogMessage(final Object previous) throws Exception {
        // Waits for a latest alert that exists and is not previous, then returns its message text.
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous, 10000));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
