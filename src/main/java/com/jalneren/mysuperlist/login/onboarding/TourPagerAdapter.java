package com.jalneren.mysuperlist.login.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalneren.mysuperlist.login.AuthFragment;

/* 
 * This is the custom pager Adapter for the tour - using support v4 fragment pager adapter.
 */
@SuppressWarnings("deprecation")
class TourPagerAdapter extends FragmentPagerAdapter {

	@SuppressWarnings("unused")
	public static final String TAG = TourPagerAdapter.class.getSimpleName();
	
	/**
	 * Position 0 is the welcome page and the last position is authentication; everything between
	 * is a typical page. Changing this moves the auth page, and TourTypicalPageFragment only has
	 * images for pages 1 and 2.
	 */
	protected final static int NUM_OF_TOUR_PAGES = 4;

	public TourPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Return the number of page in the tour module interactive pager
	 */
	@Override
	public int getCount() {
		return NUM_OF_TOUR_PAGES;
	}

	/**
	 * Return the Fragment associated with a specified position.
	 */
	@Override
	public Fragment getItem(int position) {

		// Checked before the last-page test, so with a count of 1 the welcome page would win.
		if (position == 0) {
			return TourFirstPageFragment.newInstance();
		}
		if (position == getCount() -1) {
			return AuthFragment.newInstance(true, AuthFragment.AuthType.MAIN_AUTH);
		}
 
		return TourTypicalPageFragment.newInstance(position);
	}

}
