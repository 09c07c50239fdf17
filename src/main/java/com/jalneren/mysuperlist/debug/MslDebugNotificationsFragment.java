/*
 * Gives a debug page with one button that sends a test-notification command to the server. The
 * click goes through onClick to testPriceAlertNotification. That method builds a single-command
 * POST request and runs it through the host activity's async task manager with a progress bar. The
 * host activity must be an MslBaseFragmentActivity, because the code casts to it to reach the task
 * manager and the request listener.
 */
package com.jalneren.mysuperlist.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslPagedFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;

/**
 * Visual component for displaying Notification-logic debug data.
 */
public class MslDebugNotificationsFragment extends MslPagedFragment implements View.OnClickListener {
	public static final String TAG = "MslDebugNotificationsFragment";

	public static MslDebugNotificationsFragment newInstance() {
		MslDebugNotificationsFragment fragment = new MslDebugNotificationsFragment();
		{
			// No arguments at this point..
		}

		return fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.debug_notifications, container, false);

		// This button is the only view wired to the click handler.
		rootView.findViewById(R.id.test_price_alert_btn).setOnClickListener(this);

		return rootView;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalneren.mysuperlist.infra.ui.fragment.MslPagedFragment#getPageTitle()
	 */
	@Override
	public String getPageTitle() {
		return "Notifications";
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		// Dispatch is by view id; ids other than the test button are ignored.
		switch (v.getId()) {
			case R.id.test_price_alert_btn:
			{
				testPriceAlertNotification();
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Key that labels the request when it is handed to the async task manager.
	 */
	private enum ERequestKeys {
		TEST_NOTIFICATION
	}

	/**
	 * Trigger a "price alert" notification, for debugging notifications framework.
	 */
	private void testPriceAlertNotification() {
		// The cast throws a ClassCastException if the fragment is hosted by any other activity
		// type.
		MslBaseFragmentActivity baseFragmentActivity = (MslBaseFragmentActivity) getActivity();

		// The request carries an array holding exactly one command, the test-notification command.
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
				MslRESTManager.getMslSpringPostRequestFactory().
						generateRequest(new MslApiBaseCommand[] { MslCommandV1Builder.buildTestNotificationCommand() });

		// -1 means no timeout delay
		baseFragmentActivity.
				getAsyncTaskManager().
				executeWithProgressBar(request, ERequestKeys.TEST_NOTIFICATION, -1L, baseFragmentActivity.getMslRequestListener(),
						baseFragmentActivity);
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalneren.mysuperlist.infra.ui.fragment.MslPagedFragment#onMslRequestSuccess(com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse)
	 */
	@Override
	protected boolean onMslRequestSuccess(final MslBaseCommandResponse mslCommandResponse) {
		// The success callback only logs and returns true; the response content is not inspected.
		MslLogger.d(TAG, "--> onMslRequestSuccess()");

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment#getPageViewEntity()
	 */
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Returns null instead of a page-view entity; the toast marks the page as untracked.
		AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
		return null;
	}
}
