/*
 * Draws settings menu rows from string resource ids. The separator id draws a divider row instead
 * of a text item, and every row's tag is its string id.
 */
package com.jalneren.mysuperlist.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;

import java.util.List;

public class SettingsListAdapter extends ArrayAdapter<Integer> {

	private Context mContext;
	private Typeface mRobotoLight;
	private List<Integer> mValues;

	public SettingsListAdapter(final Context context, int textViewResourceId, List<Integer> values) {
		super(context, textViewResourceId, values);
		mContext = context;
		mValues = values;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the ListView ask isEnabled for each row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// A row whose id is the separator is disabled, so it can't be clicked or selected; every
		// other row is enabled.
		return mValues.get(position) != R.string.separator;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the string resource
		Integer stringId = mValues.get(position);
		View view;
		
		// set our typeface
		mRobotoLight = Typeface.createFromAsset(mContext.getAssets(),"fonts/roboto-light.ttf");
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// whether it's a separator or a settings item
		if (stringId == R.string.separator) {
			view = View.inflate(getContext(), R.layout.menu_left_separator, null);
		} else {
			view = inflater.inflate(R.layout.settings_list_item, parent, false);
			TextView tv = (TextView) view.findViewById(R.id.settings_list_item_tv);
			// apply typeface
			tv.setTypeface(mRobotoLight);
			Integer resourceId = mValues.get(position);
			String text = mContext.getString(resourceId);
			tv.setText(text);
		}
		// set the res id as the tag so we know which callback to perform
		view.setTag(stringId);
		return view;
	}
}
