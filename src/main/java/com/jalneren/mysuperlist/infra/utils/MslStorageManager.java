/*
 * A process-wide singleton over LocalStorage that reads and writes the app's settings, session
 * flags and cached server data as preference entries. Most entries pass a key plus a trailing
 * group name, the same name removeAllPref takes, so clearStorage can wipe whole groups at once.
 * Objects such as lists, planograms and user details are stored as JSON text through JsonUtils.
 * For lists and the shopping environment, version entries record the app version code at caching
 * time.
 */
package com.jalneren.mysuperlist.infra.utils;

import android.text.format.Time;

import com.jalneren.mysuperlist.data.UserDetails;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.rest.entities.data.GenericList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPlanogram;
import com.jalneren.mysuperlist.search.MslSearchManager;

import java.util.Date;

/**
 * <h1>MslStorageManager</h1>
 *
 */
public class MslStorageManager {
    // ///////////////////////////
    // Static Definitions //
    // ///////////////////////
    public static final String TAG = "MslStorageManager";

    // ///////////////////////////
    // Static Functions //
    // ///////////////////////

    public static MslStorageManager getInstance() {
        // The holder class is initialised only on the first call here, and the JVM's class
        // initialisation makes that creation happen once, even across threads.
        return MslStorageManagerHolder.INSTANCE;
    }

    // ///////////////////////////
    // Members Definitions //
    // ///////////////////////
    private final LocalStorage mStorage;

    // ///////////////////////////
    // Constructor /////////////
    // ///////////////////////
    private MslStorageManager() {
        // The LocalStorage instance is fetched once and reused by every accessor below.
        this.mStorage = LocalStorage.getInstance();
    }

    /**
     * Reads the same key and group that getBackdoorUrl reads, so it returns whatever
     * setBackdoorUrl last stored.
     */
    public String getServerUrl() {
        return mStorage.getStringFromPref(
                "backdoor_url_key_sp",
                "backdoor_url_sp"
        );
    }

    public String getLocalShoppingEnvironment() {
        return mStorage.getStringFromPref(
                "sp_key_shopping_enivorment","enviroment_shopping_sp");
    }

    public boolean isGotIt() {
        String isGotIt = mStorage.getStringFromPref(
                "sp_key_got_it","got_it_sp");

        // Only the presence of a stored string is checked, not its text.
        return isGotIt != null;
    }

    public void removeUserPreferences() {
        // This group also holds the skip flag, so both the auth flag and the skip flag are removed
        // together.
        mStorage.removeAllPref("aoth_user_sp");
    }

    public void removeCookiePreferences() {
        mStorage.removeAllPref("cookie_sp");
    }

    public String getListData() {
        return mStorage.getStringFromPref("sp_key_list","list_sp");
    }

    public void storeActiveList() {
        // Serialises the list currently held in MslGlobals.ActiveListCache into the same entry
        // that getListData reads.
        setListData(MslGlobals.ActiveListCache.getList());
    }

    public void setListData(MslCommandResponseGetList list) {
        String listJsonStr = JsonUtils.generateJsonFromObject(list);

        mStorage.putStringToPref("sp_key_list", listJsonStr,"list_sp");
    }

    public String getPaypalEmail() {
        return mStorage.getStringFromPref(
                "email_paypal_key_sp",
                "email_paypal_sp"
        );
    }

    /**
     * Handles an auth flag that may be stored either as a boolean or as text. Reading text as a
     * boolean throws ClassCastException, so the catch block parses the text instead. For example,
     * a stored "true" gives true and blank text gives false.
     */
    public boolean isUserAuth() {
        boolean isAuth = false;

        try {
            // Try to retrieve as boolean.
            isAuth = mStorage.getBooleanFromPref(
                    "sp_key_user_aoth",
                    "aoth_user_sp",
                    false
            );
        } catch (ClassCastException cce) {
            // Try to retrieve as String.
            String authStr = mStorage.getStringFromPref(
                    "sp_key_user_aoth",
                    "aoth_user_sp"
            );
            if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(authStr)) {
                isAuth = Boolean.parseBoolean(authStr);
            }
            // Rewrites the parsed value as a real boolean, so later calls succeed on the first
            // read and never reach this branch again.
            mStorage.putBooleanToPref(
                    "sp_key_user_aoth",
                    isAuth,
                    "aoth_user_sp"
            );
        }
        return isAuth;
    }

    public void setUserAuth(boolean isAuth) {
        mStorage.putBooleanToPref(
                "sp_key_user_aoth",
                isAuth,
                "aoth_user_sp"
        );
    }

    /**
     * Unset means false. The result is boxed, so callers unboxing it get false rather than null.
     */
    public Boolean isUserSkipped() {
        return mStorage.getBooleanFromPref(
                "sp_key_user_skip",
                "aoth_user_sp",
                false
        );
    }

    public void setUserSkipped(boolean isSkipped) {
        mStorage.putBooleanToPref(
                "sp_key_user_skip",
                isSkipped,
                "aoth_user_sp"
        );
    }

    public int getSessionCount() {
        return mStorage.getIntFromPref("sessionCount");
    }

    public void setSessionCount(int sessionCount) {
        mStorage.putIntToPref(
                "sessionCount",sessionCount);
    }

    public void setPaypalEmail(String email) {
        mStorage.putStringToPref(
                "email_paypal_key_sp",
                email,
                "email_paypal_sp"
        );
    }

    public String getBackdoorUrl() {
        return mStorage.getStringFromPref(
                "backdoor_url_key_sp",
                "backdoor_url_sp"
        );
    }

    public void setBackdoorUrl(String backdoorUrl) {
        mStorage.putStringToPref(
                "backdoor_url_key_sp",
                backdoorUrl,
                "backdoor_url_sp"
        );
    }

    public String getCookie() {
        return mStorage.getStringFromPref(
                "cookie_key_sp",
                "cookie_sp"
        );
    }

    public void setCookie(String cookie) {
        mStorage.putStringToPref(
                "cookie_key_sp",
                cookie,
                "cookie_sp"
        );
    }

    public void setIsGotIt(boolean isGotIt) {
        mStorage.putStringToPref(
                "sp_key_got_it",
                String.valueOf(isGotIt),
                "got_it_sp"
        );
    }

    public void storeShoppingEnvironment(String jsonStrValue) {
        mStorage.putStringToPref("sp_key_shopping_enivorment", jsonStrValue, "enviroment_shopping_sp");
    }

    public boolean getIsNewUser() {
        String isNew = mStorage.getStringFromPref(
                "sp_key_new_user", "new_user_sp");
        // True only while nothing has been stored under this key. The stored "true" or "false"
        // text itself is never read.
        return isNew == null;
    }

    public void setIsNewUser(boolean value) {
        mStorage.putStringToPref(
                "sp_key_new_user", String.valueOf(value), "new_user_sp");
    }

    public void setUserDetails(UserDetails userDetails) {
        // A null argument leaves any previously stored details in place.
        if (userDetails != null) {
            mStorage.putStringToPref("user_details_json",
                    JsonUtils.generateJsonFromObject(userDetails),
                    "sp_user_details");
        }
    }

    /**
     * Never returns null. Missing, blank or unparsed JSON all fall through to a new empty
     * UserDetails.
     */
    public UserDetails getUserDetails() {
        String userDetailsJsonStr = mStorage.getStringFromPref("user_details_json", "sp_user_details");
        UserDetails userDetails = null;
        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(userDetailsJsonStr)) {
            userDetails = JsonUtils.parseJsonToObject(
                    userDetailsJsonStr,
                    UserDetails.class);
        }

        if (userDetails == null) {
            userDetails = new UserDetails();
        }
        return userDetails;
    }

    // ///////////////////////////
    // Public Functions //
    // ///////////////////////
    public void clearStorage() {
        // Removes the auth, user-details, list, environment, cookie, new-user, payment email,
        // alarm, generic-list and tutorial groups, the version entries and the feeds log. It also
        // clears the search manager's own data, which lives outside these groups.
        removeUserPreferences();
        mStorage.removeAllPref("sp_user_details");
        mStorage.removeAllPref("list_sp");
        mStorage.removeAllPref("enviroment_shopping_sp");
        // Without this step the version entries would survive even though the list and environment
        // data they describe are gone.
        resetCacheVersioning();
        removeCookiePreferences();
        mStorage.removeAllPref("new_user_sp");
        mStorage.removeAllPref("email_paypal_sp");
        mStorage.removeAllPref("sp_alarm_clock");
        mStorage.removeAllPref("generic_list_sp");
        clearFeedsLog();
        MslSearchManager.getInstance().clearAll();
        mStorage.removeAllPref("tutorials_sp");
    }

    /**
     * Removes both stored version codes, so their getters no longer find the values set at caching
     * time.
     */
    private void resetCacheVersioning() {
        // clear versioning of cache
        removeShoppingEnvVersion();
        removeListVersion();
    }

    // Receive Notifications
    // True by default
    public boolean isReceiveNotifications() {
        // Unset means notifications are on.
        return mStorage.getBooleanFromPref("sp_settings_receive_notifications", true);
    }

    /**
     * The opt-out flag is the inverse of the setting: turning notifications off passes true. The
     * remote side is updated first, so if that call throws, the local value is not written.
     */
    public void setReceiveNotifications(boolean value) {
        // first of all handle appoxee: not receiving notifications is a push opt-out
        MslGlobals.MslAppoxeeManager.optOut("pushEnabled", !value);
        // then handle local storage
        mStorage.putBooleanToPref("sp_settings_receive_notifications", value);
    }

    // Sounds
    // True by default
    public boolean isSounds() {
        return mStorage.getBooleanFromPref("sp_settings_sounds", true);
    }

    public void setSounds(boolean value) {
        // The inversion works as in setReceiveNotifications: passing false here sends an opt-out
        // of true for sound.
        MslGlobals.MslAppoxeeManager.optOut("sound", !value);
        mStorage.putBooleanToPref("sp_settings_sounds", value);
    }

    public boolean isVibrate() {
        return mStorage.getBooleanFromPref("sp_settings_vibration", true);
    }

    public void setVibrate(boolean value) {
        MslGlobals.MslAppoxeeManager.optOut("vibrate", !value);
        mStorage.putBooleanToPref("sp_settings_vibration", value);
    }

    public boolean getIsSkipEnabled() {
        return mStorage.getBooleanFromPref("sp_skip_is_enabled", false);
    }

    public void setIsSkipEnabled(boolean value) {
        mStorage.putBooleanToPref("sp_skip_is_enabled", value);
    }

    public boolean getIsDebugEnabled() {
        return mStorage.getBooleanFromPref("sp_debug_is_enabled", false);
    }

    public void setDebugMode(boolean isEnabled) {
        mStorage.putBooleanToPref("sp_debug_is_enabled", isEnabled);
    }

    /**
     * Does nothing unless feeds logging is switched on. Each call rereads the whole log and writes
     * it back with the new line in front.
     */
    public void appendFeedsLog(String line) {

        if (MslGlobals.Debug.isFeedsLoggingOn()) {
            Time now = new Time(Time.getCurrentTimezone());
            now.setToNow();

            // Prefixes the line with day.month.year hour.minute.second in the device's current
            // timezone.
            line = String.format("%s: %s", now.format("%d.%m.%Y %H.%M.%S"), line);
            String separator = JavaUtils.LINE_SEPARATOR;

            String existingLines = getFeedsLog();
            // Newest entries come first, because the line is placed before the existing text.
            mStorage.putStringToPref("sp_feeds_log", line + separator + existingLines);
        }
    }

    public void appendFeedsLogSplitLine() {
        if (MslGlobals.Debug.isFeedsLoggingOn()) {

            String separator = JavaUtils.LINE_SEPARATOR;

            String existingLines = getFeedsLog();
            // Places a fixed divider line at the top of the log, in the same newest-first order as
            // appendFeedsLog.
            mStorage.putStringToPref("sp_feeds_log", "======================================" + separator + existingLines);
        }
    }

    public void clearFeedsLog() {
        mStorage.removeFromPref("sp_feeds_log");
    }

    public String getFeedsLog() {
        String text = mStorage.getStringFromPref("sp_feeds_log");
        // Missing or blank text becomes the empty string, so appendFeedsLog never appends the
        // literal text "null" that Java string concatenation would produce.
        if (!JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(text)) {
            text = "";
        }

        return text;
    }

    public Date getCurrentAlarmDateTime() {
        Date currentAlarmDateTime = new Date();

        // The current time is used as the default, so with nothing stored the method returns
        // roughly now.
        long millsecs = mStorage.getLongFromPref("sp_alarm_clock_current", "sp_alarm_clock", currentAlarmDateTime.getTime());
        currentAlarmDateTime.setTime(millsecs);


        return currentAlarmDateTime;
    }

    public void setCurrentAlarmDateTime() {
        Date currentAlarmDateTime = new Date();
        // Records the moment of the call in milliseconds, in the same group that clearStorage
        // removes.
        mStorage.putLongToPref("sp_alarm_clock_current", currentAlarmDateTime.getTime(), "sp_alarm_clock");
    }

    public void setPlanogramData(MslCommandResponseGetPlanogram planogram) {
        // A null or unsuccessful response is ignored, keeping whatever planogram was stored
        // before.
        if (planogram != null && planogram.isSuccess()) {
            String listJsonStr = JsonUtils.generateJsonFromObject(planogram);

            mStorage.putStringToPref("sp_key_planogram", listJsonStr, "planogram_sp");
        }
    }

    public String getPlanogramData() {
        return mStorage.getStringFromPref("sp_key_planogram", "planogram_sp");

    }

    public int getShoppingEnvVersion() {
        return mStorage.getIntFromPref("shoppingEnvVersion");
    }

    public void setShoppingEnvVersion() {
        // Stamps the cached environment with the running app's version code, which
        // getShoppingEnvVersion later returns for comparison.
        int versionCode = MslGlobals.GeneralAppInfo.getVersionCode();

        mStorage.putIntToPref("shoppingEnvVersion", versionCode);
    }

    public void removeShoppingEnvVersion() {
        mStorage.removeFromPref("shoppingEnvVersion");
    }

    public int getListVersion() {
        return mStorage.getIntFromPref("getListVersion");
    }

    public void setListVersion() {
        int versionCode = MslGlobals.GeneralAppInfo.getVersionCode();

        // Stamps the cached list with the running app's version code. The key is the literal
        // "getListVersion".
        mStorage.putIntToPref("getListVersion", versionCode);
    }

    public void removeListVersion() {
        mStorage.removeFromPref("getListVersion");
    }

    public void setGenericList(GenericList genericList) {

        // Stored in the generic_list_sp group, so clearStorage removes it.
        String listJsonStr = JsonUtils.generateJsonFromObject(genericList);
        mStorage.putStringToPref("sp_key_generic_list", listJsonStr,"generic_list_sp");
    }

    public String getGenericList() {
        return mStorage.getStringFromPref("sp_key_generic_list","generic_list_sp");
    }

    // ///////////////////////////
    // Constants Classes //
    // ///////////////////////
	private static class MslStorageManagerHolder {
		/**
		 * Created the first time getInstance touches this holder class.
		 */
		public static final MslStorageManager INSTANCE = new MslStorageManager();
	}
}
