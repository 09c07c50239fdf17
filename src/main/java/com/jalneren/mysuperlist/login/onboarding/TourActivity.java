/*
 * Hosts the onboarding tour: it inflates the layout, attaches a debug gesture listener to the top
 * view, and on first creation places TourPagerFragment in the fragment container. A back press
 * ends the activity after the default handling. Activity results whose request code carries an
 * index in its upper 16 bits go to a fragment with only the lower 16 bits as the code; all others
 * go to the default handling.
 */
package com.jalneren.mysuperlist.login.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.SupportV4App;
import android.util.Log;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.debug.MainBackdoorGestureListener;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.FragmentController;
import com.jalneren.mysuperlist.infra.ui.fragment.IFragmentController;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

import java.util.List;

public class TourActivity extends MslBaseFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_activity);
		
		//----------------Backdoor----------------
		MainBackdoorGestureListener backdoorListener = new MainBackdoorGestureListener(this);
		backdoorListener.setBackdoorListener(findViewById(R.id.on_boarding_top));
		//----------------End of Backdoor----------------
		
	    if (savedInstanceState == null) { 
	    	FragmentController fragmentController = new FragmentController(getSupportFragmentManager());
			// Show tour start
			Fragment tourPagerFragment = TourPagerFragment.newInstance();
			fragmentController.replaceFragment(tourPagerFragment, getSupportFragmentManager(), R.id.onboarding_fragment_container, "TourPagerFragment", true, IFragmentController.AnimationType.OPEN);
	  	}
	  	
  	}

	@Override
	public void onBackPressed() {
		// finish runs after the default handling, so back closes the tour even when that handling
		// only popped a back-stack entry.
		super.onBackPressed();
		finish();
	}
	
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		 SupportV4App.activityFragmentsNoteStateNotSaved(this);

		 // The upper 16 bits carry the (1-based) fragment index of the request
		 int index = requestCode >> 16;
		 if (index != 0) {
			 index--;

			 List<Fragment> activeFragmentList = SupportV4App.activityFragmentsActive(this);
			 if (activeFragmentList != null && index >= 0) {
				 Fragment frag = activeFragmentList.get(0);
				 if (frag == null) {
					 Log.w("MslBaseFragmentActivity", "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
				 } else {
					 frag.onActivityResult(requestCode & 0xffff, resultCode, data);
				 }
			 } else {
				 Log.w("MslBaseFragmentActivity", "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
			 }
		 } else {
			 super.onActivityResult(requestCode, resultCode, data);
		 }
	 }

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		//No tracking needed
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
		// Returns null after a debug toast, so no page view entity is built for this activity.
		return null;
	}
	
	
}
