/*
 * Fetches the user's club-card list when the screen is created, with a progress bar, and builds a
 * form from it. On success it reads the checked state of the cards with key 1 and key 2 and passes
 * them to a ClubCardsFormFragment. That fragment replaces the contents of R.id.club_cards_form.
 */
package com.jalneren.mysuperlist.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetClubCardsList;

public class ClubCardsActivity extends MslBaseFragmentActivity {
	
	/**
	 * Cache key passed with the club-cards list request.
	 */
	private static enum ERequestKeys {
		GET_ACCOUNT_DETAILS
	}
	
	public static final String TAG = "ClubCardsActivity";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be in place before the request, because the success handler puts the
		// fragment into R.id.club_cards_form.
		setContentView(R.layout.club_cards);

		executeGetClubCardsRequest();		

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
		MslLogger.d(TAG, "--> onMslRequestSuccess()");
		if (super.onMslRequestSuccess(mslCommandResponse)) {
	        if (mslCommandResponse instanceof MslCommandResponseGetClubCardsList) {
	        	 boolean youIsChecked = false;
	        	 boolean shupersalIsChecked = false;
	        	 MslCommandResponseGetClubCardsList mslCommandGetClubCardsList = (MslCommandResponseGetClubCardsList) mslCommandResponse;
	        	 // Cards with keys other than 1 or 2 are ignored. If a key repeats, the last card
	        	 // with that key sets the flag.
	        	 for(int i = 0;i<mslCommandGetClubCardsList.getClubCards().size();i++){
	        		 switch (mslCommandGetClubCardsList.getClubCards().get(i).getKey()) {
					case 1:
						youIsChecked =  mslCommandGetClubCardsList.getClubCards().get(i).isChecked();
						break;
					case 2:
						shupersalIsChecked =  mslCommandGetClubCardsList.getClubCards().get(i).isChecked();
						break;	
					}
	        	 }
	        	 // A key that is absent from the list leaves its flag false.
	        	 ClubCardsFormFragment clubCardsFormFragment = ClubCardsFormFragment.newInstance(youIsChecked, shupersalIsChecked);
	    		 FragmentManager fragmentManager = getSupportFragmentManager();
	    		 FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    		 fragmentTransaction.replace(R.id.club_cards_form, clubCardsFormFragment);
	    		 // commitAllowingStateLoss lets the transaction run even if the response arrives
	    		 // after the activity saved its state. In that case the fragment may be missing
	    		 // after a state restore.
	    		 fragmentTransaction.commitAllowingStateLoss();
	        }
	   
        	// Returns true whenever the base class handled the response, even for other response
        	// types.
        	return true;
		}
		
		return false; 
	}
	

	private void executeGetClubCardsRequest() {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = 
				MslRESTManager.getMslSpringGetRequestFactory().generateRequest(MslCommandV1Builder.buildGetClubCardsListCommand());
		getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.GET_ACCOUNT_DETAILS, -1, getMslRequestListener(), this);
	}
	
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity("Settings/AccountDetails");
	}
}
