package com.jalneren.mysuperlist.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;

public class AboutUsActivity extends MslBaseFragmentActivity {

	private FragmentManager mFragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		// preparing the fragment to work on
		// find the correct layout in which to put the fragment
		mFragmentManager = getSupportFragmentManager();
		// The container id comes from the about_us layout, so setContentView has to run before
		// this transaction.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			AboutUsContentFragment contentFragment = new AboutUsContentFragment();
			//placing the about us content fragment into the layout
			transaction.add(R.id.switch_store_list_item_order_container, contentFragment);
			transaction.commit();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// This is the page name sent for the about screen; the content fragment on top of it
		// reports none of its own.
		return new MslTrackPageViewEntity("Settings/AboutUs");
	}
}
