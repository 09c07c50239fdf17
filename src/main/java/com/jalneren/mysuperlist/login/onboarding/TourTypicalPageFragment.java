package com.jalneren.mysuperlist.login.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;

/*
 * This is a typical page in the Tour Pager represents the App feature (create/ get list etc.) .
 */
public class TourTypicalPageFragment extends MslBaseFragment {

	public static final String TAG = TourPagerFragment.class.getSimpleName();
	
	public final static String ARGUMENT_PAGE_NUMBER = "pageNumber";
	/**
	 * Defaults to 0 when no arguments were read, which sets no image and tracks as "Start/Tour/0".
	 */
	private int mPageNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public static TourTypicalPageFragment newInstance(int position) {

	    TourTypicalPageFragment pageInTourPagerFrag = new TourTypicalPageFragment();
		//Passing position argument to the current page 
	    Bundle args = new Bundle();
	    args.putInt(ARGUMENT_PAGE_NUMBER, position);
	    pageInTourPagerFrag.setArguments(args);
	    return pageInTourPagerFrag;
	}
	
	@Override
	protected void updateFieldsFromArgs() {
		Bundle args = getArguments();
		if (args != null) {
			mPageNumber = args.getInt(ARGUMENT_PAGE_NUMBER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.typical_tour_page, container, false);
		// Get reference to image view
		ImageView tourPageImageView = (ImageView) rootView.findViewById(R.id.tour_page_iv);
		// Set the backgroundView according the page number
		// (each page number represent an different App feauture)
		switch (mPageNumber) {
		case 1:
			tourPageImageView.setImageResource(R.drawable.onboarding_1);
			break;
		case 2:
			tourPageImageView.setImageResource(R.drawable.onboarding_2);
			break;
		}
		return rootView;
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Reports the pager position, e.g. "Start/Tour/2" for the second feature page.
		return new MslTrackPageViewEntity("Start/Tour/" + mPageNumber);
	}


}
