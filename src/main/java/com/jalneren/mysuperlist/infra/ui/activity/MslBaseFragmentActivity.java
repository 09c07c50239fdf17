/*
 * Abstract base activity that records how far the Android lifecycle has got, ties per-screen
 * services to start/stop and resume/pause, and sends network results to overridable hooks. Each
 * lifecycle override stores a state constant and may log before calling super. onStart also
 * reports a page view built by the subclass's getPageViewEntity. The listener returned by
 * getMslRequestListener passes each response in a batch to onMslRequestSuccess until one returns
 * false, and passes failures to onMslRequestFailure, falling back to the listener's base handling
 * when that returns false. The database helper and request manager come from the superclasses.
 */
package com.jalneren.mysuperlist.infra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.jalneren.mysuperlist.MslApplication;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.enums.EAppState;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.MslConnectivityHelper;
import com.jalneren.mysuperlist.rest.misc.MslRequestListenerABS;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.normezo.sdk.NormeZo;

public abstract class MslBaseFragmentActivity extends ORMDatabaseFragmentActivity {

    public static final String TAG = "MslBaseFragmentActivity";

    /**
     * Values stored into mLastActivityLifecycleState, which holds only the last callback reached.
     * After onStop and a restart it goes back to 2, so a larger value does not mean a later stage
     * overall.
     */
    public static final int ACTIVITY_LIFECYCLE_STATE_NOT_INITIALIZED = 0;
    public static final int ACTIVITY_LIFECYCLE_STATE_REACHED_ON_CREATE = 1;
    public static final int ACTIVITY_LIFECYCLE_STATE_REACHED_ON_START = 2;
    public static final int ACTIVITY_LIFECYCLE_STATE_REACHED_ON_RESUME = 3;
    public static final int ACTIVITY_LIFECYCLE_STATE_REACHED_ON_PAUSE = 4;
    public static final int ACTIVITY_LIFECYCLE_STATE_REACHED_ON_STOP = 5;
    public static final int ACTIVITY_LIFECYCLE_STATE_REACHED_ON_DESTROY = 6;

    private int mLastActivityLifecycleState = ACTIVITY_LIFECYCLE_STATE_NOT_INITIALIZED;
    /**
     * Set to true in onSaveInstanceState and cleared only in onCreate and onStart. onResume,
     * onPause and onStop leave it unchanged, so a save followed by onStop keeps it true.
     */
    private boolean mIsSavedInstanceStateReached;

    /**
     * Triggered when Api returns data from server
     * Should be overridden and add implementation specific to child class
     *
     * @param mslCommandResponse parsed response
     * @return true if should continue handling the response, false otherwise
     */
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        // An error message ends handling: no popup is shown for this response, and the listener's
        // loop breaks, skipping the rest of the batch.
        if (mslCommandResponse.getErrorMsg() != null) {
            return false;
        }
        // A popup is shown only for responses without an error message, with null as the third
        // argument.
        if (mslCommandResponse.getPopupMessage() != null) {
            DialogUtils.showSimpleInfoDialog(this, mslCommandResponse.getPopupMessage(), null);
        }
        return true;
    }
    /**
     * Triggered when Api should handle the failure itself.
     * By default it is not handled. should be overriden by child class
     * if they want to handle network error, e.g. retry to load data, clear
     * screen, etc.
     *
     * @param requestCacheKey cache key of the request
     * (in case the failure is about specific request)
     * @param spiceException occured exception
     * @return true if handled, false otherwise
     */
    protected boolean onMslRequestFailure(Object requestCacheKey,
            SpiceException spiceException) {
        // The default false makes the listener fall through to its base-class onRequestFailure.
        return false;
    }

    protected abstract MslTrackPageViewEntity getPageViewEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The state is stored before logging and before super, so code run from super already sees
        // ON_CREATE.
        mLastActivityLifecycleState = ACTIVITY_LIFECYCLE_STATE_REACHED_ON_CREATE;
        // Cleared for both new and recreated instances, since a restored bundle does not carry
        // this flag.
        mIsSavedInstanceStateReached = false;

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
            MslLogger.i("LifeCycle", getClass().getSimpleName() + " onCreate");
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

    }
    @Override
    protected void onStart() {
        mLastActivityLifecycleState = ACTIVITY_LIFECYCLE_STATE_REACHED_ON_START;
        mIsSavedInstanceStateReached = false;

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
            MslLogger.i("LifeCycle", getClass().getSimpleName() + " onStart");
        }
        super.onStart();
        // Registered after super.onStart, which starts the request manager in
        // SpiceFragmentActivity. The paired unregister happens in onStop after super.onStop.
        NormeZo.register(this);

        MslGlobals.MslAppoxeeManager.onStart();

        // Tracking errors are caught and sent to Crashlytics, so a failing getPageViewEntity or
        // tracker cannot abort onStart. A null entity just skips tracking.
        try {
            MslTrackPageViewEntity entity = getPageViewEntity();
            if(entity != null) {
                AnalyticsAndTrackingManager.getInstance().trackPageView(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Set before super saves the bundle, so isSavedInstanceStateReached already returns true
        // during the save.
        mIsSavedInstanceStateReached = true;

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
            MslLogger.i("LifeCycle", getClass().getSimpleName() + " onSaveInstanceState");
        }
        super.onSaveInstanceState(outState);

    }
    @Override
    protected void onStop() {
        mLastActivityLifecycleState = ACTIVITY_LIFECYCLE_STATE_REACHED_ON_STOP;

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
            MslLogger.i("LifeCycle", getClass().getSimpleName() + " onStop");
        }
        super.onStop();

        NormeZo.unRegister(this);
        MslGlobals.MslAppoxeeManager.onStop();
    }
    @Override
    protected void onDestroy() {
        mLastActivityLifecycleState = ACTIVITY_LIFECYCLE_STATE_REACHED_ON_DESTROY;

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
            MslLogger.i("LifeCycle", getClass().getSimpleName() + " onDestroy");
        }
        super.onDestroy();

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return the newest intent, not the
        // one that first launched the activity.
        setIntent(intent);
    }
    @Override
    protected void onResume() {
        mLastActivityLifecycleState = ACTIVITY_LIFECYCLE_STATE_REACHED_ON_RESUME;

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
            MslLogger.i("LifeCycle", getClass().getSimpleName() + " onResume");
        }

        // Marks the app foreground, and onPause marks it background. When one activity of this
        // base replaces another, the outgoing onPause runs before the incoming onResume, so the
        // final state is FOREFROUND.
        MslApplication.setAppState(EAppState.FOREFROUND);
        super.onResume();

        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
				// Connectivity monitoring is registered here and unregistered in onPause, so it is
				// active only while the activity is in the foreground.
				MslConnectivityHelper.getInstance().Register(this);
    }

    @Override
    protected void onPause() {
        mLastActivityLifecycleState = ACTIVITY_LIFECYCLE_STATE_REACHED_ON_PAUSE;

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
            MslLogger.i("LifeCycle", getClass().getSimpleName() + " onPause");
        }

        MslApplication.setAppState(EAppState.BACKGROUND);
        super.onPause();

				MslConnectivityHelper.getInstance().UnRegister(this);
    }

    /**
     * A single listener per activity, shared by every request that uses getMslRequestListener. Its
     * callbacks call back into this activity's overridable hooks, so subclasses change behaviour
     * by overriding those hooks.
     */
    private final MslRequestListenerABS<MslBaseCommandResponse[]> mMslRequestListener =
        new MslRequestListenerABS<MslBaseCommandResponse[]>() {

            @Override
            public void onRequestFailure(Object requestCacheKey, SpiceException spiceException) {
                MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "MslRequestListener", "Msl API Network Error: " + spiceException.toString());
                boolean isHandled = MslBaseFragmentActivity.this.onMslRequestFailure(requestCacheKey, spiceException);
                if (!isHandled) {
                    // Failures that onMslRequestFailure does not handle get the listener's default
                    // handling.
                    super.onRequestFailure(requestCacheKey, spiceException);
                }
            }
            @Override
            public void onRequestSuccess(Object requestCacheKey, MslBaseCommandResponse[] result) {
                // Processing stops at the first response for which onMslRequestSuccess returns
                // false. For example, with three responses where the second has an error message,
                // the third is never processed.
                for (MslBaseCommandResponse mslCommandResponse : result) {
                    if (!MslBaseFragmentActivity.this.onMslRequestSuccess(mslCommandResponse)) {
                        break;
                    }
                }
            }
        };

    /**
     * @return ABS listener contains on request success/fail default implementation
     */
    public MslRequestListenerABS<MslBaseCommandResponse[]> getMslRequestListener() {
        return mMslRequestListener;
    }

    /**
     * Returns one of the ACTIVITY_LIFECYCLE_STATE_* constants, or 0 before onCreate has run.
     */
    public int getLastActivityLifecycleState() {
        return mLastActivityLifecycleState;
    }

    public boolean isSavedInstanceStateReached() {
        return mIsSavedInstanceStateReached;
    }
}
