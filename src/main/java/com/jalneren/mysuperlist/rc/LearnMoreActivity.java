/*
 * Plain cashback information screen that shows a single text view in the museo_300 font, with the
 * action bar's up arrow enabled. It reports no page-view tracking.
 */
package com.jalneren.mysuperlist.rc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

public class LearnMoreActivity extends MslBaseFragmentActivity implements Reference, View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashback_learn_more);
		setReference();
		// getSupportActionBar is called after setContentView, so the bar must be present in this
		// activity's theme.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void setReference() {
		TextView tv = (TextView)findViewById(R.id.learn_more_tv);
		tv.setTypeface(Font.museo_300());
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		
		}
		
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Shows a debug toast naming the class, then returns null, so this screen supplies no
		// page-view entity.
		AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
		return null;
	}

}
