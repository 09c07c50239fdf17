package com.jalneren.mysuperlist.login.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.localstorage.LocalStorage;

/*
 * Hosts the tour pages. Reaching the last page (authentication) marks the tour as accomplished,
 * so the next start goes straight to the auth screen.
 */
public class TourPagerFragment extends MslBaseFragment {

	public static Fragment newInstance() {
		return new TourPagerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tour_pager, container, false);

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.tour_pager);
		// child manager: activity results reach the auth page through MslBaseFragment
		pager.setAdapter(new TourPagerAdapter(getChildFragmentManager()));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == TourPagerAdapter.NUM_OF_TOUR_PAGES - 1) {
					LocalStorage.getInstance().putBooleanToPref("tourAccomplished", true);
				}
			}
		});

		return rootView;
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// each tour page tracks itself
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
		return null;
	}
}
