/*
 * Shows the tour's welcome page with an arrow that pulses through a scale animation. The animation
 * is loaded in onCreate and the arrow is bound in onCreateView. The animation starts in onStart,
 * which the lifecycle runs after both, so both fields are set by then. Page views are reported as
 * tour page 0.
 */
package com.jalneren.mysuperlist.login.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;

/*
 * This is the first Page in the Tour Pager represents the Welcome screen Fragment.
 */
public class TourFirstPageFragment extends MslBaseFragment {

	public static final String TAG = TourFirstPageFragment.class.getSimpleName();
	

	private ImageView mStartTourArrow;
	private Animation	mAnimScaleInAndOut;

	public static TourFirstPageFragment newInstance() {

		TourFirstPageFragment pageInTourPager = new TourFirstPageFragment();
		return pageInTourPager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded once per fragment instance and reused by each onStart.
		mAnimScaleInAndOut = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in_and_out);
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.first_tour_page, container, false);

		mStartTourArrow = (ImageView) rootView.findViewById(R.id.start_tour_arrow_iv);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restarts each time the fragment is started again, for example when the user returns to
		// the page.
		mStartTourArrow.startAnimation(mAnimScaleInAndOut);
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Passes the section path and this page's path with index 0 as two separate values.
		String pageToString = "Start/Tour/0";
		return new MslTrackPageViewEntity("Start/Tour/", pageToString);
	}

}
