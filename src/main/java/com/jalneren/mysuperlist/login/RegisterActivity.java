/*
 * Collects registration details and sends them to the server along one of two paths, chosen by
 * MslGlobals.GeneralAppInfo.isIL_Version(). On that path the post code field is collapsed and the
 * name, email and password are kept in fields. A validate-details command is then sent, and a
 * successful validation opens RegisterOneMoreStepActivity with the kept values as extras.
 * Otherwise a register command with the post code is sent, and success starts the post-login flow
 * through FlowController. All clicks go through one onClick switch on view id, every server answer
 * arrives in onMslRequestSuccess and is told apart by response type, and the email must pass the
 * same pattern check before either path runs.
 */
package com.jalneren.mysuperlist.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseForm;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseRegister;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseValidateRegisterDetails;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.List;

public class RegisterActivity extends MslBaseFragmentActivity implements View.OnClickListener{
    /**
     * Log tag used only when handling the validation response throws.
     */
    private String tag = "DEBUG";
	public static final String TAG = "RegisterActivity";
	
	// Views
	private EditText mPostCode;
	private EditText mUserName;
	private EditText mPassword;
	private EditText mEmail;
	private TextView mRegister;
	private TextView mSignIn;

    // Extras for Israel version
    private String mExtraName = null;
    /**
     * Together with mExtraName these stay null until a non-empty name is entered on the
     * isIL_Version() path, and they are read again when the validation answer arrives.
     */
    private String mExtraPassword = null;
    private String mExtraEmail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	// Display the back arrow in the header
		
		// Initialize views & listeners
		mPostCode = (EditText)findViewById(R.id.user_register_postcode_et);
		mUserName = (EditText)findViewById(R.id.user_register_name_et);
		mPassword = (EditText)findViewById(R.id.user_register_password_et);
		mEmail = (EditText)findViewById(R.id.user_register_email_et);
		mRegister = (TextView)findViewById(R.id.user_register_btn);
		mSignIn = (TextView)findViewById(R.id.user_register_sign_in_tv);
		View skipBtnLayout = findViewById(R.id.skip_btn);

        AndroidUtils.fixPasswordEditTextToSupportRTL(mPassword);

		// The activity itself handles all three clicks, told apart by view id in onClick.
		mRegister.setOnClickListener(this);
		mSignIn.setOnClickListener(this);
		skipBtnLayout.setOnClickListener(this);
		
		mPostCode.setTypeface(Font.roboto_light());
		mUserName.setTypeface(Font.roboto_light());
		mPassword.setTypeface(Font.roboto_light());
		mEmail.setTypeface(Font.roboto_light());
		mRegister.setTypeface(Font.roboto_medium());
		mSignIn.setTypeface(Font.roboto_regular());

        // When skipping is disabled the skip button is GONE, so its case in onClick can only fire
        // when the stored flag is on.
        if (MslStorageManager.getInstance().getIsSkipEnabled()) {
            TextView skipBtnText = (TextView)skipBtnLayout.findViewById(R.id.skip_text);
            skipBtnText.setTypeface(Font.roboto_regular());
        } else {
            skipBtnLayout.setVisibility(View.GONE);
        }


        // Zero height hides the post code field while it stays in the layout; its text is never
        // read on this path, since the validation command takes no post code.
        if(MslGlobals.GeneralAppInfo.isIL_Version()) mPostCode.getLayoutParams().height = 0;
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()) {

			case R.id.skip_btn:
				// RESULT_OK is set even though no registration request was sent; the post-login
				// flow gets false as its last argument here and true after a server-confirmed
				// registration.
				setResult(RESULT_OK);
				FlowController.getInstance().startPostLoginFlow(this, getMslRequestListener(),null,0,false);
				break;

			case R.id.user_register_btn:
                if(mEmail.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    // Name and email go into MslGlobals.UserProfile before any server call, so
                    // they stay stored even if validation or registration later fails.
                    String username = mUserName.getText() == null? null : mUserName.getText().toString();
                    String email = mEmail.getText() == null? null : mEmail.getText().toString();
                    MslGlobals.UserProfile.setUserDetails(username, email);


                    if(MslGlobals.GeneralAppInfo.isIL_Version()){

                        // Only the name is checked for emptiness here; the email has already
                        // passed the pattern, and the password is not checked on this side.
                        if (TextUtils.isEmpty(username)) {
                            DialogUtils.showSimpleErrorDialog(this,
                                    getString(R.string.dialog_error),
                                    getString(R.string.msg_worng_name),
                                    getString(R.string.ok),
                                    null,
                                    null,
                                    null);
                        } else {
                            // Keep the details for the next registration step
                            mExtraName = mUserName.getText().toString();
                            mExtraPassword = mPassword.getText().toString();
                            mExtraEmail = mEmail.getText().toString();
                            // The town argument is a fixed literal, not user input; the name,
                            // email and password are the same values just cached in the fields.
                            executeValidateRegisterDetailsRequest(mUserName.getText().toString(), mEmail.getText().toString(), mPassword.getText().toString(), "חיפה");
                        }

                    }else {
                        // A non-empty post code is the only extra requirement on this path; a
                        // blank one shows a warning and sends nothing.
                        if (!TextUtils.isEmpty(mPostCode.getText().toString())) {
                            executeRegisterRequest(mPostCode.getText().toString(), mUserName.getText().toString(), mEmail.getText().toString(), mPassword.getText().toString());
                        } else {
                            DialogUtils.showSimpleWarningDialog(this, getString(R.string.register_wrong_post_code_text), null);
                        }
                    }
                }else{
                    // An email that fails the pattern stops both paths before any details are
                    // stored in the user profile.
                    DialogUtils.showSimpleErrorDialog(RegisterActivity.this,
                            getString(R.string.dialog_error),
                            getString(R.string.msg_worng_email),
                            getString(R.string.ok),
                            null,
                            null,
                            null);
                }
				
				break;

            case R.id.user_register_sign_in_tv:
                goToSignInActivity();
                break;
		}
	}

    /**
     * Opens SignInActivity on top of this screen without finishing it.
     */
    private void goToSignInActivity() {
        Intent intent = MslIntentGenerator.Generate(this, SignInActivity.class);
        startActivity(intent);
    }

	@Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {

		if (mslCommandResponse instanceof MslCommandResponseRegister)
		{
			// Stays false unless the server reports success, so the Facebook event in finally
			// treats server failures and thrown exceptions as unsuccessful.
			boolean registerSucceeded = false;
			try {
				MslCommandResponseRegister mslCommandResponseRegister = (MslCommandResponseRegister)mslCommandResponse;

				if (mslCommandResponseRegister.isSuccess()) {
					registerSucceeded = true;

					setResult(RESULT_OK);
					FlowController.getInstance().startPostLoginFlow(this, getMslRequestListener(),null,0,true);


				} else {
					List<MslCommandResponseForm.Errors> errors = mslCommandResponseRegister.getErrors();
                    String registerErrorMsg = getString(R.string.network_request_failed_msg);
					// The first server error text is used only when the list has an entry whose
					// text is not blank; otherwise a generic network-failure string is shown.
					if (JavaUtils.isNotNullNotEmpty(errors) && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(errors.get(0).getText())) {
                        registerErrorMsg = errors.get(0).getText();
                    }
                    DialogUtils.showSimpleErrorDialog(RegisterActivity.this,
                            getString(R.string.dialog_error),
                            registerErrorMsg,
                            getString(R.string.ok),
                            null,
                            null,
                            null);
				}
			}
			finally {
				// The finally block runs on success, on server failure and on a thrown exception,
				// so every register response sends one Google Analytics event and one Facebook
				// event.
				MslTrackEventEntity entity = new MslTrackEventEntity("User", "Authentication", "Register");
				AnalyticsAndTrackingManager.getInstance().trackGAEvent(entity);
                FacebookAnalytics.logFB_CompletedRegistration(registerSucceeded);
			}
		}
        // Second registration step (Israel version)
        else if(mslCommandResponse instanceof MslCommandResponseValidateRegisterDetails)
        {
            try{
                MslCommandResponseValidateRegisterDetails mslCommandResponseValidateRegisterDetail = (MslCommandResponseValidateRegisterDetails)mslCommandResponse;
                if(mslCommandResponseValidateRegisterDetail.isSuccess()){
                    // The extras are the values cached in onClick when the validation request was
                    // sent, not the current contents of the fields.
                    Intent intent = MslIntentGenerator.Generate(RegisterActivity.this, RegisterOneMoreStepActivity.class);
                    intent.putExtra("userName", mExtraName);
                    intent.putExtra("userPassword", mExtraPassword);
                    intent.putExtra("userEmail", mExtraEmail);
                    startActivity(intent);
                }
                else{
                    List<MslCommandResponseForm.Errors> errors = mslCommandResponseValidateRegisterDetail.getErrors();
                    String ResponseValidateRegisterErrorMsg = getString(R.string.network_request_failed_msg);
                    if (JavaUtils.isNotNullNotEmpty(errors) && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(errors.get(0).getText())) {
                        ResponseValidateRegisterErrorMsg = errors.get(0).getText();
                    }
                    DialogUtils.showSimpleErrorDialog(RegisterActivity.this,
                            getString(R.string.dialog_error),
                            ResponseValidateRegisterErrorMsg,
                            getString(R.string.ok),
                            null,
                            null,
                            null);
                }
            }
            catch (Exception ex)
            {
                // Any exception in this branch is logged at info level and not rethrown;
                // String.valueOf turns a null message into the text null.
                Log.i(tag, String.valueOf(ex.getMessage()));
            }
        }

		// true is returned for every response type, including ones that neither branch handles.
		return true;
	}

	private void executeRegisterRequest(final String postcode, final String name, final String email, final String password)
	{
		// One register command is sent, tagged REGISTER, with true as the first factory argument,
		// unlike the forgot-password request.
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
				MslRESTManager.getMslSpringPostRequestFactory().generateRequest(true,
						new MslApiBaseCommand[]{MslCommandV1Builder.buildRegisterCommand(postcode, name, email, password)});
		getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.REGISTER, -1L, getMslRequestListener(), this);
	}

    private void executeValidateRegisterDetailsRequest(final String name, final String email, final String password,final String town)
    {
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
                MslRESTManager.getMslSpringPostRequestFactory().generateRequest(true,
                        new MslApiBaseCommand[]{MslCommandV1Builder.buildValidateRegisterDetailsCommand(name, email,password,town)});
        // The answer is picked out in onMslRequestSuccess by its response type, not by this key.
        getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.VALIDATE_REGISTER_DETAILS, -1L, getMslRequestListener(), this);
    }
	
	/**
	 * Keys passed with each request to the async task manager; onMslRequestSuccess never receives
	 * them and tells answers apart by response type instead.
	 */
	private enum ERequestKeys
	{
		REGISTER,
        VALIDATE_REGISTER_DETAILS;
	};

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity("Identification/Register");
	}
}
