/*
 * Signs a user in with email and password, and also offers a forgot-password screen and, when the
 * stored skip flag is on, a skip button. Each click goes through onClick. Sign-in saves the email
 * in MslGlobals.UserProfile and posts one sign-in command behind a progress bar, tagged SIGN_IN.
 * Responses are handled by type in onMslRequestSuccess: a successful sign-in starts the post-login
 * flow for the returned active list, tagged GET_LIST, and a list response is cached before
 * HubActivity opens and this screen finishes. A failed sign-in shows an error dialog instead, and
 * every sign-in response is reported to analytics.
 */
package com.jalneren.mysuperlist.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.FacebookAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseForm;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSignIn;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.List;

public class SignInActivity extends MslBaseFragmentActivity implements View.OnClickListener {

    // members
    private TextView mForgotPassword;
    private EditText mEmail;
    private EditText mPassword;
    private TextView mSignIn;

    /**
     * Tags for the two requests this screen starts, so their results can be told apart; GET_LIST
     * is handed to the post-login flow rather than used directly here.
     */
    private enum ERequestKeys {GET_LIST, SIGN_IN}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_sigin_in);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get references to stuff and listeners
        mForgotPassword = (TextView) findViewById(R.id.user_sign_in_forgot_password_tv);
        mEmail = (EditText) findViewById(R.id.user_sigin_in_email_et);
        mPassword = (EditText) findViewById(R.id.user_sigin_in_password_et);
        mSignIn = (TextView) findViewById(R.id.user_sigin_in_btn);
        final View skipBtnLayout = findViewById(R.id.skip_btn);

        // Fix the Password EditText to support RTL
        AndroidUtils.fixPasswordEditTextToSupportRTL(mPassword);

        // register listeners
        mSignIn.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
        skipBtnLayout.setOnClickListener(this);

        // Apply Fonts
        mForgotPassword.setTypeface(Font.roboto_regular());
        mEmail.setTypeface(Font.roboto_light());
        mPassword.setTypeface(Font.roboto_light());
        mSignIn.setTypeface(Font.roboto_medium());

        // If Skip feature is off - hide button
        if (MslStorageManager.getInstance().getIsSkipEnabled()) {
            final TextView skipBtnText = (TextView) skipBtnLayout.findViewById(R.id.skip_text);
            skipBtnText.setTypeface(Font.roboto_regular());
        } else {
            skipBtnLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_sigin_in_btn:

                // The fields are read as typed, with no check for empty input here, so an empty
                // email or password is still sent. The email is saved before the request, so it
                // stays stored even if sign-in then fails.
                String email = mEmail.getText().toString();

                // Keep user details
                MslGlobals.UserProfile.setUserDetails(null, email);

                // execute login request
                executeSignInRequest(email, mPassword.getText().toString());
                break;

            case R.id.user_sign_in_forgot_password_tv:
                goToForgotPasswordActivity();
                break;
            case R.id.skip_btn:
                // Skipping sets RESULT_OK before starting the post-login flow with no request key,
                // list id 0 and false as the last flag, unlike the sign-in path, which passes
                // GET_LIST, the returned list id and true.
                setResult(RESULT_OK);
                FlowController.getInstance().startPostLoginFlow(this, getMslRequestListener(), null, 0, false);
                break;
            default:
                break;

        }
    }


    private void goToForgotPasswordActivity() {
        Intent intent = MslIntentGenerator.Generate(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }


    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        // The list is cached globally before HubActivity starts, so it is in place when that
        // screen opens; this activity then finishes with RESULT_OK.
        if (mslCommandResponse instanceof MslCommandResponseGetList) {
            // Active list loaded - move to HubActivity
            MslGlobals.ActiveListCache.setList((MslCommandResponseGetList) mslCommandResponse);

            Intent intent = MslIntentGenerator.Generate(this, HubActivity.class);
            startActivity(intent);

            setResult(RESULT_OK);
            finish();
        } else if (mslCommandResponse instanceof MslCommandResponseSignIn) { // Sign In

            // Set before the list id is parsed, so if Integer.valueOf throws, the finally block
            // still logs the attempt as a success and the exception then propagates.
            boolean signInSucceeded = false;
            try {
                MslCommandResponseSignIn mslCommandResponseSignIn = (MslCommandResponseSignIn) mslCommandResponse;
                if (mslCommandResponseSignIn.isSuccess()) {
                    signInSucceeded = true;
                    // Integer.valueOf turns the id string into a number, e.g. "42" becomes 42; a
                    // null or non-numeric id throws NumberFormatException.
                    final int activeListId = Integer.valueOf(mslCommandResponseSignIn.getActiveListID());
                    setResult(RESULT_OK);
                    FlowController.getInstance().startPostLoginFlow(this, getMslRequestListener(), ERequestKeys.GET_LIST, activeListId, true);
                } else {
                    // Finds the error message from the response

                    final List<MslCommandResponseForm.Errors> errors = mslCommandResponseSignIn.getErrors();
                    // Starts from the generic network-failure text and switches to the server's
                    // first error only when that text is non-blank; for example, a first error of
                    // "   " keeps the generic message, and later errors are never shown.
                    String signInErrorMsg = getString(R.string.network_request_failed_msg);
                    if (JavaUtils.isNotNullNotEmpty(errors)) {
                        String errorText = errors.get(0).getText();
                        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(errorText)) {
                            signInErrorMsg = errorText;
                        }
                    }

                    // Show error dialog
                    DialogUtils.showSimpleErrorDialog(this,
                            getString(R.string.dialog_error),
                            signInErrorMsg,
                            getString(R.string.ok),
                            null,
                            null,
                            null);
                }
            } finally {
                // Runs for every sign-in response, success or failure, and even when the code
                // above throws; list responses are not tracked here.
                MslTrackEventEntity eventEntity = new MslTrackEventEntity("User", "Authentication", "Sign In");
                AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);
                FacebookAnalytics.logFB_CompletedRegistration(signInSucceeded);
            }
        }
        // Returns true for every response type, including types this screen does not handle.
        return true;
    }

    /**
     * Creates and executes the sign in request
     *
     * @param email    the user's email
     * @param password the user's password
     */
    private void executeSignInRequest(final String email, final String password) {

        // Wraps a single sign-in command in an array and builds a POST request from it.
        final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringPostRequestFactory()
                .generateRequest(true, new MslApiBaseCommand[]{MslCommandV1Builder.buildSignInCommand(email, password)});

        // Runs the request behind a progress bar, tagged SIGN_IN, with this activity's request
        // listener.
        getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.SIGN_IN, -1L, getMslRequestListener(), this);
    }


    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return new MslTrackPageViewEntity("Identification/SignIn");
    }


}
