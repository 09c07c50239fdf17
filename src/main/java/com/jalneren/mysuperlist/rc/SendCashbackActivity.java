/*
 * Shows the cashback earned on the active list, the PayPal email and one row per potential
 * cashback entry, and sends the cashback with its receipt photos. SendCashbackAdapter fills
 * MslGlobals.RedeemCashback.sFilesByRedeemKey with one photo list per redeem key as it draws rows,
 * and sendCashbackRequest later reads that map. Photos taken from a row come back through
 * onActivityResult, which rebinds the adapter and shows or hides the send button.
 * executeUnscratchEntireListAndGetListBundleRequest sends three list commands in one request. Its
 * GetList response caches the list and moves on to DoneCashbackActivity.
 */
package com.jalneren.mysuperlist.rc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPotentialCashback;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseScratchEntireList;
import com.jalneren.mysuperlist.utils.Screen;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen listing the pending cashback entries with their receipt photos, the PayPal email the
 * cashback goes to, and the send button. Photo results from SendCashbackAdapter come back here
 * under request code CAPTURE_IMAGE_ACTIVITY_REQ.
 */
public class SendCashbackActivity extends MslBaseFragmentActivity implements Reference, View.OnClickListener {
	// -------------MEMBERS_START-------------
	private TextView mEarnedTitleTv;
	private TextView mEarnedTv;
	private TextView mTackPicTv;
	private ListView mListView;
	private TextView mSendBtnTv;
	
	private TextView mPaypalTitlTv;
	private TextView mAccountTv;
	private TextView mEmailTv;
	private TextView mChangeTv;
	
	private SendCashbackAdapter mAdapter;

	/**
	 * Text of the warning dialog, not a toast. It is shown when the file map does not exist yet,
	 * and for each redeem key whose photo list is empty.
	 */
	private String TACK_PIC_TOAST = "Picture was not taken";
	/**
	 * Tag passed to executeWithProgressBar for the three-command bundle built in
	 * executeUnscratchEntireListAndGetListBundleRequest.
	 */
	private enum ERequestKeys {
		UNSCRATCH_ENTIRE_LIST_SET_ACTIVE_LIST_AND_GET_LIST,
	}
	// -------------MEMBERS_END-------------
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns, for example after PaypalAccountActivity, so a changed
		// email shows up. It relies on onCreate having run setReference, which assigns mEmailTv.
		mEmailTv.setText(MslStorageManager.getInstance().getPaypalEmail());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setReference also calls setContentView, so it must run before any view lookup or the
		// action bar call below.
		setReference();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_cashback_tv:
			sendCashbackRequest();
			break;
		case R.id.send_cashback_change_tv:
			Intent changePaypalIntent = MslIntentGenerator.Generate(this, PaypalAccountActivity.class);
			// The "Mode" key and this enum's ordinal must match what PaypalAccountActivity reads
			// from its intent (getIntExtra).
			changePaypalIntent.putExtra("Mode", PaypalAccountActivity.ERequestKeys.EDIT_ACCOUNT_DETAILS_AND_GET_POTENTIAL_CASHBACK.ordinal());
			startActivity(changePaypalIntent);
			break;
		}
	}
	
	private void sendCashbackRequest() {
		// The map stays null until the adapter has drawn at least one row, because the adapter
		// constructor resets it. With keys A (2 files) and B (0 files), one request starts for A
		// and a warning appears for B. HashMap gives the keys in no fixed order.
		if (MslGlobals.RedeemCashback.sFilesByRedeemKey != null) {
			Iterator<?> myVeryOwnIterator = MslGlobals.RedeemCashback.sFilesByRedeemKey.keySet().iterator();
			while(myVeryOwnIterator.hasNext()){
				String redeemKey = (String)myVeryOwnIterator.next();
				ArrayList<String> numberOfFiles = MslGlobals.RedeemCashback.sFilesByRedeemKey.get(redeemKey);
				if (numberOfFiles.size() > 0) {
					// The thread pool executor lets the requests for several keys run in parallel,
					// rather than one after another on AsyncTask's default serial executor.
					new RedeemPotentialCashbackRequest(this, mSendBtnTv, redeemKey, numberOfFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else {
					DialogUtils.showSimpleWarningDialog(this, TACK_PIC_TOAST, null);
				}	
			}
		}
		else {
			DialogUtils.showSimpleWarningDialog(this, TACK_PIC_TOAST, null);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); // result of the picture taken from SendCashbackAdapter
		// CAPTURE_IMAGE_ACTIVITY_REQ is the request code SendCashbackAdapter.takePicture uses, and
		// the two must stay equal.
		if (requestCode == MslConstants.RedeemCashback.CAPTURE_IMAGE_ACTIVITY_REQ) {
			if (resultCode == Activity.RESULT_OK) {
				// Re-reads the entries from the global response and calls update, which notifies
				// the list. The redrawn rows list the images directory again, so the new photo
				// appears as a thumbnail.
				mAdapter.update(this, MslGlobals.RedeemCashback.sGetPotentialCashback.getRedeemEntries());
			}
			else if (resultCode == Activity.RESULT_CANCELED) {
				// cancelled by the user, nothing to do
			}
			else {
				// Covers every result code other than OK and CANCELED.
				DialogUtils.showSimpleErrorDialog(this, "Failed uploading images", null);
			}
			// Runs for every camera result, including a cancel. INVISIBLE keeps the button's space
			// in the layout.
			if (mAdapter.getCount() == 0) {
				mSendBtnTv.setVisibility(View.INVISIBLE);
			}
			else {
				mSendBtnTv.setVisibility(View.VISIBLE);
			}
		}	
	}
	
	@Override
	public void setReference() {
		setContentView(R.layout.send_cashback);

		mEarnedTitleTv = (TextView) findViewById(R.id.send_cashback_earnd_title_tv);
		mEarnedTv = (TextView) findViewById(R.id.send_cashback_earnd_tv);
		mTackPicTv = (TextView) findViewById(R.id.send_cashback_insructions_tv);
		mListView = (ListView) findViewById(R.id.send_cashback_lv);
		mSendBtnTv = (TextView) findViewById(R.id.send_cashback_tv);
		
		mPaypalTitlTv = (TextView) findViewById(R.id.send_cashback_change_pp_title_tv);
		mAccountTv = (TextView) findViewById(R.id.send_cashback_change_account_title_tv);
		mEmailTv = (TextView) findViewById(R.id.send_cashback_change_pp_email_tv);
		mChangeTv = (TextView) findViewById(R.id.send_cashback_change_tv);
		
		// instructions, with link to "learn more"
		decorateAndSetupInstructionText();
		((TextView) findViewById(R.id.redeem_cashback_subtitle_required_cashback_details_tv)).setTypeface(Font.museo_500());
		((TextView) findViewById(R.id.redeem_cashback_details_store_name_tv)).setTypeface(Font.museo_300());
		((TextView) findViewById(R.id.redeem_cashback_details_date_tv)).setTypeface(Font.museo_300());
		((TextView) findViewById(R.id.redeem_cashback_details_relevant_items_tv)).setTypeface(Font.museo_300());
		((TextView) findViewById(R.id.redeem_cashback_details_can_upload_more_than_one_image_tv)).setTypeface(Font.museo_300());
		
		mEarnedTitleTv.setTypeface(Font.museo_500());
		mEarnedTv.setTypeface(Font.museo_500());
		mTackPicTv.setTypeface(Font.museo_300());
		mPaypalTitlTv.setTypeface(Font.museo_500());
		mAccountTv.setTypeface(Font.museo_500());
		mEmailTv.setTypeface(Font.museo_500());
		mChangeTv.setTypeface(Font.museo_500());
		
		mSendBtnTv.setOnClickListener(this);
		mChangeTv.setOnClickListener(this);
		mChangeTv.setPaintFlags(mChangeTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		// larger text on wide screens
		if (Screen.instance().getWidth(this) > 480) {
			mEarnedTitleTv.setTextSize(17);
			mEarnedTv.setTextSize(17);
			mTackPicTv.setTextSize(15);
		}
		
		mEarnedTv.setText(MslGlobals.ActiveListCache.getList().getTotalCashback());
		mEmailTv.setText(MslStorageManager.getInstance().getPaypalEmail());
		
		List<MslCommandResponseGetPotentialCashback.RedeemEntry> list;
		// The response is null when no potential cashback has been loaded. An empty list then
		// gives an empty list view, which still builds the adapter.
		if (MslGlobals.RedeemCashback.sGetPotentialCashback != null) {
			list = MslGlobals.RedeemCashback.sGetPotentialCashback.getRedeemEntries();
		}
		else {
			list = new ArrayList<MslCommandResponseGetPotentialCashback.RedeemEntry>();
		}
		
		// Building the adapter resets sFilesByRedeemKey to null, so a new screen starts with no
		// file map until rows are drawn.
		mAdapter = new SendCashbackAdapter(this, 0, list);
		mListView.setAdapter(mAdapter);
	}
	
	private void decorateAndSetupInstructionText(){
		SpannableStringBuilder instructionsSS = new SpannableStringBuilder(getString(R.string.redeem_instructions));
		
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent learnMoreIntent = MslIntentGenerator.Generate(SendCashbackActivity.this, LearnMoreActivity.class);
				startActivity(learnMoreIntent);
			}
		};
		
		// The span covers only the appended "learn more" text. With 40 characters of instructions
		// and a 10-character suffix, it runs from 40 to 50. SPAN_EXCLUSIVE_INCLUSIVE extends the
		// span over any text later inserted at its end.
		int endOfInstructionIndex = instructionsSS.length();
		instructionsSS.append(getString(R.string.redeem_instructions_learn_more));
		instructionsSS.setSpan(clickableSpan, endOfInstructionIndex, instructionsSS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		TextView mInstructionsTV = (TextView)findViewById(R.id.send_cashback_insructions_tv);
		mInstructionsTV.setText(instructionsSS);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
		mInstructionsTV.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Analytics page name for this screen.
		return new MslTrackPageViewEntity("Redeem/PendingSummary");
	}
	
	@Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
		MslLogger.d("MslBaseFragmentActivity", "--> onMslRequestSuccess()");
		// Only the GetList response leads anywhere. Every response type returns true.
		if (mslCommandResponse instanceof MslCommandResponseScratchEntireList) {
			// nothing to do for the scratch response
		}
		else if (mslCommandResponse instanceof MslCommandResponseGetList) {
			// Caches the fresh list, opens DoneCashbackActivity and finishes, so Back does not
			// return to this screen.
			MslGlobals.ActiveListCache.setList((MslCommandResponseGetList) mslCommandResponse);
			Intent intent = MslIntentGenerator.Generate(this, DoneCashbackActivity.class);
			startActivity(intent);
			finish();
		}
		return true;
	}
	
	/**
	 * Sends one request with three commands for the active list id, in this order: scratch the
	 * entire list with the false flag, set it as the active list, then get it. The tag below
	 * routes the responses to onMslRequestSuccess while a progress bar shows.
	 */
	public void executeUnscratchEntireListAndGetListBundleRequest() {
		final int activeListId = MslGlobals.ActiveListCache.getListId();
		final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(new MslApiBaseCommand[] {
				MslCommandV1Builder.buildScratchEntireListCommand(activeListId, false),
				MslCommandV1Builder.buildSetActiveListCommand(activeListId),
				MslCommandV1Builder.buildGetListCommand(activeListId)
				});
		getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.UNSCRATCH_ENTIRE_LIST_SET_ACTIVE_LIST_AND_GET_LIST, -1L, getMslRequestListener(), this);
	}
	
	
}
