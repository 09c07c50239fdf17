/*
 * Keeps app-wide state in static nested classes. Many of them are lazy caches in front of
 * MslStorageManager or LocalStorage: the first getter call reads persisted JSON or preferences,
 * later calls return the in-memory copy, and setters write to both. Several caches also notify
 * registered listeners or trigger further setup. For example, a new shopping environment rebuilds
 * the store map, starts stub image loads and configures ads and analytics.
 * UserSession.clearUserSessionOnly ties the caches together by wiping storage first and then
 * resetting each in-memory copy without writing it back.
 */
package com.jalneren.mysuperlist.infra.misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import com.appoxee.Appoxee;
import com.appoxee.AppoxeeManager;
import com.appoxee.AppoxeeObserver;
import com.appoxee.asyncs.alias.AliasInvocationClass;
import com.appoxee.asyncs.alias.DeviceAliasCallback;
import com.appoxee.asyncs.initAsync;
import com.appoxee.asyncs.optout.OptOutCallback;
import com.appoxee.asyncs.optout.OptOutInvocationClass;
import com.appoxee.utils.RandomString;
import com.facebook.appevents.AppEventsLogger;
import com.j256.ormlite.dao.Dao;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.ads.MslAdsManager;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.data.UserDetails;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.db.entities.DBFolder;
import com.jalneren.mysuperlist.db.entities.DBStore;
import com.jalneren.mysuperlist.feeds.FeedsManager;
import com.jalneren.mysuperlist.geo.GeofenceBroadcastReceiver;
import com.jalneren.mysuperlist.geo.SimpleGeofence;
import com.jalneren.mysuperlist.infra.enums.EAppState;
import com.jalneren.mysuperlist.infra.enums.EProductImageType;
import com.jalneren.mysuperlist.infra.enums.EReleaseMode;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.ImageUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.infra.utils.MslUtils;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.login.MainAuthActivity;
import com.jalneren.mysuperlist.rest.entities.data.CoolaDataShoppingEnvItem;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetList;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.entities.data.GenericList;
import com.jalneren.mysuperlist.rest.entities.data.GenericListItem;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.entities.data.SettingsGetShoppingEnv;
import com.jalneren.mysuperlist.rest.entities.data.SpecialShelf;
import com.jalneren.mysuperlist.rest.entities.data.Store;
import com.jalneren.mysuperlist.rest.entities.data.User;
import com.jalneren.mysuperlist.rest.misc.MslRetryPolicy;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPlanogram;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPotentialCashback;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.jalneren.mysuperlist.utils.HttpUrl;
import com.jalneren.mysuperlist.utils.apiversion.MslVersionEntity;
import com.octo.android.robospice.retry.RetryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Never instantiated; every member is a static nested class or a static method, so all state here
 * lives for the whole process.
 */
public final class MslGlobals {

    /**
     * Process-wide app facts: the application context, the foreground/background state and a
     * session counter persisted across launches.
     */
    public static class GeneralAppInfo {
        /**
         * Only the first context passed in is kept, and it is held statically for the life of the
         * process.
         */
        private static Context sContext;
        private static boolean sIsExitAppWarningShown;
        private static EAppState sAppState = EAppState.CLOSED;
        /**
         * Boxed so that null can mean "not yet read from storage"; getSessionCount fills it on
         * first use.
         */
        private static Integer sSessionCount;

        /**
         * Later calls are ignored, so the context cannot be replaced once set. Code that reads
         * sContext directly, such as getPackageInfo, needs this call to have run first.
         */
        public static void setApplicationContext(Context context) {
            if (sContext == null) {
                sContext = context;
            }
        }

        public static Context getAppContext() {
            return sContext;
        }

        /**
         * Falls back to the ERROR_VERSION_NAME and ERROR_VERSION_CODE constants when the package
         * lookup yields null.
         */
        public static MslVersionEntity getAppVersion() {
            MslVersionEntity appVersion;
            PackageInfo packageInfo = getPackageInfo();

            if (packageInfo != null)
            {
                appVersion = new MslVersionEntity(packageInfo.versionName, packageInfo.versionCode);
            }
            else
            {
                appVersion = new MslVersionEntity(MslConstants.GeneralAppSettings.ERROR_VERSION_NAME, MslConstants.GeneralAppSettings.ERROR_VERSION_CODE);
            }

            return appVersion;
        }

        /**
         * Asks the package manager for this app's own package with no extra flags. A
         * NameNotFoundException is swallowed and reported as null. sContext must already be set,
         * or the dereference throws.
         */
        public static PackageInfo getPackageInfo() {
            PackageInfo pInfo = null;

            try {
                pInfo = sContext.getPackageManager().
                        getPackageInfo(sContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }

            return (pInfo);
        }

        public static int getVersionCode() {
            PackageInfo pInfo = getPackageInfo();

            // Uses the same error-code fallback as getAppVersion when the package info is null.
            return (pInfo != null ? pInfo.versionCode : MslConstants.GeneralAppSettings.ERROR_VERSION_CODE);
        }

        public static String getPackageName() {
            // Returns null until setApplicationContext has run.
            return sContext != null ? sContext.getPackageName() : null;
        }

        /**
         * Exact, case-sensitive comparison against one fixed package name; false when no context
         * is set yet.
         */
        public static boolean isIL_Version() {
            String packageName = getPackageName();
            return packageName != null ? (packageName.equals("com.jalneren.il")) : false;
        }

        public static EAppState getAppState() {
            return sAppState;
        }

        /**
         * A null argument is ignored and the previous state stays. Every call with FOREFROUND adds
         * one to the persisted session count, including a call made while the state is already
         * FOREFROUND.
         */
        public static void setAppState(EAppState state) {
            if (state != null) {
                sAppState = state;

                if(sAppState == EAppState.FOREFROUND) {
                    incrementSessionCount();
                }
            }
        }

        public static boolean isExitAppWarningShown() {
            return sIsExitAppWarningShown;
        }

        public static void setExitAppWarningShown(boolean isExitAppWarningShowed) {
            GeneralAppInfo.sIsExitAppWarningShown = isExitAppWarningShowed;
        }

        /**
         * Reads the stored count once and serves it from memory afterwards. For example, stored 4
         * returns 4; after one FOREFROUND transition both the cache and storage hold 5.
         */
        public static int getSessionCount(){
            if(sSessionCount==null){
                sSessionCount = MslStorageManager.getInstance().getSessionCount();
            }
            return sSessionCount;
        }

        /**
         * Goes through getSessionCount so the stored value is loaded before adding one. Reading
         * the field directly would unbox a null on first use.
         */
        private static void incrementSessionCount(){
            sSessionCount = getSessionCount()+1;
            MslStorageManager.getInstance().setSessionCount(sSessionCount);
        }


        // Intent-related constants
        public static class Intents {
            /**
             * Action, category and extra key strings for app-state broadcasts; senders and
             * receivers must use these exact values.
             */
            public static final String ACTION_APP_STATE_CHANGED = "com.jalneren.mysuperlist.APP_STATE_CHANGED";
            public static final String CATEGORY_APP_STATE = "com.jalneren.mysuperlist.APP_STATE";
            public static final String EXTRA_APP_STATE = "com.jalneren.mysuperlist.EXTRA_APP_STATE";
        }
    }

    /**
     * Login state: whether the user is authenticated or has skipped login, the action pending for
     * a skipped user after logging in, and listeners for auth changes. Both flags are read from
     * MslStorageManager on first access and cached.
     */
    public static final class UserSession {
        /**
         * Boxed so that null means "not yet loaded from storage"; the same holds for sIsSkipped.
         */
        private static Boolean sIsAuth;
        private static Boolean sIsSkipped;
        /**
         * INIT is the reset value. setIsAuth and a null passed to the setter both return it to
         * INIT.
         */
        private static ESkippedUserPostLoginAction sSkippedUserPostLoginAction = ESkippedUserPostLoginAction.INIT;
        /**
         * Copy-on-write, so the notification loop iterates a snapshot and listeners may add or
         * remove themselves during a callback.
         */
        private static List<IUserAuthStateListener> sUserAuthStateListeners = new CopyOnWriteArrayList<>();

        /**
         * True when either flag is set; each flag may trigger a storage read on its first call.
         */
        public static boolean isUser() {
            return isAuth() || isSkipped();
        }

        public static synchronized boolean isAuth() {
            if (sIsAuth == null) {
                sIsAuth = MslStorageManager.getInstance().isUserAuth();
            }

            return sIsAuth;
        }

        /**
         * Memory and storage are updated before listeners run, so a listener that calls isAuth
         * sees the new value. Every call resets the post-login action to INIT and notifies all
         * listeners, even when the value is unchanged.
         */
        public static synchronized void setIsAuth(boolean isAuth) {
            sIsAuth = isAuth;
            sSkippedUserPostLoginAction = ESkippedUserPostLoginAction.INIT;
            MslStorageManager.getInstance().setUserAuth(isAuth);
            notifyListenersUserAuthChanged();
        }

        public static synchronized boolean isSkipped() {
            if (sIsSkipped == null) {
                sIsSkipped = MslStorageManager.getInstance().isUserSkipped();
            }

            return sIsSkipped;
        }

        /**
         * Unlike setIsAuth, this notifies no listeners and leaves the post-login action as it is.
         */
        public static synchronized void setIsSkipped(boolean isSkipped) {
            sIsSkipped = isSkipped;
            MslStorageManager.getInstance().setUserSkipped(isSkipped);
        }

        public static synchronized ESkippedUserPostLoginAction getSkippedUserPostLoginAction() {
            return sSkippedUserPostLoginAction;
        }

        /**
         * Null is normalised to INIT, so the getter never returns null.
         */
        public static synchronized void setSkippedUserPostLoginAction(ESkippedUserPostLoginAction skippedUserPostLoginAction) {
            sSkippedUserPostLoginAction =
                    (skippedUserPostLoginAction == null ? ESkippedUserPostLoginAction.INIT : skippedUserPostLoginAction);
        }

        public static enum ESkippedUserPostLoginAction {
            NONE, INIT, ORDER_ONLINE, PRICE_ALERT, SHARE_LIST, REDEEM_CASHBACK
        }

        /**
         * Runs on the caller's thread while holding the UserSession class lock, so a slow listener
         * delays every other synchronized UserSession call. It is only reached from setIsAuth,
         * after sIsAuth has been assigned, so the unboxing sees a value.
         */
        private static synchronized void notifyListenersUserAuthChanged() {
            for (IUserAuthStateListener listener : sUserAuthStateListeners) {
                listener.onUserAuthChanged(sIsAuth);
            }
        }

        /**
         * Duplicates are not filtered; a listener added twice is called twice per change.
         */
        public static synchronized void addUserAuthChangedListener(IUserAuthStateListener listener) {
            sUserAuthStateListeners.add(listener);
        }

        /**
         * Removes one occurrence and reports whether the listener was registered.
         */
        public static synchronized boolean removeUserAuthChangedListener(IUserAuthStateListener listener) {
            return sUserAuthStateListeners.remove(listener);
        }

        /**
         * Called on the thread that invoked setIsAuth, with the new flag.
         */
        public interface IUserAuthStateListener {
            void onUserAuthChanged(boolean isUserAuth);
        }

        /**
         * Clears the session, logs a "User"/"Sign Out" analytics event, then starts
         * MainAuthActivity from the application context. The flags request a new task and clear
         * the existing one, so the back stack does not return to screens of the signed-out
         * session.
         */
        public static void clearUserSessionAndLaunchMainAuthScreen() {
            clearUserSessionOnly();

            MslTrackEventEntity eventEntity = new MslTrackEventEntity("User","Sign Out");
            AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);
            AndroidUtils.launchActivity(GeneralAppInfo.getAppContext(), MainAuthActivity.class,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }


        /**
         * Unlike clearUserSessionAndLaunchMainAuthScreen, this logs no analytics event and starts
         * no screen.
         */
        public static void clearUserSessionOnly() {
            // clear the persisted storage
            MslStorageManager.getInstance().clearStorage();

            // clear user details and flags from memory
            ActiveListCache.setList(null, false, false, false);
            GenericListData.setGenericList(null, false);
            ShoppingEnvironment.setShoppingEnvironment(null, false, false);
            // Sets the field directly under UserProfile's lock instead of calling setUserDetails,
            // which would persist the details and notify listeners. The next getUserDetails call
            // reads the cleared storage and caches an empty UserDetails.
            synchronized (UserProfile.class) {
                UserProfile.sUserDetails = null;
            }
            // setIsAuth persists false after the storage clear and notifies auth listeners with
            // false. The skipped flag is reset afterwards and notifies nobody.
            UserSession.setIsAuth(false);
            UserSession.setIsSkipped(false);
        }

        // Intent-related constants
        public static class Intents {
            /**
             * Action, category and extra key strings for user-auth broadcasts.
             */
            public static final String ACTION_USER_AUTH_CHANGED = "com.jalneren.mysuperlist.USER_AUTH_CHANGED";
            public static final String CATEGORY_USER_SESSION = "com.jalneren.mysuperlist.USER_SESSION";
            public static final String EXTRA_USER_LOGGED_IN = "com.jalneren.mysuperlist.EXTRA_USER_LOGGED_IN";
        }
    }

    /**
     * Profile of the current user. It is cached from storage, written back on every change, and
     * listeners are notified after each set.
     */
    public static final class UserProfile {
        public static final String TAG = "UserProfile";
        private static UserDetails sUserDetails;
        private static List<IUserDataChangedListener> sUserDataChangedListeners = new CopyOnWriteArrayList<>();

        /**
         * Never returns null. If storage holds nothing, an empty UserDetails is cached in memory
         * only and returned.
         */
        public static synchronized UserDetails getUserDetails() {
            if (sUserDetails == null) {
                sUserDetails = MslStorageManager.getInstance().getUserDetails();

                if (sUserDetails == null) {
                    sUserDetails = new UserDetails();
                }
            }

            return sUserDetails;
        }

        /**
         * Every other setUserDetails overload ends here. The cache is replaced and persisted
         * before listeners are told, so a listener that reads the profile sees the stored value.
         */
        public static synchronized void setUserDetails(UserDetails userDetails) {
            sUserDetails = userDetails;
            MslStorageManager.getInstance().setUserDetails(sUserDetails);

            if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_GENERAL)) {
                MslLogger.d(TAG, "userDetails=" + userDetails.toString());
            }

            notifyListenersUserDataChanged();
        }

        /**
         * Edits the cached object in place, creating one if none is cached. References obtained
         * earlier from getUserDetails therefore see the new id, name and email.
         */
        public static synchronized void setUserDetails(String id, String name, String email) {
            if (sUserDetails == null) {
                sUserDetails = new UserDetails();
            }

            sUserDetails.setId(id);
            sUserDetails.setName(name);
            sUserDetails.setEmail(email);

            setUserDetails(sUserDetails);
        }

        public static synchronized void setUserDetails(User user) {
            // The name is the first and last name joined by one space. For example, "Dana" and
            // "Cole" give "Dana Cole".
            setUserDetails(user.getUserID(), user.getFirstName() + " " + user.getLastName(), user.getEmailAddress());
        }

        /**
         * Keeps the cached name and email and replaces only the id. It reads the field rather than
         * getUserDetails, so when nothing is cached, storage is not consulted and both values
         * become null.
         */
        public static synchronized void setUserDetails(String newId) {
            String existingUserName = null;
            String existingUserEmail = null;

            if (sUserDetails != null) {
                existingUserName = sUserDetails.getName();
                existingUserEmail = sUserDetails.getEmail();
            }

            setUserDetails(newId, existingUserName, existingUserEmail);
        }

        /**
         * Keeps the cached id and replaces name and email; the id becomes null when nothing is
         * cached in memory.
         */
        public static synchronized void setUserDetails(String newName, String newEmail) {
            setUserDetails(
                    (sUserDetails != null ? sUserDetails.getId() : null),
                    newName,
                    newEmail);
        }


        /**
         * Goes through getUserDetails, so a missing profile does not throw, but the returned id
         * may be null.
         */
        public static synchronized String getUserId() {
            return getUserDetails().getId();
        }

        /**
         * Runs under the UserProfile class lock on the caller's thread and passes the cached
         * object itself, not a copy.
         */
        private static synchronized void notifyListenersUserDataChanged() {
            for (IUserDataChangedListener listener : sUserDataChangedListeners) {
                listener.onUserDataChanged(sUserDetails);
            }
        }

        public static synchronized void addUserDataChangedListener(IUserDataChangedListener listener) {
            sUserDataChangedListeners.add(listener);
        }

        public static synchronized boolean removeUserDataChangedListener(IUserDataChangedListener listener) {
            return sUserDataChangedListeners.remove(listener);
        }

        /**
         * Called on the thread that changed the profile.
         */
        public interface IUserDataChangedListener {
            void onUserDataChanged(UserDetails userDetails);
        }
    }

    /**
     * Shopping environment response (stores, settings, ads flag), cached in memory and as JSON in
     * storage.
     */
    public static class ShoppingEnvironment {
        private static MslCommandResponseV2GetShoppingEnvironment sShoppingEnviroment;

        /**
         * Reads storage on the first call, and again on every call while nothing usable is stored,
         * since the field then stays null.
         */
        public static synchronized MslCommandResponseV2GetShoppingEnvironment getShoppingEnvironment() {
            if (sShoppingEnviroment == null) {
                initShoppingEnvironmentFromStorage();
            }
            return sShoppingEnviroment;
        }

        /**
         * When storage yields nothing usable, the stored value is overwritten with null, which
         * removes blank or unparseable JSON. Otherwise the parsed object goes through the full
         * setter with store on and version off. It is re-serialised, and the store map, stub
         * images, ads flag and analytics are set up from it.
         */
        public static synchronized void initShoppingEnvironmentFromStorage() {
            MslCommandResponseV2GetShoppingEnvironment getShoppingEnv = getShoppingEnvironmentFromStorage();

            if (getShoppingEnv == null) {
                MslStorageManager.getInstance().storeShoppingEnvironment(null);
            } else {
                ShoppingEnvironment.setShoppingEnvironment(getShoppingEnv, true, false);
            }
        }

        /**
         * Only reads: parses the stored JSON without touching the cache. Null, empty or
         * whitespace-only strings skip parsing and give null.
         */
        public static synchronized MslCommandResponseV2GetShoppingEnvironment getShoppingEnvironmentFromStorage() {
            MslCommandResponseV2GetShoppingEnvironment getShoppingEnv = null;

            String getShoppingEnvJsonStr = MslStorageManager.getInstance().getLocalShoppingEnvironment();

            if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(getShoppingEnvJsonStr) == true) {
                getShoppingEnv = JsonUtils.parseJsonToObject(
                        getShoppingEnvJsonStr,
                        MslCommandResponseV2GetShoppingEnvironment.class);
            }

            return getShoppingEnv;
        }

        /**
         * The one-argument form persists the JSON and also bumps the stored environment version.
         */
        public static synchronized void setShoppingEnvironment(MslCommandResponseV2GetShoppingEnvironment shoppingEnviroment) {
            ShoppingEnvironment.setShoppingEnvironment(shoppingEnviroment, true, true);
        }

        public static synchronized void setShoppingEnvironment(MslCommandResponseV2GetShoppingEnvironment shoppingEnviroment,
                                                               boolean storeShoppingEnvInCache,
                                                               boolean setShoppingEnvVersion) {
            // The field is assigned first, so code triggered by the steps below that calls
            // getShoppingEnvironment already sees the new object.
            sShoppingEnviroment = shoppingEnviroment;

            if (storeShoppingEnvInCache) {
                String getShoppingEnvJsonStr = JsonUtils.generateJsonFromObject(shoppingEnviroment);

                MslStorageManager.getInstance().storeShoppingEnvironment(getShoppingEnvJsonStr);
            }

            if (setShoppingEnvVersion) {
                MslStorageManager.getInstance().setShoppingEnvVersion();
            }

            // Null clears only the field and, when the flag is set, the stored JSON. The store
            // map, stub images, ads flag and analytics keep their previous setup.
            if (shoppingEnviroment != null) {
                // Only posts the loads to the main thread, so it returns before any image arrives.
                StubImages.loadProductStubImagesFromURIs();
                // The stores list must be non-null, since setStoreIdToStoreMap reads its size and
                // iterates it.
                Stores.setStoreIdToStoreMap(shoppingEnviroment.getStores());
                MslAdsManager.getInstance().setShelfOrProductAdsEnabled(shoppingEnviroment.isIsDartEnabled());
                SettingsGetShoppingEnv settings = shoppingEnviroment.getSettings();
                // Tracking setup is skipped when either the settings or their tracking entry is
                // missing, and the analytics manager keeps its earlier configuration.
                CoolaDataShoppingEnvItem coolaData = (settings != null ? settings.getCoolaData() : null);
                if (coolaData != null) {
                    AnalyticsAndTrackingManager.getInstance().setupCoolaData(coolaData.isEnabled(), coolaData.getToken());
                }
            }
        }

        /**
         * Walks environment, settings, shelf settings and special shelves, returning null at the
         * first missing link. Keys are compared with JavaUtils.equalsIgnoreCase and the first
         * matching shelf in list order wins.
         */
        public static synchronized SpecialShelf getSpecialShelf(String key) {
            MslCommandResponseV2GetShoppingEnvironment shoppingEnviroment = getShoppingEnvironment();

            if (shoppingEnviroment != null) {
                SettingsGetShoppingEnv getShoppingEnvSettings = shoppingEnviroment.getSettings();

                if (getShoppingEnvSettings != null) {
                    SettingsGetShoppingEnv.ShelfSettings shelfSettings = getShoppingEnvSettings.getShelfSettings();

                    if (shelfSettings != null) {
                        List<SpecialShelf> specialShelves = shelfSettings.getSpecialShelves();

                        if (specialShelves != null) {
                            for (SpecialShelf specialShelf : specialShelves) {
                                if (JavaUtils.equalsIgnoreCase(specialShelf.getKey(), key)) {
                                    return specialShelf;
                                }
                            }
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * Plain public fields that other classes set and read directly, with no locking.
     */
    public static class SearchParams {
        public static boolean sAct = false;
        public static String sText = null;
        public static boolean sIsPrepareListBar = false;
        public static boolean sIsEmptyList = false;

    }

    public static final class REST {
        /**
         * One retry policy instance shared by every request that uses it.
         */
        public static final RetryPolicy RETRY_POLICY = new MslRetryPolicy();

        /**
         * When the environment, its settings or their dynamic part is missing, null is passed as
         * the property name. Integer.getInteger then returns the NETWORK_REQUEST_TIMEOUT_IN_MSEC
         * default.
         */
        public static int getRequestTimeoutInMillisec() {
            return Integer.getInteger(
                    (ShoppingEnvironment.getShoppingEnvironment() != null &&
                            ShoppingEnvironment.getShoppingEnvironment().getSettings() != null &&
                            ShoppingEnvironment.getShoppingEnvironment().getSettings().getDynamic() != null
                            ? ShoppingEnvironment.getShoppingEnvironment().getSettings().getDynamic().getRequestTimeoutInSec()
                            : null),
                    MslConstants.REST.NETWORK_REQUEST_TIMEOUT_IN_MSEC);
        }
    }

    public static final class Commands {
    }

    public static final class Debug {
        /**
         * True only when the debug switch is on and the current base URL differs, ignoring case,
         * from the MOBILE2 constant.
         */
        public static boolean isFeedsLoggingOn() {
            return (MslStorageManager.getInstance().getIsDebugEnabled() &&
                    !MslConstants.REST.URL.MOBILE2.equalsIgnoreCase(HttpUrl.getInstance().getUrl(false)));
        }

        /**
         * Debug counters and a text log for geofencing. Every method returns early in PROD builds.
         */
        public static final class Geo {
            /**
             * -1 means "not loaded yet".
             */
            private static int sNumOfRegisteredGeofences = -1;

            /**
             * Created on the first appendLog and guarded by GEO_LOGGER_LOCK.
             */
            private static StringBuilder sGeoLogger;
            private static final Object GEO_LOGGER_LOCK = new Object();

            /**
             * In PROD the setter returns early, so the field keeps its initial -1 and this always
             * returns -1 there. In other builds the first call loads the count from the sp_debug
             * preferences, defaulting to 0.
             */
            public static int getNumOfRegisteredGeofences() {
                if (MslConstants.RELEASE_MODE == EReleaseMode.PROD) {
                    return sNumOfRegisteredGeofences;
                }

                if (sNumOfRegisteredGeofences == -1) {
                    sNumOfRegisteredGeofences =
                            LocalStorage.getInstance().getIntFromPref("num_of_registered_geofences", "sp_debug", 0);
                }

                return sNumOfRegisteredGeofences;
            }

            /**
             * Setting -1 changes memory but not preferences, so the next get reloads the stored
             * count.
             */
            public static void setNumOfRegisteredGeofences(int numOfRegisteredGeofences) {
                if (MslConstants.RELEASE_MODE == EReleaseMode.PROD) {
                    return;
                }

                sNumOfRegisteredGeofences = numOfRegisteredGeofences;

                if (sNumOfRegisteredGeofences != -1) {
                    LocalStorage.getInstance().putIntToPref("num_of_registered_geofences",
                            sNumOfRegisteredGeofences,
                            "sp_debug");
                }
            }

            /**
             * Messages are appended with no separator; callers supply their own line breaks.
             */
            public static void appendLog(String msg) {
                if (MslConstants.RELEASE_MODE == EReleaseMode.PROD) {
                    return;
                }

                synchronized (GEO_LOGGER_LOCK) {
                    if (sGeoLogger == null) {
                        sGeoLogger = new StringBuilder();
                    }
                    sGeoLogger.append(msg);
                }
            }

            /**
             * Drops the whole buffer under the lock; the next appendLog starts a new one.
             */
            public static void clearLog(String msg) {
                if (MslConstants.RELEASE_MODE == EReleaseMode.PROD) {
                    return;
                }

                synchronized (GEO_LOGGER_LOCK) {
                    sGeoLogger = null;
                }
            }
        }
    }

    public static final class Analytics {
        public static final class FB {
            /**
             * Null until setFBEventLogger is called; callers of the getter must handle that.
             */
            private static AppEventsLogger sFBEventLogger;

            public static AppEventsLogger getFBEventLogger() {
                return sFBEventLogger;
            }

            public static void setFBEventLogger(AppEventsLogger fbEventLogger) {
                sFBEventLogger = fbEventLogger;
            }
        }
    }

    /**
     * Placeholder images per product image type. They are fetched from generated URLs and kept as
     * drawables for reuse.
     */
    public static final class StubImages {
        public static final String TAG = "MslGlobals.StubImages";
        /**
         * Filled asynchronously from image callbacks. A missing type means its load has not
         * finished or has failed.
         */
        private static Map<EProductImageType, BitmapDrawable> sProductStubImagesMap = new HashMap<>();

        /**
         * Posting to the main-thread handler runs the three loads on the UI thread whatever thread
         * calls this, and the method returns at once. Each load gets its own listener because the
         * listener records which type it fills. Each URL comes from generateProductImageUrl with
         * 0, that type and true.
         */
        public static void loadProductStubImagesFromURIs() {
            Scheduler.sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ProductStubImageLoadingListener stubImageLoadingListener = new ProductStubImageLoadingListener();
                    stubImageLoadingListener.setProductImageType(EProductImageType.PRODUCT_PAGE);
                    ImageUtils.loadImage(MslUtils.generateProductImageUrl(0, EProductImageType.PRODUCT_PAGE, true), stubImageLoadingListener);

                    stubImageLoadingListener = new ProductStubImageLoadingListener();
                    stubImageLoadingListener.setProductImageType(EProductImageType.SHELF_ITEM);
                    ImageUtils.loadImage(MslUtils.generateProductImageUrl(0, EProductImageType.SHELF_ITEM, true), stubImageLoadingListener);

                    stubImageLoadingListener = new ProductStubImageLoadingListener();
                    stubImageLoadingListener.setProductImageType(EProductImageType.ZOOM);
                    ImageUtils.loadImage(MslUtils.generateProductImageUrl(0, EProductImageType.ZOOM, true), stubImageLoadingListener);
                }
            });
        }

        /**
         * Never returns null. Until a stub for the type has loaded, a new empty BitmapDrawable is
         * returned and not cached, so a later call picks up the real image once it has arrived.
         */
        public static BitmapDrawable getProductStubBitmapDrawable(EProductImageType productImageType) {
            BitmapDrawable bitmapDrawable = sProductStubImagesMap.get(productImageType);

            if (bitmapDrawable == null) {
                bitmapDrawable = new BitmapDrawable();
            }

            return bitmapDrawable;
        }

        /**
         * Image target that stores a loaded bitmap in the stub map under the type set before the
         * load starts.
         */
        private static class ProductStubImageLoadingListener implements Target {
            private final Resources mResources;
            private EProductImageType mProductImageType;

            public ProductStubImageLoadingListener() {
                // Reads resources from GeneralAppInfo's context, which must already be set or this
                // constructor throws.
                mResources = GeneralAppInfo.getAppContext().getResources();
            }

            public void setProductImageType(EProductImageType productImageType) {
                mProductImageType = productImageType;
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }

            /**
             * A failure leaves the map untouched, so a stub loaded earlier for the same type stays
             * in use.
             */
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom from) {
                // Building the drawable with the app's resources gives it the device's display
                // density instead of the default.
                sProductStubImagesMap.put(mProductImageType, new BitmapDrawable(mResources, loadedImage));
            }
        }
    }

    public static final class Scheduler {
        /**
         * Created when the class loads and bound to the main looper, so posted work runs on the UI
         * thread from any calling thread.
         */
        public static Handler sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static class Settings {
        public static int sFlag;
    }

    public static class IC {
        public static boolean sIsFirst = true;
        public static boolean sChange = false;
    }

    public static class SwitchData {
        /**
         * Plain HashMap keyed by an int id and shared without locking.
         */
        public static HashMap<Integer, List<GetSwap.Swap>> sSwitch = new HashMap<Integer, List<GetSwap.Swap>>();
    }

    /**
     * Active shopping list cache. It is loaded lazily from stored JSON, written back through
     * MslStorageManager, and broadcast to listeners, together with per-product metadata kept only
     * in memory.
     */
    public static class ActiveListCache {

        private static List<IActiveListUpdatedListener> sActiveListUpdatedListeners = new CopyOnWriteArrayList<>();

        private static MslCommandResponseGetList sList;

        /**
         * Plain HashMap used without the class lock. It is separate from sList, so replacing or
         * clearing the list leaves its entries in place.
         */
        private static Map<Integer, ItemMetaData> sItemsMetaData = new HashMap<>();

        public interface IActiveListUpdatedListener {
            /**
             * Receives the new list, which may be null, while the ActiveListCache lock is held.
             */
            void onActiveListUpdated(MslCommandResponseGetList activeList);
        }

        /**
         * Returns 0 when no list is cached or stored.
         */
        public static synchronized int getListId() {
            MslCommandResponseGetList list = getList();
            return list != null ? list.getId() : 0;
        }

        /**
         * Null when there is no list; otherwise the list object does the lookup.
         */
        public static synchronized DepartmentGetListItem getDepartmentGetListItem(int productId) {
            MslCommandResponseGetList list = getList();

            return (list != null
                    ? list.getDepartmentItemById(productId)
                    : null);
        }

        /**
         * Not synchronized itself, but it reads through the synchronized getList. Returns 0
         * without a list.
         */
        public static int getStoreId() {
            MslCommandResponseGetList list = getList();

            return (list != null ? list.getStoreId() : 0);
        }

        /**
         * Stored JSON that parses is adopted with store on, version off, and listeners notified
         * only when parsing succeeded. If parsing yields null, storage is overwritten with null
         * and nothing is notified.
         */
        public static synchronized MslCommandResponseGetList getList() {
            if (sList == null) {
                String readList = MslStorageManager.getInstance().getListData();
                if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(readList) == true) {
                    MslCommandResponseGetList getList = JsonUtils.parseJsonToObject(
                            readList,
                            MslCommandResponseGetList.class);

                    // Writing the parsed list back leaves the stored version unchanged, because
                    // the content is the same data just read.
                    setList(getList, true, false, (getList != null));
                }
            }

            return sList;
        }

        /**
         * Scans departments and then their items in order and returns the first department holding
         * an item whose product id matches. Returns null when there is no list, no departments or
         * no match. Every item must carry a product, since it is dereferenced.
         */
        public static synchronized DepartmentGetList getDepartmentOfProductId(int productId) {
            MslCommandResponseGetList list = getList();
            if (list != null) {
                List<DepartmentGetList> depts = list.getDepartments();
                if (JavaUtils.isNotNullNotEmpty(depts)) {
                    for (DepartmentGetList dep : depts) {
                        List<DepartmentGetListItem> items = dep.getItems();
                        if (JavaUtils.isNotNullNotEmpty(items)) {
                            for (DepartmentGetListItem dgl : items) {
                                if (dgl.getProduct().getProductId() == productId) {
                                    return dep;
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Full update: persists the list, bumps the stored list version and notifies listeners.
         */
        public static synchronized void setList(MslCommandResponseGetList list) {
            setList(list, true, true, true);
        }

        /**
         * The flags let the lazy loader and session clearing skip storage writes, version bumps
         * and notifications.
         */
        public static synchronized void setList(MslCommandResponseGetList list, boolean storeListInCache, boolean setListVersion, boolean notifyListeners) {
            sList = list;
            if (storeListInCache) {
                MslStorageManager.getInstance().setListData(list);
            }

            if (setListVersion) {
                MslStorageManager.getInstance().setListVersion();
            }

            if (notifyListeners) {
                notifyListenersActiveListUpdated();
            }
        }

        public static synchronized String getTotalPrice(int productId)  // gets the Total Price for all same products and multiply by: its quantity
        {
            // Returns an empty string, not null, when the product is not in the list.
            String totalPrice = "";

            DepartmentGetListItem listItem = MslGlobals.ActiveListCache.getDepartmentGetListItem(productId);
            if (listItem != null) {
                totalPrice = listItem.getItemTotalPrice();
            }

            return totalPrice;
        }

        public static synchronized double getTotalPriceValue(int productId)  // gets the Total Price for all same products and multiply by: its quantity
        {
            // Returns 0 when the product is not in the list.
            double totalPrice = 0;

            DepartmentGetListItem listItem = MslGlobals.ActiveListCache.getDepartmentGetListItem(productId);
            if (listItem != null) {
                totalPrice = listItem.getItemTotalPriceValue();
            }

            return totalPrice;
        }

        /**
         * Returns 0 for a product not in the list, the same as an item with zero quantity.
         */
        public static synchronized int getQuantity(int productId) {
            int quantity = 0;

            DepartmentGetListItem listItem = MslGlobals.ActiveListCache.getDepartmentGetListItem(productId);
            if (listItem != null) {
                quantity = listItem.getQuantity();
            }

            return quantity;
        }


        public static synchronized boolean hasSwapAndSave(int productId) {
            boolean hasSwap = false;

            DepartmentGetListItem listItem = MslGlobals.ActiveListCache.getDepartmentGetListItem(productId);

            if (listItem != null) {
                hasSwap = listItem.hasSwapAndSave();
            }

            return hasSwap;
        }

        public static synchronized boolean isUnavailable(int productId) {
            return isHasAlternatives(productId);
        }

        /**
         * False when the product is not in the list. A found item must carry a product, since it
         * is dereferenced.
         */
        public static synchronized boolean isHasAlternatives(int productId) {
            boolean isUnavailable = false;

            DepartmentGetListItem listItem = getDepartmentGetListItem(productId);

            if (listItem != null) {
                isUnavailable = listItem.getProduct().isHasAlternatives();
            }

            return isUnavailable;
        }

        public static synchronized boolean isReplaced(int productId) {
            boolean isReplaced = false;

            DepartmentGetListItem listItem = getDepartmentGetListItem(productId);

            if (listItem != null) {
                isReplaced = listItem.isReplaced();
            }

            return isReplaced;
        }

        /**
         * The loop reads a copy-on-write snapshot, so listeners may unregister themselves during
         * the callback.
         */
        private static synchronized void notifyListenersActiveListUpdated() {
            for (IActiveListUpdatedListener listener : sActiveListUpdatedListeners) {
                listener.onActiveListUpdated(sList);
            }
        }

        public static synchronized void addActiveListUpdatedListener(IActiveListUpdatedListener listener) {
            sActiveListUpdatedListeners.add(listener);
        }

        public static synchronized boolean removeActiveListUpdatedListener(IActiveListUpdatedListener listener) {
            return sActiveListUpdatedListeners.remove(listener);
        }

        /**
         * Mutates the cached list in place and republishes it through the full setList, so the
         * change is persisted, versioned and broadcast. Does nothing when there is no list.
         */
        public static synchronized void updateItemQuantityInList(Product product, String departmentId, String departmentName, int quantityToAdd) {
            MslCommandResponseGetList list = getList();

            if (list != null) {
                list.updateItemQuantityInList(product, departmentId, departmentName, quantityToAdd);

                setList(list);
            }
        }

        /**
         * Empties the cached list in place and republishes it through the full setList; does
         * nothing when there is no list.
         */
        public static synchronized void emptyList() {
            MslCommandResponseGetList list = getList();

            if (list != null) {
                list.emptyList();

                setList(list);
            }
        }

        /**
         * Resolves the list's store id against the shopping environment. Returns null with no
         * environment or an unknown store; with no list the id looked up is 0.
         */
        public static String getStore() {
            MslCommandResponseV2GetShoppingEnvironment shoppingEnvironment = ShoppingEnvironment.getShoppingEnvironment();
            Store store = (shoppingEnvironment != null ? shoppingEnvironment.getStoreById(getStoreId()) : null);

            return (store != null ? store.getName() : null);
        }

        /**
         * Null when nothing was recorded for the product.
         */
        public static ItemMetaData getItemMetaData(int productId) {
            return sItemsMetaData.get(productId);
        }


        public static void setItemMetaData(int productId, ItemMetaData itemMetaData) {

            sItemsMetaData.put(productId, itemMetaData);
        }

        public static void clearItemMetaData(int productId) {

            sItemsMetaData.remove(productId);
        }


        /**
         * True exactly when the department item lookup finds the product; false when there is no
         * list.
         */
        public static boolean hasItem(int productId) {
            return getDepartmentGetListItem(productId) != null;
        }

    }

    /**
     * Planogram response cached in memory and storage; only responses marked successful are
     * accepted.
     */
    public static class PlanogramAndShelves {
        private static MslCommandResponseGetPlanogram sPlanogram;

        /**
         * A stored planogram that fails to parse or is not marked successful is rejected by
         * setPlanogram. sPlanogram then stays null and every call reads storage again.
         */
        public static synchronized MslCommandResponseGetPlanogram getPlanogram() {
            if (sPlanogram == null) {
                String readPlanogram = MslStorageManager.getInstance().getPlanogramData();
                if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(readPlanogram) == true) {
                    MslCommandResponseGetPlanogram planogram = JsonUtils.parseJsonToObject(
                            readPlanogram,
                            MslCommandResponseGetPlanogram.class);
                    // Also writes the same planogram back to storage.
                    MslGlobals.PlanogramAndShelves.setPlanogram(planogram);
                }
            }

            return sPlanogram;
        }

        /**
         * Null or unsuccessful responses are ignored, and the previous planogram stays in memory
         * and storage.
         */
        public static synchronized void setPlanogram(MslCommandResponseGetPlanogram planogram) {
            if (planogram != null && planogram.isSuccess() == true) {
                sPlanogram = planogram;
                MslStorageManager.getInstance().setPlanogramData(planogram);
            }
        }

    }

    /**
     * Planogram folders from the local database: departments have no parent and shelves have one.
     * A department-to-shelves map is built on demand.
     */
    public static class PlanogramAndShelvesProductsFeed {
        private static List<DBFolder> sFolders;

        private static Map<DBFolder, List<DBFolder>> sDepartmentToShelvesMap;

        /**
         * Reloads from the database whenever the cache is null or empty, so an empty result means
         * a fresh query on every call.
         */
        public static List<DBFolder> getFolders(MslDatabaseHelper dbHelper) {
            if (JavaUtils.isNotNullNotEmpty(sFolders) == false) {
                sFolders = FeedsManager.loadPlanogramFeedDataFromDB(dbHelper);
            }

            return sFolders;
        }

        /**
         * Seeds an empty list for each department, then appends every folder that has a parent to
         * its parent's list. For example, folders A and B with no parent plus s1 and s2 under A
         * give A→[s1, s2] and B→[]. Lookups use DBFolder's equals and hashCode. With no folders
         * the old map is left as it was.
         */
        private static void buildDepartmentToShelvesMap(MslDatabaseHelper dbHelper) {
            List<DBFolder> folders = getFolders(dbHelper);

            if (JavaUtils.isNotNullNotEmpty(folders) == true) {
                sDepartmentToShelvesMap = new HashMap<>();

                List<DBFolder> departmentFolders = getDepartmentFolders(dbHelper);

                if (JavaUtils.isNotNullNotEmpty(departmentFolders) == true) {
                    for (DBFolder depFolder : departmentFolders) {
                        sDepartmentToShelvesMap.put(depFolder, new ArrayList<DBFolder>());
                    }

                    for (DBFolder folder : folders) {
                        DBFolder parentFolder = folder.getParentFolder();

                        if (parentFolder != null) {
                            List<DBFolder> shelves = sDepartmentToShelvesMap.get(parentFolder);

                            shelves.add(folder);
                        }
                    }
                }
            }
        }

        /**
         * Departments are exactly the folders with no parent.
         */
        private static boolean isDepartmentFolder(DBFolder folder) {
            return (folder.getParentFolder() == null);
        }

        /**
         * Always returns a new list, empty when no folders load.
         */
        public static List<DBFolder> getDepartmentFolders(MslDatabaseHelper dbHelper) {
            List<DBFolder> folders = getFolders(dbHelper);

            List<DBFolder> departments = new ArrayList<>();
            if (JavaUtils.isNotNullNotEmpty(folders) == true) {
                for (DBFolder folder : folders) {
                    if (isDepartmentFolder(folder) == true) {
                        departments.add(folder);
                    }
                }
            }

            return departments;
        }

        /**
         * Builds the map on first use and again whenever it is null or empty. Returns null when
         * nothing could be built or the department is not a key.
         */
        public static List<DBFolder> getShelvesForDepartment(DBFolder departmentFolder, MslDatabaseHelper dbHelper) {
            if (JavaUtils.isNotNullNotEmpty(MslGlobals.PlanogramAndShelvesProductsFeed.sDepartmentToShelvesMap) == false) {
                buildDepartmentToShelvesMap(dbHelper);
            }

            return (JavaUtils.isNotNullNotEmpty(MslGlobals.PlanogramAndShelvesProductsFeed.sDepartmentToShelvesMap) == true
                    ? MslGlobals.PlanogramAndShelvesProductsFeed.sDepartmentToShelvesMap.get(departmentFolder)
                    : null);
        }

        /**
         * Product ids are stored per store under the store id as a string key, so store 12 is
         * looked up as "12". Returns the first folder in load order whose list for that store
         * contains the product, or null.
         */
        public static DBFolder getFolderByProductId(MslDatabaseHelper dbHelper, int productId, int currentStoreId) {
            DBFolder productFolder = null;

            // Called only to fill sFolders; the loop below reads the field directly.
            getFolders(dbHelper);

            if (sFolders != null) {
                for (DBFolder folder : sFolders) {
                    if (folder == null) {
                        continue;
                    }
                    HashMap<String, int[]> productsByStore = folder.getProductsByStore();
                    if (JavaUtils.isNotNullNotEmpty(productsByStore) == true) {
                        int[] productsIDsForCurrentStore = productsByStore.get(String.valueOf(currentStoreId));
                        if (productsIDsForCurrentStore != null) {

                            for (int pId : productsIDsForCurrentStore) {
                                if (pId == productId) {
                                    return folder;
                                }
                            }
                        }
                    }
                }
            }
            return productFolder;
        }
    }

    /**
     * Wraps push SDK setup, the device alias, lifecycle forwarding and push opt-out.
     */
    public static final class MslAppoxeeManager
    {
        /**
         * Starts the SDK's asynchronous init with the app context, the SDK key and secret from
         * string resources, the deep-link activity class name and auto-integration off. Results
         * arrive at client. Debug mode is switched on afterwards when the APPOXEE logging flag is
         * enabled.
         */
        public static void init(AppoxeeObserver client) {
            new initAsync(
                    GeneralAppInfo.getAppContext(), //To be passed to the initAsync constructor
                    AndroidUtils.getString(R.string.appoxee_sdk_key), //Your sdk key to be passed to the initAsync constructor
                    AndroidUtils.getString(R.string.appoxee_secret_key), //Your sdk secret to be passed to the initAsync constructor
                    "com.jalneren.mysuperlist.deeplink.DeeplinkActivity", //Deeplink activity class name to be passed to the initAsync constructor
                    false, //Auto Integration flag
                    client // Observer for the initialization callbacks
            )
                    .execute();
            if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_APPOXEE)) {
                AppoxeeManager.setDebug(true);
            }
        }

        public static void parseExtraFields(Bundle extras) {
        }

        /**
         * Returns true once the alias request is sent, not when it succeeds; the callbacks only
         * log. When the SDK is not ready, it shows a debug toast and returns false. The alias is
         * the current user id, which may be null.
         */
        public static boolean setDeviceAlias() {
            boolean success = false;

            final String userId = UserProfile.getUserId();

            if (!Appoxee.isReady()) {
                AndroidUtils.showDebugToast("Appoxee is not ready - can't set device alias to '" + userId + "'");
            } else {
                AliasInvocationClass.setDeviceAliasAsync(
                        new DeviceAliasCallback() {
                            @Override
                            public void SetAliasCallback(Boolean result) {
                                Log.i("Appoxee", "SetAliasCallback");
                            }

                            @Override
                            public void GetAliasCallback(String alias) {
                                Log.i("Appoxee", "GetAliasCallback");
                            }

                            @Override
                            public void RemoveAliasCallback(Boolean result) {
                                Log.i("Appoxee", "RemoveAliasCallback");
                            }

                            @Override
                            public void ClearAliasCacheCallback(Boolean result) {
                                Log.i("Appoxee", "ClearAliasCacheCallback");

                            }
                        }, userId);
                success = true;
            }

            return success;
        }


        /**
         * onStart and onStop forward activity lifecycle events straight to the SDK.
         */
        public static void onStart() {
            Appoxee.onStart();
        }

        public static void onStop() {
            Appoxee.onStop();
        }


        public static String generateRandomString() {
            return RandomString.getString();
        }

        /**
         * Pushes the opt-out value to the Appoxee server.
         *
         * @param key   The setting; only the push settings ("push...") are opt-outs, sound and vibration stay local
         * @param value The opt-out value to push
         */
        public static void optOut(final String key, final boolean value) {

            // Nothing is sent when the SDK is not ready; only a debug toast is shown. Keys not
            // starting with "push" are dropped silently. key must be non-null.
            if (!Appoxee.isReady()) {
                AndroidUtils.showDebugToast("Appoxee is not ready - " + key + ":" + value);
            } else if (key.startsWith("push")) {
                OptOutInvocationClass.pushOptOut(new OptOutCallback() {

                    @Override
                    public void GetOptOutResult(String result, Boolean optedOut) {
                        //Getter callback
                    }
                }, value
                );
            }
        }


    }

    /**
     * Shared state for cashback redemption that other classes set and read directly.
     */
    public static final class RedeemCashback {
        public static HashMap<String, ArrayList<String>> sFilesByRedeemKey;
        public static Uri sFileUri;
        public static MslCommandResponseGetPotentialCashback sGetPotentialCashback;
    }

    public static class Find {
        // search history is open
        public static boolean sIsHistoryOpen = false;
    }

    public static class OnFinish {
        /**
         * -1 means no activity has been recorded.
         */
        public static int sCurrentActivity = -1;
    }


    public static class Refine {

    }

    public static class FragmentMode {
        public static int sCurrent;
    }

    public static class DrawerParams {

        /**
         * Builds a new list of string resource ids in display order, with R.string.separator
         * entries marking dividers. It has 12 entries, or 13 when debug is enabled and machine
         * mode is appended last.
         */
        public static ArrayList<Integer> getDrawerPositions() {
            ArrayList<Integer> mList = new ArrayList<Integer>();
            mList.add(R.string.drawer_home);
            mList.add(R.string.separator);
            mList.add(R.string.drawer_all_lists);
            mList.add(R.string.drawer_create_new_list);
            mList.add(R.string.separator);
            mList.add(R.string.about_us);

            mList.add(R.string.drawer_contact_us);
            mList.add(R.string.drawer_need_help);

            mList.add(R.string.drawer_tc);
            mList.add(R.string.drawer_privacy_policy);
            mList.add(R.string.separator);

            mList.add(R.string.rate_us);

            if (MslStorageManager.getInstance().getIsDebugEnabled()) {
                mList.add(R.string.drawer_machine_mode);
            }

            return mList;
        }
    }

    public static class ScreenSize {
        public static int sWidth;
    }

    public static class ShoppingComlete {
        public static String sTotalCashback;
        public static String sPendingCashback;
    }

    public static class Mode {
        public static boolean sIsOnline = true;
    }

    public static class ShelvesParams {
        public static int sIndex = 49;
    }


    public static class PopUp {
        public static int sWidth;
        public static boolean sFlag = false;
        public static ListPopupWindow sWindow;
    }


    public static class Toggle {
        public static int sState = 0;
    }

    /**
     * Stores from the shopping environment, indexed by store id.
     */
    public static class Stores {
        private static SparseArray<Store> sStoreIdToStoreMap;

        /**
         * Null before the first environment is set or for an unknown id.
         */
        public static synchronized Store getStoreById(int storeId) {
            return (sStoreIdToStoreMap != null ? sStoreIdToStoreMap.get(storeId) : null);
        }

        /**
         * The position indexes the map in ascending store id order, because SparseArray keeps its
         * keys sorted, not in the order the stores arrived.
         */
        public static synchronized Store getStoreAtPosition(int pos) {
            return (sStoreIdToStoreMap != null ? sStoreIdToStoreMap.valueAt(pos) : null);
        }

        public static synchronized String getStoreLogoUrl(int storeId) {
            Store store = getStoreById(storeId);

            return (store != null ? store.getLogo() : null);
        }

        public static synchronized String getStoreName(int storeId) {
            Store store = getStoreById(storeId);

            return (store != null ? store.getName() : null);
        }

        /**
         * Null when the store is unknown or the map has not been built.
         */
        public static synchronized String getSendTrolleyUrl(int storeId) {
            // Get the "Send Trolley" URL within the required store
            Store store = getStoreById(storeId);

            return (store != null ? store.getSendTrolleyUrl(): null);
        }

        public static synchronized String getForgotPasswordUrl(int storeId) {
            // Get the "Forgot Password" URL within the required store
            Store store = getStoreById(storeId);

            return (store != null ? store.getForgotPasswordUrl(): null);
        }

        /**
         * Replaces the whole map, so stores missing from the new list disappear. Each store's logo
         * URL is invalidated in the image cache so the next load fetches it again. The list and
         * every logo must be non-null.
         */
        public static synchronized void setStoreIdToStoreMap(List<Store> localStores) {
            sStoreIdToStoreMap = new SparseArray<Store>(localStores.size());
            for (Store store : localStores) {
                sStoreIdToStoreMap.put(store.getId(), store);
                ImageUtils.invalidateCache(Uri.parse(store.getLogo()));
            }
        }

        public static synchronized SparseArray<Store> getStoreIdToStoreMap() {
            return sStoreIdToStoreMap;
        }

    }

    /**
     * Online, the logo loads from its URL. Offline, the logo bytes saved in the local store table
     * are decoded onto the view. Any exception there, including a missing row, falls back to the
     * URL load.
     */
    public static void loadLogo(MslDatabaseHelper dbHelper, int storeId, final ImageView imageLogo) {
        if (AndroidUtils.isNetworkConnected()) {
           ImageUtils.loadImage(MslGlobals.Stores.getStoreLogoUrl(storeId), imageLogo);
         } else {
            try
            {
                Dao<DBStore, Integer> storeDao = dbHelper.getStoreDao();
                // With no DAO nothing is set, and the view keeps whatever image it had.
                if(storeDao!=null)
                {
                    DBStore dbStore = storeDao.queryForId(storeId);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(dbStore.getLogo(), 0, dbStore.getLogo().length);
                    imageLogo.setImageBitmap(bitmap);
                }
            }
            catch (Exception ex)
            {
                ImageUtils.loadImage(MslGlobals.Stores.getStoreLogoUrl(storeId), imageLogo);
            }
        }
    }


    public static class InStoreMode {
        public static boolean isTick;
        public static int sCount = 0;
    }

    /**
     * Last known location, the geofences waiting to be registered and the geofence receiver.
     */
    public static final class Geo {
        private static Location sCurrentLocation;
        private static List<SimpleGeofence> sPendingGeofencesToRegister;
        private static GeofenceBroadcastReceiver sGeofenceReceiver;

        /**
         * On first use, builds a Location from coordinates saved in the sp_location preferences,
         * using fixed fallback coordinates when none are saved. Never returns null.
         */
        public static Location getCurrentLocation() {
            if (sCurrentLocation == null) {
                float latitude = LocalStorage.getInstance().getFloatFromPref(
                        "current_location_latitude",
                        "sp_location",
                        24.88734F);
                float longitude = LocalStorage.getInstance().getFloatFromPref(
                        "current_location_longitude",
                        "sp_location",
                        83.928474F);

                // The provider name is empty because the location is rebuilt from preferences.
                sCurrentLocation = new Location("");
                sCurrentLocation.setLatitude(latitude);
                sCurrentLocation.setLongitude(longitude);
            }

            return sCurrentLocation;
        }

        /**
         * Coordinates are saved as floats, which keep only about seven significant digits. Passing
         * null clears memory only, so the next get rebuilds the location from the last saved
         * coordinates.
         */
        public static void setCurrentLocation(Location currentLocation) {
            sCurrentLocation = currentLocation;

            if (sCurrentLocation != null) {
                LocalStorage.getInstance().putFloatToPref(
                        "current_location_latitude",
                        (float) sCurrentLocation.getLatitude(),
                        "sp_location");
                LocalStorage.getInstance().putFloatToPref(
                        "current_location_longitude",
                        (float) sCurrentLocation.getLongitude(),
                        "sp_location");
            }
        }

        public static List<SimpleGeofence> getPendingGeofencesToRegister() {
            return sPendingGeofencesToRegister;
        }

        /**
         * Keeps the caller's list by reference, so later changes to that list show up here.
         */
        public static void setPendingGeofencesToRegister(List<SimpleGeofence> pendingGeofencesToRegister) {
            sPendingGeofencesToRegister = pendingGeofencesToRegister;
        }

        public static GeofenceBroadcastReceiver getGeofenceReceiver() {
            return sGeofenceReceiver;
        }

        public static void setGeofenceReceiver(GeofenceBroadcastReceiver geofenceReceiver) {
            sGeofenceReceiver = geofenceReceiver;
        }
    }

    /**
     * Generic list cache, loaded lazily from storage and optionally written back.
     */
    public static class GenericListData {

        private static GenericList sGenericList;

        /**
         * Never returns null. If storage holds nothing parseable, an empty GenericList with an
         * empty item list is created in memory only; the next set replaces it.
         */
        public static synchronized GenericList getGenericList() {
            if (sGenericList == null) {
                String readGenericList = MslStorageManager.getInstance().getGenericList();
                if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(readGenericList) == true) {
                    // Loaded with permanent false, since the data already matches storage.
                    setGenericList(JsonUtils.parseJsonToObject(
                            readGenericList,
                            GenericList.class), false);
                }
            }
            if (sGenericList == null) {
                sGenericList = new GenericList();
                sGenericList.setGenericListItems(new ArrayList<GenericListItem>());
            }

            return sGenericList;
        }

        public static synchronized List<GenericListItem> getGenericListItems() {
            return getGenericList().getGenericListItems();
        }

        public static synchronized void setGenericList(GenericList genericList) {
            // The one-argument form always persists.
            setGenericList(genericList, true);
        }

        /**
         * With permanent false only memory changes. Session clearing relies on this so the
         * already-cleared storage is not written again.
         */
        public static synchronized void setGenericList(GenericList genericList, boolean permanent) {
            sGenericList = genericList;

            if (permanent) {
                MslStorageManager.getInstance().setGenericList(genericList);
            }
        }

    }
}
