package com.jalneren.mysuperlist.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseEditAccountDetails;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the main view of the cards club used in settings
 */
public class ClubCardsFormFragment extends MslBaseFragment implements View.OnClickListener {

	/*
	 * Constants
	 */
	public static final String TAG = "ClubCardsFormFragment";
	/*
	 * Enum - DO NOT EDIT unless you know what you're doing!!! Give desc to each
	 * value to know what it does.
	 */
	private enum ERequestKeys {
		EDIT_ACCOUNT_DETAILS_CARD_CLUBS
	}

	public static final String ARGUMENT_SHUPERSAL = "shupersal";
	public static final String ARGUMENT_YOU = "you";

	private TextView mShupersalTV;
	private TextView mYouTV;
	private ImageView mShupersalIV;
	private ImageView mYouIV;
	private boolean mShupersalIsChecked;
	private boolean mYouIsChecked;
	private Button mSaveCanges;

	private View mView;

	public static ClubCardsFormFragment newInstance(boolean youIsChecked, boolean shupersalIsChecked) {
		ClubCardsFormFragment fragment = new ClubCardsFormFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARGUMENT_SHUPERSAL, shupersalIsChecked);
		args.putBoolean(ARGUMENT_YOU, youIsChecked);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void updateFieldsFromArgs() {
		Bundle args = getArguments();
		if (args != null) {
			mShupersalIsChecked = args.getBoolean(ARGUMENT_SHUPERSAL, false);
			mYouIsChecked = args.getBoolean(ARGUMENT_YOU, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.club_cards_form, null);
		mShupersalIV = (ImageView) mView.findViewById(R.id.club_cards_shupersal_checked_iv);
		mYouIV = (ImageView) mView.findViewById(R.id.club_cards_you_checked_iv);
		mShupersalTV = (TextView) mView.findViewById(R.id.club_cards_shupersal_tv);
		mYouTV = (TextView) mView.findViewById(R.id.club_cards_you_tv);
		mSaveCanges = (Button) mView.findViewById(R.id.club_cards_save_changes_btn);

		// Applies font
		mShupersalTV.setTypeface(Font.roboto_light());
		mYouTV.setTypeface(Font.roboto_light());

		// Add on listeners
		mSaveCanges.setOnClickListener(this);
		mShupersalIV.setOnClickListener(this);
		mYouIV.setOnClickListener(this);
		
		/* Load clubs cards active */
		if (mShupersalIsChecked) {
			mShupersalIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_check_blue));
		}

		if (mYouIsChecked) {
			mYouIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_check_blue));
		}

		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.club_cards_shupersal_checked_iv): {
			mShupersalIsChecked = (mShupersalIsChecked) ? false : true;
			if (mShupersalIsChecked) {
				mShupersalIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_check_blue));
			} else {
				mShupersalIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_check_grey));
			}
		}
			break;
		case (R.id.club_cards_you_checked_iv): {
			mYouIsChecked = (mYouIsChecked) ? false : true;
			if (mYouIsChecked) {
				mYouIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_check_blue));
			} else {
				mYouIV.setImageDrawable(getResources().getDrawable(R.drawable.club_card_check_grey));
			}
		}
			break;
		case (R.id.club_cards_save_changes_btn): {
			String mClubCardsFormGroup = "ClubCardsSettings";
			
			List<Boolean> cardsClubs = new ArrayList<Boolean>();
			cardsClubs.add(mYouIsChecked);
			cardsClubs.add(mShupersalIsChecked);
			cardsClubs.add(false);
			executeEditAccountDetailsRequest(cardsClubs, mClubCardsFormGroup);
		}
		}
	}

	/***************** Server Services Methods *****************/

	private void executeEditAccountDetailsRequest(List<Boolean> data, String group) {
		// 1. Create request to send to server
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringPostRequestFactory()
			.generateRequest(true, new MslApiBaseCommand[]{MslCommandV1Builder.buildEditAccountDetailssClubCardsSettingsCommand(data,group)});
		
		// 2. Get a reference to the async task manager and execute
		((SpiceFragmentActivity) getActivity())
				.getAsyncTaskManager()
				.executeWithProgressBar(request,ERequestKeys.EDIT_ACCOUNT_DETAILS_CARD_CLUBS, -1L,getMslRequestListener(), getActivity());
	}

	/***************** Callback Services Methods *****************/

	@Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse){
		MslLogger.d(TAG, "--> onMslRequestSuccess()");
		boolean isSuccess = false;
		do{
			if(!super.onMslRequestSuccess(mslCommandResponse)){
				break;
			}
			else if (mslCommandResponse instanceof MslCommandResponseEditAccountDetails) { // Success -> process data
				MslCommandResponseEditAccountDetails mslCommandResponseEditAccountDetails = (MslCommandResponseEditAccountDetails) mslCommandResponse;
				Activity activityContext = getActivity();
				if (mslCommandResponseEditAccountDetails.isSuccess()) {
					activityContext.finish();
				}
			}
			isSuccess = true;
		}while(false);		
		return isSuccess;
	}
	
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
		return null;
	}
}
