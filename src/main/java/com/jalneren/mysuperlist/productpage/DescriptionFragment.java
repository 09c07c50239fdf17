/*
 * Shows a product's description in one product page tab. newInstance puts the text into the
 * fragment's arguments bundle, and onCreateView reads it back from there when the view is built,
 * so the text is still there when Android recreates the fragment from its saved arguments.
 */
package com.jalneren.mysuperlist.productpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.utils.activity.Font;

/**
 * Product page tab showing the product's description text.
 */
public class DescriptionFragment extends MslBaseFragment {

	/**
	 * newInstance writes the text under this key and onCreateView reads it under the same key.
	 */
	public static final String ARGUMENT_DESCRIPTION = "description";

	public static DescriptionFragment newInstance(String description) {
		DescriptionFragment fragment = new DescriptionFragment();

		Bundle args = new Bundle();
		args.putString(ARGUMENT_DESCRIPTION, description);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_description, container, false);

		TextView descriptionTv = (TextView) view.findViewById(R.id.description_tv);
		descriptionTv.setTypeface(Font.roboto_medium());
		// Needs a fragment made through newInstance, because only that sets the arguments this
		// line reads.
		descriptionTv.setText(getArguments().getString(ARGUMENT_DESCRIPTION));

		return view;
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return null;
	}
}
