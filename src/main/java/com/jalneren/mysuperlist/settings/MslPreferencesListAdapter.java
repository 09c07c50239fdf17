/*
 * Shows each preference as a labelled switch and sends the change to the server as soon as the
 * user flips it. Items are string resource ids, and mValues holds the matching on/off state at the
 * same position. Each switch's tag maps it to a server key. executeSetPreferencesRequest then
 * sends that one key, together with a get-preferences command, through the hosting activity's
 * async task manager.
 */
package com.jalneren.mysuperlist.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;

import java.util.List;

public class MslPreferencesListAdapter extends ArrayAdapter<Integer> {

	private Typeface mRobotoLight;
	/**
	 * mResourceIds and mValues are read by the same position, so they must have the same length
	 * and order.
	 */
	private List<Integer> mResourceIds;
	private List<Boolean> mValues;

	public MslPreferencesListAdapter(final Context context, int textViewResourceId, List<Integer> resourceIds, List<Boolean> values) {
		super(context, textViewResourceId, resourceIds);
		mResourceIds = resourceIds;
		mValues = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Context context = getContext();
		final View view;
        // convertView is not reused: each call inflates a new row and loads the font from assets
        // again.
        mRobotoLight = Typeface.createFromAsset(context.getAssets(),"fonts/roboto-light.ttf");
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.preferences_list_item, parent, false);

		Switch sw = (Switch) view.findViewById(R.id.preferences_list_item_sw);
		// Apply typeface
		sw.setTypeface(mRobotoLight);
		
		// Set switch text according to resource id
		Integer resourceId = mResourceIds.get(position);
		String text = context.getString(resourceId);
		sw.setText(text);
		
		// Set resourceId as tag to know which callback to perform
		sw.setTag(resourceId);
		
		/* Pre-format switch */ 
		// Check whether to enable the switch or not
		Boolean value = mValues.get(position);
		// The state is unboxed here, so it must not be null. setChecked runs before the listener
		// is attached, so filling in a row never sends a request.
		sw.setChecked(value);
		
		// Add tag to row item
		view.setTag(resourceId);
		
		/* Add separators */
		switch (resourceId) {
			// Only the vibration row swaps its thin separator for the thick one. In the fragment's
			// order (notifications, sounds, vibration, then emails) this marks the end of the
			// first three rows.
			case (R.string.vibration): {
				LinearLayout separatorThin = (LinearLayout) view.findViewById(R.id.settings_list_item_seperator_thin);
				separatorThin.setVisibility(View.GONE);
				LinearLayout separatorThick = (LinearLayout) view.findViewById(R.id.settings_list_item_seperator_thick);
				separatorThick.setVisibility(View.VISIBLE);
			}
			break;
		}

		sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Preference key sent to the server
                String preferenceKey = null;
                // Get switch's number to know which callback to perform
            	Integer stringId = (Integer) buttonView.getTag();
            	// Maps the switch's tag back to the key the server expects. For example, turning
            	// the sounds switch off sends Sound with false.
            	switch (stringId) {
            		case (R.string.receive_notifications):
            			preferenceKey = "ReceiveNotifications";
            			break;
            		case (R.string.sounds):
            			preferenceKey = "Sound";
            			break;
            		case (R.string.vibration):
            			preferenceKey = "Vibration";
            			break;
            		case (R.string.receive_emails):
            			preferenceKey = "ReceiveEmails";
            			break;
                    case (R.string.collect_anonymous_data):
                        preferenceKey = "CollectAnonymousData";
                    	break;
            	}
            	
                // Call web service
                executeSetPreferencesRequest(preferenceKey, isChecked);
            }
        });
		return view;
	}

	/***************** REST Methods *****************/
	private void executeSetPreferencesRequest(String key, boolean value) {
		// The bundle holds only the one key that changed, so each flip sends a single preference.
		Bundle preferences = new Bundle();
		preferences.putBoolean(key, value);
		//1. Create request to send to server
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory()
				.generateRequest(new MslApiBaseCommand[]{MslCommandV1Builder.buildSetUserPreferencesCommand(preferences), MslCommandV1Builder.buildGetUserPreferencesCommand()});
		//2. Get a reference to the async task manager and execute
		MslBaseFragmentActivity fragmentActivity = ((MslBaseFragmentActivity)getContext());
		// The response goes to the activity's listener while a loading message is shown. Because a
		// get command follows the set command, the batch also asks for the preferences back.
		fragmentActivity.getAsyncTaskManager().executeWithProgressBar(request,MslPreferencesActivity.EPrefRequestKeys.SET_USER_PREFERENCES, -1L,
				fragmentActivity.getMslRequestListener(), fragmentActivity, null,
				fragmentActivity.getString(R.string.progress_dialog_message_loading));
	}
}
