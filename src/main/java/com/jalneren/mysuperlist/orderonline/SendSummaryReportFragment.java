/*
 * Shows the outcome of sending the trolley: a subtitle with the store name, the items the store
 * could not supply, and a button that opens the store's site in a browser. newInstance packs the
 * missing items and the send URL into the arguments, updateFieldsFromArgs unpacks them into
 * fields, and onCreateView builds every text from those fields and the store of the active list.
 * The screen is tracked as the "OrderOnline/ThankYou" page.
 */
package com.jalneren.mysuperlist.orderonline;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.entities.data.Store;

import java.util.ArrayList;

public class SendSummaryReportFragment extends MslBaseFragment {

	public static final String ARGUMENT_MISSING_ITEMS = "missingItems";
	public static final String ARGUMENT_SEND_TROLLEY_URL = "SendTrolleyUrl";

	// Fields
	private ArrayList<String> mMissingItems;
	private String mSendTrolleyUrl;

	// Fonts
	private Typeface mMuseoMedium;

	/**
	 * Create a new instance of SendSummaryReportFragment
	 */
	public static SendSummaryReportFragment newInstance(ArrayList<String> missingItems, String sendTrolleyUrl) {
		SendSummaryReportFragment fragment = 
				new SendSummaryReportFragment();

		Bundle args = new Bundle();
		args.putStringArrayList(ARGUMENT_MISSING_ITEMS, missingItems);
		args.putString(ARGUMENT_SEND_TROLLEY_URL, sendTrolleyUrl);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected void updateFieldsFromArgs() {
		Bundle args = getArguments();

		if (args != null) {
			mMissingItems = args.getStringArrayList(ARGUMENT_MISSING_ITEMS);
			// With no arguments both fields stay null, which hides the missing list and leaves pay
			// stores with no URL to open.
			mSendTrolleyUrl = args.getString(ARGUMENT_SEND_TROLLEY_URL);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.online_send_summary_report, null);
		// The font is read from the app's assets on each view creation and is used only for the
		// completing text.
		mMuseoMedium = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/museo_m.OTF");
		
		int storeId = MslGlobals.ActiveListCache.getList().getStoreId();
		// Final so the click listener below can still reach the store after onCreateView returns.
		final Store store = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getStoreById(storeId);

		// Create the subtitle
		TextView title = (TextView) view.findViewById(R.id.order_online_summary_reporrt_subtitle_tv);
		title.setText(getString(R.string.order_online_send_summary_report_subtitle, store.getName()));

		if (JavaUtils.isNotNullNotEmpty(mMissingItems)) {
			
			// Missing items title
			TextView missing = (TextView) view.findViewById(R.id.order_online_summary_report_misisng_tv);
			// The text gets the item count and the store name, e.g. a list of 3 names gives a
			// count of 3.
			missing.setText(getString(R.string.order_online_send_summary_report_missing, mMissingItems.size(), store.getName()));
			
			// Add all the missing items to view
			LinearLayout missingItems = (LinearLayout) view.findViewById(R.id.order_online_summary_report_missing_ll);
			// Each missing item name becomes its own 12sp dark gray TextView, appended in list
			// order.
			for (int i = 0; i < mMissingItems.size(); i++) {
				TextView text = new TextView(getActivity());
				text.setText(mMissingItems.get(i));
				text.setTextSize(12f);
				text.setTextColor(getActivity().getResources().getColor(R.color.gray_dark));
				missingItems.addView(text);
			}
		} else {
			// INVISIBLE hides the missing-items block but keeps its space in the layout.
			view.findViewById(R.id.order_online_summary_report_missing_container).setVisibility(View.INVISIBLE);
		}

		// Go to store site
		final Button continueBttn = (Button) view.findViewById(R.id.order_online_summary_report_continue_btn);
		continueBttn.setText(getString(R.string.order_online_send_summary_report_continue, store.getName()));
		continueBttn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pay stores open the URL returned by the status check for this send, while other
				// stores open the store's own send-trolley URL; both pass the
				// choose_browser_client string to openUrl.
				if (store.isPayStore()) {
					AndroidUtils.openUrl(getActivity(), mSendTrolleyUrl, 
							getString(R.string.choose_browser_client));	
				} else {
					AndroidUtils.openUrl(getActivity(), store.getSendTrolleyUrl(), 
							getString(R.string.choose_browser_client));	
				}
			}
		});

		TextView completing = (TextView) view.findViewById(R.id.order_online_summary_completing_tv);
		completing.setTypeface(mMuseoMedium);
		completing.setText(getString(R.string.order_online_send_summary_report_completing, store.getName()));
		
		// Set step1 text
		TextView step1 = (TextView) view.findViewById(R.id.order_online_summary_step1_tv);
		step1.setText(getString(R.string.order_online_send_summary_report_step1, store.getName()));
		
		return view;
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Unlike the other screens here, this page is tracked.
		return new MslTrackPageViewEntity("OrderOnline/ThankYou");
	}

}
