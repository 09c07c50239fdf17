/*
 * Final screen of the cashback redemption flow, shown after the request is done. onCreate inflates
 * the layout and then calls setReference, which binds the two image buttons and the text views to
 * fonts and click handling. Clicks are routed through onClick, and the page is tracked as
 * "Redeem/ThankYou".
 */
package com.jalneren.mysuperlist.rc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

public class DoneCashbackActivity extends MslBaseFragmentActivity implements Reference,View.OnClickListener {
	private ImageView mDone;
	private ImageView mRating;
	private TextView mGreetings;
	private TextView mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.done_cashback);
		setReference();
		
	}
	@Override
	public void setReference() {
		// Views must be looked up after setContentView in onCreate; before that findViewById has
		// no layout to search and the casts would see null.
		mDone = (ImageView)findViewById(R.id.done_cashback_done_iv);
		mRating = (ImageView)findViewById(R.id.done_cashback_rating_iv);
		mGreetings = (TextView)findViewById(R.id.done_cashback_greeting_tv);
		mTitle = (TextView)findViewById(R.id.done_cashback_title_tv);
		// The activity itself is the listener for both images, so onClick tells them apart by view
		// id.
		mDone.setOnClickListener(this);
		mRating.setOnClickListener(this);
		mGreetings.setTypeface(Font.museo_500());
		mTitle.setTypeface(Font.museo_300());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done_cashback_done_iv: {
			// Starts HubActivity from an intent built by MslIntentGenerator; this activity is not
			// finished here.
			Intent intent = MslIntentGenerator.Generate(this, HubActivity.class);
			startActivity(intent);
		} 
			break;

		case R.id.done_cashback_rating_iv:
			// The rating image hands off to AndroidUtils.goToMarket with this activity as context.
			AndroidUtils.goToMarket(this);
			break;
		}
	}
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {

		return new MslTrackPageViewEntity("Redeem/ThankYou");
	}
	
	
}
