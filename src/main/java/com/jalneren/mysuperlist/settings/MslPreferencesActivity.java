/*
 * Loads the user's preferences from the server and shows them in a list. On creation it sets the
 * layout, sets a device alias through a global manager, sends a get-preferences request with a
 * progress bar, and turns on up navigation. The response comes back to onMslRequestSuccess, which
 * builds a MslPreferencesListFragment from it and swaps it into the container. The set requests
 * that MslPreferencesListAdapter sends also go to this activity's request listener, and each of
 * them carries a get command as well.
 */
package com.jalneren.mysuperlist.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetUserPreferences;

public class MslPreferencesActivity extends MslBaseFragmentActivity {

	/*
	 * Constants
	 */
	public static final String TAG = "PreferencesActivity";
	/**
	 * These keys let the async task manager tell requests apart. The enum is public because
	 * MslPreferencesListAdapter uses SET_USER_PREFERENCES.
	 */
	public enum EPrefRequestKeys{
		GET_USER_PREFERENCES,
		SET_USER_PREFERENCES
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		MslGlobals.MslAppoxeeManager.setDeviceAlias();
		executeGetPreferencesRequest();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/***************** REST Methods *****************/
	@Override
	protected boolean onMslRequestSuccess(final MslBaseCommandResponse mslCommandResponse) {
		MslLogger.d(TAG, "--> onMslRequestSuccess()");
		boolean isSuccess = false;
		
		// The do-while(false) is a breakable block. A rejection from the base class exits with
		// false, and any other response, whether its type matches or not, returns true.
		do{
			if(!super.onMslRequestSuccess(mslCommandResponse)){
				break;
			}
			else if (mslCommandResponse instanceof MslCommandResponseGetUserPreferences) { // Success
				final MslCommandResponseGetUserPreferences mslCommandResponseGetPreferences = (MslCommandResponseGetUserPreferences) mslCommandResponse;
				
				// Build fragment to populate in screen
				final  MslPreferencesListFragment formFragment = MslPreferencesListFragment.newInstance(mslCommandResponseGetPreferences);
				
				final FragmentManager manager = getSupportFragmentManager();
		        final FragmentTransaction transaction = manager.beginTransaction();

		        // Replace rather than add, so a later get-preferences response swaps in a fresh
		        // fragment instead of stacking a second one.
		        transaction.replace(R.id.preferences_list_fragment_container, formFragment);
		        // commitAllowingStateLoss lets the swap run even when the response arrives after
		        // the activity has saved its state, where commit would throw. In that case the
		        // swap can be lost if the activity is later restored.
		        transaction.commitAllowingStateLoss();
			}
			isSuccess = true;
		}while(false);
		return isSuccess;
	}
	
	private void executeGetPreferencesRequest() {
		//1. Create request to send to server
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory()
				.generateRequest(new MslApiBaseCommand[]{MslCommandV1Builder.buildGetUserPreferencesCommand()});
		
		//2. Get a reference to the async task manager and execute
		getAsyncTaskManager().executeWithProgressBar(request,EPrefRequestKeys.GET_USER_PREFERENCES, -1L,getMslRequestListener(), this);
	}
	
	@Override
	/**************** Tracking methods ****************/
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity("Settings/Preferences");
	}
}
