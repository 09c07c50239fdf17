/*
 * Provides a REST debug page that shows the current server URL and has two buttons. One opens the
 * URL-change dialog, and the other runs a test request from RestInfraTester through the host
 * activity.
 */
package com.jalneren.mysuperlist.debug;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslPagedFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.tests.rest.RestInfraTester;
import com.jalneren.mysuperlist.utils.HttpUrl;

/**
 * Visual component for displaying REST logic debug data and operations.
 */
public class MslDebugRestFragment extends MslPagedFragment implements View.OnClickListener {
	public static final String TAG = "MslDebugRestFragment";

	public static MslDebugRestFragment newInstance() {
		MslDebugRestFragment fragment = new MslDebugRestFragment();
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
		View rootView = inflater.inflate(R.layout.debug_rest, container, false);

		TextView urlPathTv = (TextView) rootView.findViewById(R.id.url_path_tv);
		// The URL is read once when the view is created, so a change made in the dialog shows here
		// only after the view is rebuilt.
		urlPathTv.setText(HttpUrl.getInstance().getUrl(false));
		urlPathTv.setSelected(true); // Required for 'marquee' to work!

		// Both buttons share this fragment as their click listener, and onClick tells them apart
		// by view id.
		rootView.findViewById(R.id.change_url_btn).setOnClickListener(this);
		rootView.findViewById(R.id.throw_remote_ex_btn).setOnClickListener(this);

		return rootView;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalneren.mysuperlist.infra.ui.fragment.MslPagedFragment#getPageTitle()
	 */
	@Override
	public String getPageTitle() {
		return "REST";
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.change_url_btn:
			{
				showChangeRestURLDialog();
				break;
			}

			case R.id.throw_remote_ex_btn:
			{
				executeMslRestRequestThatThrowsEx();
				break;
			}

			default:
				break;
		}
	}

	private void showChangeRestURLDialog() {
		DialogFragment dialogFragment = MslDebugChangeURLDialogFragment.newInstance();
		// Uses the same fragment tag as the password dialog's URL dialog.
		dialogFragment.show(getActivity().getSupportFragmentManager(), "MslDebugChangeURLDialogFragment");
	}

	private void executeMslRestRequestThatThrowsEx() {
		// The fragment's host activity is passed so the tester can run the request through it.
		RestInfraTester.getInstance().executeMslTestRequest(getMslBaseFragmentActivity());
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment#getPageViewEntity()
	 */
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// No page-view entity is returned; the debug toast notes the missing tracking.
		AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
		return null;
	}
}
