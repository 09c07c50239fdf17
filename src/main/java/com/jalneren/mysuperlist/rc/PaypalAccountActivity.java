/*
 * Screen where the user enters a PayPal email to receive cashback. ref binds views, fonts and
 * click handling and pre-fills any stored email. onResume reads the launch mode from the intent. A
 * connect click validates and stores the email, then sends either an edit-account command alone or
 * that command bundled with a potential-cashback query. The shared base class delivers the results
 * to onMslRequestSuccess and onMslRequestFailure, which rely on mMode and the ERequestKeys value
 * passed when the request was run.
 */
package com.jalneren.mysuperlist.rc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseEditAccountDetails;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPotentialCashback;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaypalAccountActivity extends MslBaseFragmentActivity implements View.OnClickListener {

    private EditText mEmail;
    private TextView mConnect;
    private TextView mNo;
    private TextView mAccountYet;
    private TextView mExplain;
    private TextView mTitle;
    private ImageView mArrow;
    private Typeface mMuseoMedium;
    private Typeface mMuseoSmall;
    private Typeface mRoboto;
    private LinearLayout mExplainRoot;
    /**
     * Tracks whether the explanation text is shown; showExplainText flips it on each tap of the
     * explain row.
     */
    private boolean isExplain = false;
    /**
     * Set in onResume, so it is already in place before any click can reach onClick.
     */
    private ERequestKeys mMode;

    /**
     * Values serve both as launch modes, passed by ordinal in the "Mode" extra, and as the request
     * keys handed back in the failure callback.
     */
    public enum ERequestKeys {
        EDIT_ACCOUNT_DETAILS_AND_GET_POTENTIAL_CASHBACK, EDIT_ACCOUNT_DETAILS,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem_cashback_paypal);
        ref();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra must be an ordinal of ERequestKeys, so 0 or 1; when the extra is absent the
        // screen falls back to the edit-only mode.
        mMode = ERequestKeys.values()[getIntent().getIntExtra("Mode", ERequestKeys.EDIT_ACCOUNT_DETAILS.ordinal())];
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returns whether onBackPressed led to this activity finishing.
        return isFinishing();
    }

    private void ref() {
        // Typefaces are loaded from assets by path, so these files must exist under assets/fonts.
        mMuseoMedium = Typeface.createFromAsset(getAssets(), "fonts/museo_m.OTF");
        mMuseoSmall = Typeface.createFromAsset(getAssets(), "fonts/museo_s.OTF");
        mExplainRoot = (LinearLayout) findViewById(R.id.redeem_cashback_paypal_explain_root);
        mRoboto = Typeface.createFromAsset(getAssets(), "fonts/roboto-light.ttf");

        mArrow = (ImageView) findViewById(R.id.redeem_cashback_paypal_arrow_iv);
        mConnect = (TextView) findViewById(R.id.redeem_cashback_paypal_tv);
        mTitle = (TextView) findViewById(R.id.redeem_cashback_paypal_title_tv);
        mNo = (TextView) findViewById(R.id.redeem_cashback_paypal_no_tv);
        mAccountYet = (TextView) findViewById(R.id.redeem_cashback_paypal_account_tv);
        mExplain = (TextView) findViewById(R.id.redeem_cashback_explain_tv);
        mEmail = (EditText) findViewById(R.id.redeem_cashback_paypal_et);

        mTitle.setTypeface(mMuseoMedium);
        mEmail.setTypeface(mRoboto);
        mNo.setTypeface(mMuseoSmall);
        mAccountYet.setTypeface(mMuseoSmall);
        mExplain.setTypeface(mMuseoSmall);
        mEmail.setHintTextColor(Color.parseColor("#afafaf"));
        mConnect.setOnClickListener(this);
        mExplainRoot.setOnClickListener(this);

        // Pre-fills the field with the email saved by an earlier successful validation, if one
        // exists.
        String email = MslStorageManager.getInstance().getPaypalEmail();
        if (email != null) {
            mEmail.setText(email);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.redeem_cashback_paypal_tv:
                String str = mEmail.getText().toString();
                Pattern p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                Matcher m = p.matcher(str);
                if (m.matches()) {
                    // The email is stored before the request is sent, so it is kept even when the
                    // server later rejects it.
                    MslStorageManager.getInstance().setPaypalEmail(str);
                    if (mMode == ERequestKeys.EDIT_ACCOUNT_DETAILS_AND_GET_POTENTIAL_CASHBACK) {
                        // The bundle variant also asks for potential cashback, so the next screen
                        // can use the result.
                        executeEditAccountDetailsAndGetPotentialCashbackBundleRequest("PayPalSettings", null, null, null, null, mEmail.getText().toString());
                    } else {
                        executeEditAccountDetailsRequest("PayPalSettings", null, null, null, null, mEmail.getText().toString());
                    }
                } else {
                    DialogUtils.showSimpleWarningDialog(this, "Wrong Email", null);
                }
                break;

            case R.id.redeem_cashback_paypal_explain_root:
                showExplainText();
                break;

        }
    }

    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        MslLogger.d("MslBaseFragmentActivity", "--> onMslRequestSuccess()");
        if (mslCommandResponse instanceof MslCommandResponseEditAccountDetails) {
            MslCommandResponseEditAccountDetails response = (MslCommandResponseEditAccountDetails) mslCommandResponse;
            if (response.isSuccess()) {
                // In bundle mode a successful edit moves on to SendCashbackActivity. In either
                // mode this screen then finishes.
                if (mMode == ERequestKeys.EDIT_ACCOUNT_DETAILS_AND_GET_POTENTIAL_CASHBACK) {
                    Intent intent = MslIntentGenerator.Generate(this, SendCashbackActivity.class);
                    startActivity(intent);
                }
                finish();
            } else {
                // Prefers the server's message when it has visible text and otherwise falls back
                // to the local failure string.
                String message = (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(response.getMessage())) ? response.getMessage() : getString(R.string.edit_account_details_set_paypal_failed);

                DialogUtils.showSimpleErrorDialog(this, getString(R.string.dialog_error), message, getString(R.string.ok), null, null, null);
            }
        } else if (mslCommandResponse instanceof MslCommandResponseGetPotentialCashback) {
            // Stores the potential-cashback response in a global for later screens instead of
            // showing it here.
            MslGlobals.RedeemCashback.sGetPotentialCashback = (MslCommandResponseGetPotentialCashback) mslCommandResponse;
        }

        return true;
    }

    @Override
    protected boolean onMslRequestFailure(Object requestName, SpiceException spiceException) {
        MslLogger.d("MslBaseFragmentActivity", "--> onMslRequestFailure()");
        // Only a failed bundle request gets a dialog here and returns true. Any other key,
        // including EDIT_ACCOUNT_DETAILS, returns false.
        if (ERequestKeys.EDIT_ACCOUNT_DETAILS_AND_GET_POTENTIAL_CASHBACK.equals(requestName)) {

            DialogUtils.showSimpleErrorDialog(this, getString(R.string.dialog_error), getString(R.string.edit_account_details_set_paypal_failed), getString(R.string.ok), null, null, null);
            return true;
        }
        return false;
    }

    private void showExplainText() {
        if (!isExplain) {
            mExplain.setVisibility(View.VISIBLE);
            mArrow.setImageResource(R.drawable.cashback_readmore_paypal_open);
            isExplain = true;
        } else {
            // INVISIBLE hides the text but keeps its layout space, so the content below does not
            // shift when toggled.
            mExplain.setVisibility(View.INVISIBLE);
            mArrow.setImageResource(R.drawable.cashback_readmore_paypal_closed);
            isExplain = false;
        }
    }

    private void executeEditAccountDetailsRequest(String formType, String firstName, String lastName, String email, String address, String payPalEmail) {
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                new MslApiBaseCommand[]{MslCommandV1Builder.buildEditAccountDetailsCommand(formType, firstName, lastName, email, address, payPalEmail)});
        // Sends one edit command under the EDIT_ACCOUNT_DETAILS key with a progress bar labelled
        // "Updating...". The key is what onMslRequestFailure later compares against.
        getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.EDIT_ACCOUNT_DETAILS, -1L, getMslRequestListener(), this, null, "Updating...");
    }

    private void executeEditAccountDetailsAndGetPotentialCashbackBundleRequest(String formType, String firstName, String lastName, String email, String address, String payPalEmail) {
        // Both commands go in one request array, so the edit and the cashback query travel
        // together and each response arrives in onMslRequestSuccess.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                new MslApiBaseCommand[]{MslCommandV1Builder.buildEditAccountDetailsCommand(formType, firstName, lastName, email, address, payPalEmail), MslCommandV1Builder.buildGetPotentialCashbackCommand()});
        // Unlike the edit-only request, this call passes no progress label.
        getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.EDIT_ACCOUNT_DETAILS_AND_GET_POTENTIAL_CASHBACK, -1L, getMslRequestListener(), this);

    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return new MslTrackPageViewEntity("Redeem/PayPal");
    }

}
