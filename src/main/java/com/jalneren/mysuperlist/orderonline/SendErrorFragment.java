/*
 * Shows the order-online error screen for an error type given as an argument, and hands the button
 * tap back to the hosting activity. newInstance stores the type in the arguments bundle,
 * updateFieldsFromArgs copies it into mErrorType, and onAttach requires the activity to implement
 * OnSendErrorListener. onCreateView looks up the store of the active list to fill in the texts and
 * wires the button to call onSendError with the stored type. Only DELEGATE_DOWN changes the image,
 * header and info text; any other type only relabels the button.
 */
package com.jalneren.mysuperlist.orderonline;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.entities.data.Store;

public class SendErrorFragment extends MslBaseFragment {

	public static final String ARGUMENT_ERROR_TYPE = "errorType";

	// Callback interface
	OnSendErrorListener mCallback;

	// Fields
	private int mErrorType;

	/**
	 * Create a new instance of SendErrorFragment
	 */
	public static SendErrorFragment newInstance(int errorType) {
		SendErrorFragment fragment = new SendErrorFragment();

		Bundle args = new Bundle();
		args.putInt(ARGUMENT_ERROR_TYPE, errorType);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected void updateFieldsFromArgs() {
		Bundle args = getArguments();

		if (args != null) {
			// Bundle.getInt gives 0 when the key is absent, so a fragment built without
			// newInstance keeps an error type of 0.
			mErrorType = args.getInt(ARGUMENT_ERROR_TYPE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The cast fails at attach time if the host does not implement the interface, and the
			// rethrown exception names the host activity in its message.
			mCallback = (OnSendErrorListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSendErrorListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.online_error_content, null);

		ImageView piggy = (ImageView) view
				.findViewById(R.id.order_online_error_piggy_iv);
		TextView header = (TextView) view
				.findViewById(R.id.order_online_error_header_tv);
		TextView info = (TextView) view
				.findViewById(R.id.order_online_error_info_tv);
		Button button = (Button) view
				.findViewById(R.id.order_online_error_action_btn);

		// The store is resolved from the active list's store id, and both switch branches below
		// put its name into their texts.
		int storeId = MslGlobals.ActiveListCache.getList().getStoreId();
		Store store = MslGlobals.ShoppingEnvironment.getShoppingEnvironment()
				.getStoreById(storeId);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The error type is passed back unchanged, so the host activity decides what the
				// button does, such as retrying or going back.
				mCallback.onSendError(mErrorType);
			}
		});

		switch (mErrorType) {
		// Store service is down
		case MslConstants.OrderOnlineErrorType.DELEGATE_DOWN:
			piggy.setImageResource(R.drawable.maintenance_icon);
			header.setText(String.format(
					getString(R.string.order_online_error_down),
					store.getName()));
			info.setText(R.string.order_online_error_down_info);
			button.setText(R.string.order_online_error_down_back);
			break;

		default:
			// For any type other than DELEGATE_DOWN the image, header and info keep their layout
			// defaults, and only the button text gains the store name.
			button.setText(String.format(
					getString(R.string.order_online_connect_form_send),
					store.getName()));
			break;
		}

		return view;
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		AndroidUtils.showDebugToast("NO TRACKING: "
				+ this.getClass().getSimpleName());
		// No page view entity is returned for this screen, and the debug toast names the class
		// instead.
		return null;
	}

	public interface OnSendErrorListener {
		public void onSendError(int errorType);
	}

}
