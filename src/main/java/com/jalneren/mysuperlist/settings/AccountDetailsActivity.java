/*
 * Shows the account details screen by fetching the details from the server, then building the edit
 * form from the reply. onCreate sends a get-account-details command through the REST layer with a
 * progress bar. The reply arrives in onMslRequestSuccess, where the base class's handling runs
 * first. Only after a successful reply is an AccountDetailsFormFragment created from the returned
 * fields and placed into the form container.
 */
package com.jalneren.mysuperlist.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetAccountDetails;

public class AccountDetailsActivity extends MslBaseFragmentActivity {

	public final static String TAG = "AccountDetailsActivity";

	/**
	 * Key that tags the request handed to the async task manager; it has a single entry.
	 */
	private enum ERequestKeys {
		GET_ACCOUNT_DETAILS
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_details);

		// The request is sent on every onCreate, including recreation, because there is no
		// savedInstanceState check. The form is therefore replaced rather than added, so a
		// repeated reply does not stack fragments.
		executeGetAccountDetailsRequest();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected boolean onMslRequestSuccess(
			MslBaseCommandResponse mslCommandResponse) {
		MslLogger.d(TAG, "--> onMslRequestSuccess()");
		// When the base handling returns false, this method also returns false and no form is
		// built.
		if (!super.onMslRequestSuccess(mslCommandResponse)) {
			return false;
		}

		// Responses of any other type fall through and still return true.
		if (mslCommandResponse instanceof MslCommandResponseGetAccountDetails) {
			MslCommandResponseGetAccountDetails mslCommandResponseGetAccountDetails =
					(MslCommandResponseGetAccountDetails) mslCommandResponse;
			AccountDetailsFormFragment formFragment = AccountDetailsFormFragment.newInstance(
					mslCommandResponseGetAccountDetails.getName(),
					mslCommandResponseGetAccountDetails.getEmail(),
					mslCommandResponseGetAccountDetails.getPostcode(),
					mslCommandResponseGetAccountDetails.getStreet(),
					mslCommandResponseGetAccountDetails.getHouseNumber(),
					mslCommandResponseGetAccountDetails.getTown(),
					mslCommandResponseGetAccountDetails.getLatitude(),
					mslCommandResponseGetAccountDetails.getLongitude(),
					mslCommandResponseGetAccountDetails.isReceiveEmails()
			);
			final FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.account_details_form, formFragment);
			// This commit goes through even if the reply arrives after the activity saved its
			// state, where a plain commit would throw IllegalStateException. The cost is that the
			// change can be lost on restore.
			transaction.commitAllowingStateLoss();
		}
		return true;
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity("Settings/AccountDetails");
	}

	private void executeGetAccountDetailsRequest() {
		// The factory builds one request from an array of commands, so the single command is
		// wrapped in an array, and the expected result is an array of command responses.
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase
				= MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
				new MslApiBaseCommand[]{
						MslCommandV1Builder.buildGetAccountDetailsCommand()
				}
		);

		// The request runs behind a progress bar, and replies go to the listener from
		// getMslRequestListener, tagged with GET_ACCOUNT_DETAILS.
		getAsyncTaskManager().executeWithProgressBar(requestBase, ERequestKeys.GET_ACCOUNT_DETAILS,
				-1L, getMslRequestListener(), this);
	}
}
