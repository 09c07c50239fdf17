/*
 * Shows a cashback dialog whose layout and buttons depend on the Type passed to newInstance. The
 * close button dismisses it, the voucher and offers buttons open a browse shelf, and the redeem
 * button starts a potential-cashback request. The result of that request arrives in
 * onMslRequestSuccess or onMslRequestFailure, and both of them open SendCashbackActivity.
 * onCreateDialog stores the type in mCashbackDialogType before calling setFonts, which reads that
 * field to decide which buttons to style.
 */
package com.jalneren.mysuperlist.switchliststore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslDialogFragment;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.rc.SendCashbackActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.SpecialShelf;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPotentialCashback;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class CashbackDialogFragment extends MslDialogFragment implements View.OnClickListener {
	public static final String TAG = CashbackDialogFragment.class.getSimpleName();

	public static enum Type {
		HAS_CASHBACK, NO_CASHBACK
	}

	private enum ERequestKeys {
		GET_POTENTIAL_CASHBACK
	}

	/**
	 * The type goes into the arguments bundle rather than a field, so it is still there when the
	 * framework recreates the fragment.
	 */
	public static CashbackDialogFragment newInstance(Type cashbackType) {
		CashbackDialogFragment cashbackDialogFragment = new CashbackDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_CASHBACK_DIALOG_TYPE, cashbackType);
		cashbackDialogFragment.setArguments(args);
		return cashbackDialogFragment;
	}

	private static final String ARGUMENT_CASHBACK_DIALOG_TYPE = "cashbackDialogType";

	/**
	 * This default is always overwritten in onCreateDialog, and it becomes null when there are no
	 * arguments or no type key.
	 */
	private Type mCashbackDialogType = Type.HAS_CASHBACK;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();

		int layoutId;

		Bundle bundle = getArguments();
		// If there is no bundle or no stored type, cashbackType is null, and the else branch below
		// returns a null dialog.
		Type cashbackType = bundle != null ? (Type) bundle.getSerializable(ARGUMENT_CASHBACK_DIALOG_TYPE) : null;
		mCashbackDialogType = cashbackType;

		if (cashbackType == Type.HAS_CASHBACK) {
			layoutId = R.layout.cashback_dialog_has_cashback;
		} else if (cashbackType == Type.NO_CASHBACK) {
			layoutId = R.layout.cashback_dialog_no_cashback;
		} else {
			return dialog;
		}

		// Passing a null parent means the inflated root is not attached here; builder.setView
		// attaches it later.
		View view = inflater.inflate(layoutId, null);

		// set the close button
		view.findViewById(R.id.btn_close_iv).setOnClickListener(this);

		// Next setup the type specific buttons
		if (cashbackType == Type.HAS_CASHBACK) {
			view.findViewById(R.id.btn_view_offers_tv).setOnClickListener(this);
			view.findViewById(R.id.btn_redeem_cashback_tv).setOnClickListener(this);
		} else if (cashbackType == Type.NO_CASHBACK) {
			view.findViewById(R.id.btn_see_today_vouchers_tv).setOnClickListener(this);
		}

		// This must run after mCashbackDialogType is assigned, because the button IDs it styles
		// exist only in the layout for that type.
		setFonts(view);

		builder.setView(view);
		dialog = builder.create();

		return dialog;
	}

	private void setFonts(View mainView) {
		TextView dialogTitleTv = (TextView) mainView.findViewById(R.id.dialog_title);
		// IL builds scale the title's current size, while other builds switch the typeface and
		// keep the size.
		if (MslGlobals.GeneralAppInfo.isIL_Version()) {
			float fontFraction = Font.getFontRatio();
			// getTextSize returns pixels, so the result is set back in COMPLEX_UNIT_PX; for
			// example, a 30px title with a ratio of 0.8 becomes 24px.
			dialogTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (dialogTitleTv.getTextSize() * fontFraction));
		} else {
			dialogTitleTv.setTypeface(Font.jennasue());
		}

		TextView dialogContent = (TextView) mainView.findViewById(R.id.dialog_content);
		dialogContent.setTypeface(Font.museo_500());
		if (mCashbackDialogType == Type.HAS_CASHBACK) {
			((TextView) mainView.findViewById(R.id.btn_view_offers_tv)).setTypeface(Font.museo_500());
			((TextView) mainView.findViewById(R.id.btn_redeem_cashback_tv)).setTypeface(Font.museo_500());
		} else if (mCashbackDialogType == Type.NO_CASHBACK) {
			((TextView) mainView.findViewById(R.id.btn_see_today_vouchers_tv)).setTypeface(Font.museo_500());
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_close_iv:
			dismiss();
			break;
		case R.id.btn_see_today_vouchers_tv:
		case R.id.btn_view_offers_tv:
			// Both buttons open the same shelf, the entry at index 2 of the configured special
			// shelves, using its key and name.
			SpecialShelf fixedShelfCashbackVouchers = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getShelfSettings().getSpecialShelves().get(2);
			FlowController.getInstance().openBrowseShelf(view.getContext(), fixedShelfCashbackVouchers.getKey(), fixedShelfCashbackVouchers.getName());
			dismiss();
			break;
		case R.id.btn_redeem_cashback_tv:
			// Request available cashback
			executeGetPotentialCashbackRequest();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
		MslLogger.d(TAG, "--> onMslRequestSuccess()");
		if (mslCommandResponse instanceof MslCommandResponseGetPotentialCashback) {
			// The response is kept in a global field before the send-cashback screen opens; other
			// response types are ignored.
			MslGlobals.RedeemCashback.sGetPotentialCashback = (MslCommandResponseGetPotentialCashback) mslCommandResponse;
			openSendCashbackActivity();
		}
		// Returns true for any response, including ones that are not the cashback type.
		return true;
	}

	@Override
	protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
		MslLogger.d(TAG, "--> onMslRequestFailure()");
		// The enum constant is compared by identity against the same key passed in
		// executeGetPotentialCashbackRequest; failures of this request still open the
		// send-cashback screen, just without storing a new response.
		if (ERequestKeys.GET_POTENTIAL_CASHBACK == requestCacheKey) {
			openSendCashbackActivity();
			return true;
		}
		// Failures with any other key return false.
		return false;
	}

	private void openSendCashbackActivity() {
		// The parent activity is fetched after dismissing the dialog and then used to start
		// SendCashbackActivity.
		dismiss();
		MslBaseFragmentActivity mslParentActivity = getMslBaseFragmentActivity();
		Intent intent = MslIntentGenerator.Generate(mslParentActivity, SendCashbackActivity.class);
		mslParentActivity.startActivity(intent);
	}

	private void executeGetPotentialCashbackRequest() {
		// Build the get potential cashback command
		MslApiBaseCommand getPotentialCashbackCommand = MslCommandV1Builder.buildGetPotentialCashbackCommand();

		// Wrap the command in a request
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> dsOffersRequest = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(getPotentialCashbackCommand);

		MslBaseFragmentActivity mslParentActivity = getMslBaseFragmentActivity();

		// The request is registered under GET_POTENTIAL_CASHBACK so the failure callback can
		// recognise it, and its results are delivered to the listener from getMslRequestListener.
		mslParentActivity.getAsyncTaskManager().executeWithProgressBar(dsOffersRequest, ERequestKeys.GET_POTENTIAL_CASHBACK, -1L, getMslRequestListener(), mslParentActivity);
	}
}
