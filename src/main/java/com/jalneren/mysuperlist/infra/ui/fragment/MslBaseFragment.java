/*
 * Base fragment for the app's screens. Each lifecycle callback logs when the lifecycle log flag is
 * on, then defers to the platform. Page tracking and NormeZo registration happen in onStart, and
 * onStop unregisters. The action bar title is saved in onSaveInstanceState and put back in
 * onActivityCreated. onResume calls the setActionBarTitle hook, which subclasses override to set
 * their title. Network results arrive through one shared listener, which hands each response to
 * onMslRequestSuccess and each failure to onMslRequestFailure, so subclasses override those two
 * methods rather than the listener.
 */
package com.jalneren.mysuperlist.infra.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.ui.IActionBarTitleUpdater;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.rest.misc.MslRequestListenerABS;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.normezo.sdk.NormeZo;
import com.normezo.sdk.NormeZoFragment;

import java.util.List;

/**
 * Base for the app's fragments. It registers with NormeZo between onStart and onStop and tracks
 * a page view on each start. It also saves and restores the action bar title, forwards activity
 * results to child fragments, and exposes a shared request listener.
 */
public abstract class MslBaseFragment extends Fragment implements NormeZoFragment, IActionBarTitleUpdater {

	public static final String TAG = "MslBaseFragment";

	public static final int REQUEST_CODE_MIN_VALUE = 0xFFFF;

	private static final String STATE_KEY_ACTION_BAR_TITLE = "stateKeyActionBarTitle";

	/**
	 * Fallback context from setContextRef, used by getContextRef until the fragment has an
	 * activity.
	 */
	private Context mContextRef;
	
	/**
	 * Returning null skips page tracking in onStart.
	 */
	protected abstract MslTrackPageViewEntity getPageViewEntity();
	
    /**
     * One listener per fragment instance, handed out by getMslRequestListener, so every request
     * from this fragment reaches the two overridable hooks.
     */
    private final MslRequestListenerABS<MslBaseCommandResponse[]> mMslRequestListener = 
    		new MslRequestListenerABS<MslBaseCommandResponse[]>() {

        @Override
        public void onRequestFailure(Object requestCacheKey, SpiceException spiceException) {
 			MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "MslRequestListener", "Msl API Network Error: " + spiceException.toString());
 			// The failure is logged first, and the base class handling in MslRequestListenerABS
 			// runs only when the subclass hook returns false.
 			boolean isHandled = onMslRequestFailure(requestCacheKey, spiceException);
 			if (isHandled == false) {
 				super.onRequestFailure(requestCacheKey, spiceException);	
 			}
        }

        @Override
        public void onRequestSuccess(Object requestCacheKey, MslBaseCommandResponse[] result) {
        	for (MslBaseCommandResponse mslCommandResponse : result) {
        		// Stops at the first response the hook rejects; with the default hook and
        		// responses [ok, error, ok], the first two are handled and the third is skipped.
        		if (onMslRequestSuccess(mslCommandResponse) == false) {
        			break;
        		}
        		
        	}
		}

    };

    public MslBaseFragment() {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    "*** Instantiated ***");
        }
    }

    @Override
    public void onAttach(Activity activity) {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onAttach");
        }

        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onActivityCreated, savedInstanceState=" + bundle);
        }

        super.onActivityCreated(bundle);

        // The title is restored only when there is saved state and an action bar; a missing key
        // gives an empty title.
        if (bundle != null) {
            // The host activity must be an MslBaseFragmentActivity, since
            // getMslBaseFragmentActivity casts to it.
            if (getMslBaseFragmentActivity().getSupportActionBar() != null) {
                updateActionBarTitle(bundle.getString(STATE_KEY_ACTION_BAR_TITLE, ""));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onSaveInstanceState, outState=" + outState);
        }

        super.onSaveInstanceState(outState);

        if (outState != null) {
            final MslBaseFragmentActivity activity = getMslBaseFragmentActivity();
            final ActionBar actionBar = activity != null ? activity.getSupportActionBar() : null;

            // Stores an empty string when there is no action bar or no title, so a restore then
            // sets an empty title.
            outState.putString(STATE_KEY_ACTION_BAR_TITLE, actionBar != null && actionBar.getTitle() != null ?
                    actionBar.getTitle().toString() : "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on to each child fragment that is not null, detached or being removed,
        // so nested fragments get results too.
        FragmentManager manager = getChildFragmentManager();
        if (manager != null) {
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null && fragments.size() != 0) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && !fragment.isDetached() && !fragment.isRemoving()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onCreate, savedInstanceState=" + savedInstanceState);
        }

        super.onCreate(savedInstanceState);        
        // Runs after super.onCreate so that subclasses can read their arguments before any view is
        // built.
        updateFieldsFromArgs();
    }

    /**
     * Override this method to assign Fragment's fields from the Fragment's argument bundle.
     */
    protected void updateFieldsFromArgs() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onCreateView, savedInstanceState=" + savedInstanceState);
        }

        // The base Fragment returns no view here, so subclasses that show UI must override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onStart");
        }

        super.onStart();

        // This registration is undone in onStop, so the fragment stays registered only while it is
        // started.
        NormeZo.registerFragment(this, getActivity());

        // track the screen view to the analytics flow
        try {
        	// Any exception from building or sending the page view is caught and reported, so a
        	// tracking failure never aborts onStart.
        	MslTrackPageViewEntity track = getPageViewEntity();
        	if (track != null) {
        		AnalyticsAndTrackingManager.getInstance().trackPageView(track);
        	}
        }
        catch (Exception e){
        	e.printStackTrace();
        	Crashlytics.logException(e);
        }

    }

    @Override
    public void onResume() {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onResume");
        }

        // After the platform resume, the setActionBarTitle hook runs, so a returning fragment sets
        // its title again.
        super.onResume();
        // Update the action bar title
        setActionBarTitle();
        
    }

    /**
     * Default is a no-op; subclasses override it to call updateActionBarTitle.
     */
    @Override
    public void setActionBarTitle() {
    }

	@Override
	public void updateActionBarTitle(String title) {
		MslBaseFragmentActivity activity = getMslBaseFragmentActivity();
		if (activity != null) {
			ActionBar actionBar = activity.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(title);
				
				// Looks up the platform's action bar title view by its resource name; the null
				// check covers windows that have no such view.
				int actionBarTitleId = Resources.getSystem().getIdentifier(
					    "action_bar_title", "id", "android");
				TextView actionBarTitleTextView = (TextView)activity.getWindow().findViewById(actionBarTitleId); 
				if (actionBarTitleTextView != null) {
				    // Long titles are cut in the middle instead of at the end.
				    actionBarTitleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				}
			}
		}
	}

    @Override
    public void onPause() {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onPause");
        }

        super.onPause();
    }

    @Override
    public void onStop() {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onStop");
        }

        super.onStop();

        // Pairs with the registration in onStart.
        NormeZo.unRegisterFragment(this, getActivity());
    }

    @Override
    public void onDestroyView() {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onDestroyView");
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onDestroy");
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {

        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_LIFECYCLE)) {
           MslLogger.i("LifeCycle", getClass().getSimpleName() + 
                    " onDetach");
        }

        super.onDetach();
    }

    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
    	// The default counts a response as handled when it has no error message; returning false
    	// stops the loop over later responses.
    	return mslCommandResponse.getErrorMsg() == null;
    }
    
    protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
    	// The default returns false, so the base listener's own failure handling always runs
    	// unless a subclass overrides this.
    	return false;
    }
    
    public MslRequestListenerABS<MslBaseCommandResponse[]> getMslRequestListener() {
        return mMslRequestListener;
    }
    
    public MslBaseFragmentActivity getMslBaseFragmentActivity() {
        // The cast fails with ClassCastException if the host activity is of another type; before
        // attach, null is returned.
        return (MslBaseFragmentActivity)getActivity();
    }

    public View performManualCreateView(LayoutInflater inflater, ViewGroup container) {
    	// Runs onCreate and onCreateView directly with no saved state, outside the framework
    	// lifecycle, so updateFieldsFromArgs runs as well.
    	Bundle savedInstanceState = null;    	
    	onCreate(savedInstanceState);
    	return onCreateView(inflater, container, savedInstanceState);
    }
    
    public void setContextRef(Context contextRef) {
		mContextRef = contextRef;
	}
    
    /**
     * This method determines which context to return - when used in onCreate calls, the activity is still not assigned -
     * so in this case we get a context reference of the activity. 
     * @return The activity as soon as it is set - before that it is the context of the activity that was passed on creation. 
     */
    public Context getContextRef() {
		Context activity = getActivity();
		// Prefers the attached activity and falls back to the context given to setContextRef,
		// which is null if none was set.
		return  activity != null ? activity : mContextRef;
    }

}
