/*
 * Shows the user's preferences as a list of switches, with a footer row that clears the search
 * history. newInstance copies the flags from the server's preferences response into arguments.
 * updateFieldsFromArgs copies those arguments into fields, and onCreateView builds the list from
 * the fields. Which rows appear depends on the IL version flag and on whether the user is signed
 * in; the account-only values are written and read only when the user is signed in. The footer
 * opens a confirmation dialog before anything is cleared.
 */
package com.jalneren.mysuperlist.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetUserPreferences;
import com.jalneren.mysuperlist.search.MslSearchManager;

import java.util.ArrayList;

public class MslPreferencesListFragment extends MslBaseFragment {

	/*
	 * Constants
	 */
	public static final String TAG = "PreferencesListFragment";

	/**
	 * newInstance and updateFieldsFromArgs both use these keys; if they don't match, the read
	 * quietly yields false.
	 */
	public static final String ARGUMENT_RECEIVE_NOTIFICATIONS = "receiveNotifications";
	public static final String ARGUMENT_SOUND = "sound";
	public static final String ARGUMENT_VIBRATION = "vibrate";
	public static final String ARGUMENT_RECEIVE_EMAILS = "receiveEmails";
	public static final String ARGUMENT_COLLECT_ANONYMOUS_DATA = "collectAnonymousData";


	/*
	 * Fields
	 */
	private ListView mListView;
	/**
	 * These are boxed, so they stay null until read from the arguments. The account-only ones stay
	 * null when the user is not signed in, and their rows are then left out of the list.
	 */
	private Boolean mIsReceiveNotifications;
	private Boolean mIsSound;
	private Boolean mIsVibrate;
	private Boolean mIsReceiveEmail;
	private Boolean mIsCollectAnonymousData;

	/*************************** Life Cycle Methods *********************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view returned by the base call is discarded; this layout is inflated and returned
		// instead.
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.preferences_list, null);
		// Set listview
		mListView = (ListView) view.findViewById(R.id.preferences_list_lv);
		InitListAdapter();
		return view;
	}
	
	/*************************** Private Methods *********************************/
	private void InitListAdapter(){ 
		// values and valuesBoolean are parallel lists. Each row adds its string id and its state
		// together, so positions line up in the adapter.
		ArrayList<Integer> values = new ArrayList<Integer>();
		ArrayList<Boolean> valuesBoolean = new ArrayList<Boolean>();
		
		// For example, outside the IL version and signed in, the list has five rows:
		// notifications, sounds, vibration, emails and anonymous data. In the IL version and
		// signed in, it has only emails. In the IL version and signed out, it has no switch rows,
		// only the footer.
		if (!MslGlobals.GeneralAppInfo.isIL_Version()) {
			values.add(R.string.receive_notifications);
			valuesBoolean.add(mIsReceiveNotifications);
			values.add(R.string.sounds);
			valuesBoolean.add(mIsSound);
			values.add(R.string.vibration);
			valuesBoolean.add(mIsVibrate);
		}

		if(MslGlobals.UserSession.isAuth()){
			values.add(R.string.receive_emails);
			valuesBoolean.add(mIsReceiveEmail);
			if (!MslGlobals.GeneralAppInfo.isIL_Version()) {
				values.add(R.string.collect_anonymous_data);
				valuesBoolean.add(mIsCollectAnonymousData);
			}
		}
		
		// The text view resource id of 0 is never used, because the adapter inflates its own row
		// layout.
		MslPreferencesListAdapter adapter = new MslPreferencesListAdapter(getMslBaseFragmentActivity(), 0, values, valuesBoolean);
		mListView.setAdapter(adapter);
		
		// Set font
		Typeface mRobotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto-light.ttf");
		
		// Add row item Clear history
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.row_item_clear_history, null);
		LinearLayout item_clear_history = (LinearLayout) v.findViewById(R.id.item_clear_history);
		TextView text_clear_history = (TextView) v.findViewById(R.id.text_clear_history);
		text_clear_history.setTypeface(mRobotoLight);
		text_clear_history.setText(R.string.clear_search_history);
		item_clear_history.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showClearSearchHistoryDialog();
			}
		});
		// The footer is not one of the adapter's items, so it has its own click listener and no
		// switch.
		mListView.addFooterView(v);
	}

	/**
	 * This method shows a dialog asking whether the user wants to clear the
	 * search's history.
	 */
	private void showClearSearchHistoryDialog() {
		// Build alert dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		// Set title
		alertDialogBuilder.setTitle(R.string.clear_search_dialog_title);
		// Set dialog message
		alertDialogBuilder
				.setMessage(R.string.clear_search_dialog_msg)
				.setCancelable(false)
				.setPositiveButton(R.string.clear_search_dialog_clear,
						new DialogInterface.OnClickListener() {
							// Clearing empties all stored search history through the search
							// manager singleton, then confirms with a short toast.
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Clear search history
								MslSearchManager.getInstance().clearAll();
								// Show search cleared toast
								Toast.makeText(getActivity(),
										R.string.search_cleared,
										Toast.LENGTH_SHORT).show();
							}
						})
				.setNegativeButton(R.string.clear_search_dialog_cancel,
						new DialogInterface.OnClickListener() {
							// The dialog is not cancelable, so this button or the clear button is
							// the only way to close it.
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		// Create dialog and show
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


	/*************************** Protected Methods *********************************/
	@Override
	protected void updateFieldsFromArgs() {
		Bundle args = getArguments();
		if (args != null) {
			if(MslGlobals.UserSession.isAuth()){
				// getBoolean without a default returns false for a missing key. The account values
				// are read only when the user is signed in, which matches what newInstance writes.
				mIsReceiveEmail = args.getBoolean(ARGUMENT_RECEIVE_EMAILS);
				mIsCollectAnonymousData = args.getBoolean(ARGUMENT_COLLECT_ANONYMOUS_DATA);
			}
			mIsReceiveNotifications = args.getBoolean(ARGUMENT_RECEIVE_NOTIFICATIONS);
			mIsSound = args.getBoolean(ARGUMENT_SOUND);
			mIsVibrate = args.getBoolean(ARGUMENT_VIBRATION);
		}
	}

	/***************** Static Instantiation Methods *****************/
	public static MslPreferencesListFragment newInstance(MslCommandResponseGetUserPreferences mslCommandResponseGetPreferences) {
		MslPreferencesListFragment fragment = new MslPreferencesListFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARGUMENT_RECEIVE_NOTIFICATIONS, mslCommandResponseGetPreferences.isReceiveNotifications());
		args.putBoolean(ARGUMENT_SOUND, mslCommandResponseGetPreferences.isSound());
		args.putBoolean(ARGUMENT_VIBRATION, mslCommandResponseGetPreferences.isVibrate());
		// Account-only preferences are stored only for a signed-in user.
		if(MslGlobals.UserSession.isAuth()){
			args.putBoolean(ARGUMENT_COLLECT_ANONYMOUS_DATA, mslCommandResponseGetPreferences.isCollectAnonymousData());
			args.putBoolean(ARGUMENT_RECEIVE_EMAILS, mslCommandResponseGetPreferences.isReceiveEmails());			
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Returns null and only shows a debug toast naming the class, so this fragment supplies no
		// page-view entity.
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
		return null;
	}
}
