/*
 * Routes the app's analytics to Google Analytics and CoolaData, and keeps push-alias setup in step
 * with the signed-in user. A single lazily created instance owns one Google Analytics tracker and
 * subscribes to user-profile changes as soon as it is built. Page views and events pass through
 * foreground checks before reaching the inner tracker, while page views also go on to
 * CoolaDataAnalytics. setupCoolaData flips CoolaDataAnalytics' shared enabled flag, which gates
 * every CoolaData call made elsewhere.
 */
package com.jalneren.mysuperlist.analytics;

import android.util.Log;

import com.cooladata.android.CoolaDataTracker;
import com.cooladata.android.CoolaDataTrackerOptions;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.data.UserDetails;
import com.jalneren.mysuperlist.infra.enums.EAppState;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.GPlayServicesUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

public final class AnalyticsAndTrackingManager
        implements GPlayServicesUtils.IAdvertismentInfoCallback, MslGlobals.UserProfile.IUserDataChangedListener {
    public static final String TAG = "AnalyticsAndTrackingUtils";

    /**
     * Created on the first getInstance call and kept for the process's lifetime.
     */
    private static AnalyticsAndTrackingManager sInstance;
    /**
     * Last user id seen by onUserDataChanged, used to skip repeat notifications for the same user.
     */
    private String mUserIdentifier;
    private GoogleAnalyticsTracker mGoogleAnalyticsTracker;

    /**
     * Holds one Google Analytics tracker configured from the ga_tracker XML resource and turns
     * plain values into screen-view and event hits.
     */
    private final class GoogleAnalyticsTracker {
        /**
         * Same sentinel MslTrackEventEntity uses as its default value, so entities built without a
         * value send an event with no value field.
         */
        private static final long UNSET_EVENT_VALUE = Long.MIN_VALUE;
        private Tracker mTracker;

        private GoogleAnalyticsTracker() {
            super();
            mTracker = GoogleAnalytics.getInstance(MslGlobals.GeneralAppInfo.getAppContext()).newTracker(R.xml.ga_tracker);
        }

        /**
         * The screen name stays set on the tracker, so later hits from this tracker carry it until
         * the next page view replaces it.
         */
        private void trackGAPageView(String pageType) {
            mTracker.setScreenName(pageType);
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }

        /**
         * A null label or a value equal to the sentinel is left off the hit; for example category
         * "list" with action "share" and no label sends only those two fields.
         */
        private void trackGAEvent(String category, String action, String label, long value) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory(category);
            eventBuilder.setAction(action);
            if (label != null) {
                eventBuilder.setLabel(label);
            }
            if (value != UNSET_EVENT_VALUE) {
                eventBuilder.setValue(value);
            }

            mTracker.send(eventBuilder.build());
        }
    }

    /**
     * Registering in the constructor means the listener is in place before any caller can use the
     * instance.
     */
    private AnalyticsAndTrackingManager() {
        super();
        mGoogleAnalyticsTracker = new GoogleAnalyticsTracker();
        registerForUserDataChanges();
    }

    public static AnalyticsAndTrackingManager getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsAndTrackingManager();
        }

        return sInstance;
    }

    private void registerForUserDataChanges() {
        MslGlobals.UserProfile.addUserDataChangedListener(this);
    }

    /**
     * Called only when the user id differs from the last one seen; the Appoxee device alias is set
     * from MslGlobals rather than from the argument.
     */
    public void setSDKsIdentifier(String userId) {
        setAppoxeeAlias(userId);
    }

    private void setAppoxeeAlias(String userId) {
        boolean appoxeeAliasSetSucceeded = MslGlobals.MslAppoxeeManager.setDeviceAlias();
        if (!appoxeeAliasSetSucceeded) {
            // A failed alias is logged both remotely and locally with the id currently held in the
            // user profile.
            MslLogger.getInstance().logRemoteAndLocal(Log.WARN, TAG, "Appoxee: Failed to set device alias ( " +
                    MslGlobals.UserProfile.getUserId() + " )");
        }
    }

    /**
     * Sets the CoolaData flag first, so disabling stops all CoolaData tracking even though the SDK
     * is set up only when enabled, with the profile's current user id.
     */
    public void setupCoolaData(boolean enabled, String apiToken) {
        CoolaDataAnalytics.setEnabled(enabled);
        if (enabled) {
            CoolaDataTrackerOptions coolaDataTrackerOptions = new CoolaDataTrackerOptions(apiToken,
                    null, MslGlobals.UserProfile.getUserId(), null, false);
            CoolaDataTracker.setup(MslGlobals.GeneralAppInfo.getAppContext(), coolaDataTrackerOptions);
        }
    }

    @Override
    public void onAdvertismentInfoReceived(String advertismentId, boolean isLimitAdTrackingEnabled, Throwable error) {
    }

    @Override
    public void onUserDataChanged(UserDetails userDetails) {
        //this method refers to the userId not deviceId!
        String currUserIdentifier = userDetails != null ? userDetails.getId() : null;
        // Acts only on a change, so repeated notifications for the same user do not reset the SDK
        // identifiers; a null UserDetails is treated as a null id.
        if (!JavaUtils.equals(currUserIdentifier, mUserIdentifier)) {
            mUserIdentifier = currUserIdentifier;
            setSDKsIdentifier(currUserIdentifier);
        }

    }

    public void trackPageView(MslTrackPageViewEntity pageViewEntity) {
        // Hits are dropped unless the app is in the foreground state, for both Google Analytics
        // and CoolaData.
        if (MslGlobals.GeneralAppInfo.getAppState() == EAppState.FOREFROUND) {
            // Google Analytics gets the URL when one is set and the page type otherwise, e.g. type
            // "Shelf" with no URL gives screen "Shelf"; CoolaData receives both fields separately.
            String pageUrl = pageViewEntity.getPageUrl() != null ? pageViewEntity.getPageUrl() : pageViewEntity.getPageType();
            mGoogleAnalyticsTracker.trackGAPageView(pageUrl);
            CoolaDataAnalytics.trackCooladataPageView(pageViewEntity);
        }
    }

    public void trackGAEvent(MslTrackEventEntity eventEntity) {
        // Background events are dropped; the entity's value keeps the Long.MIN_VALUE sentinel
        // unless one was set.
        if (MslGlobals.GeneralAppInfo.getAppState() == EAppState.FOREFROUND) {
            mGoogleAnalyticsTracker.trackGAEvent(eventEntity.getCategory(), eventEntity.getAction(),
                    eventEntity.getLabel(), eventEntity.getValue());
        }
    }
}
