/*
 * Hosts the back-of-pack nutrition panel inside its own layout. newInstance stores the BackOfPack
 * in the arguments. onCreateView inflates the nt layout, builds a NutriationFragment from that
 * same BackOfPack and creates its view by hand. It then adds that view to the
 * nt_nutriation_fragment frame instead of attaching the child through a fragment transaction.
 */
package com.jalneren.mysuperlist.productpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.rest.entities.data.BackOfPack;

public class NtFragment extends MslBaseFragment {
	
	public static final String ARGUMENT_BOP = "bop";
	private View						 mRootView;	
	
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return null;
	}

	public static NtFragment newInstance(BackOfPack backOfPack) {
		NtFragment fragment = new NtFragment();
		
		Bundle args = new Bundle();
	    args.putParcelable(ARGUMENT_BOP, backOfPack);
	    fragment.setArguments(args);
	    
	    return fragment;
	}
	
	public BackOfPack getBackOfPack(){
		return getArguments().getParcelable(ARGUMENT_BOP);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {	
		mRootView = inflater.inflate(R.layout.nt,null);
		
		FrameLayout mNutriation = (FrameLayout) mRootView.findViewById(R.id.nt_nutriation_fragment);
		// The child is never added through a FragmentManager. It gets this view's context through
		// setContextRef and produces its view through performManualCreateView, and then its view
		// is inserted into the frame directly.
		NutriationFragment nutriation = NutriationFragment.newInstance(getBackOfPack()); 
		nutriation.setContextRef(mRootView.getContext());
		View nutriationView = nutriation.performManualCreateView(inflater, mNutriation);
		mNutriation.addView(nutriationView);
		
		return mRootView;
	}
}
