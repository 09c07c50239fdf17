/*
 * Lets a user ask for a password reset by email. Tapping the button checks the typed address
 * against a pattern on the device. Only a matching address is sent, as a forgotten-password
 * command run through the async task manager with a progress bar. The server's answer comes back
 * in onMslRequestSuccess. A successful answer hides the keyboard and turns the result text into a
 * message ending in a tappable link that closes this screen, while a failed answer shows an error
 * dialog. The email is read from the field twice, once for the check and once for the request, so
 * it is not kept between them.
 */
package com.jalneren.mysuperlist.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseForgottenPassword;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseForm;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.List;

public class ForgotPasswordActivity extends MslBaseFragmentActivity {

	public static final String TAG = "ForgotPasswordActivity";

	
	// Views
	private TextView mTitle;
	/**
	 * Shows whatever the layout gives it until a successful reset, then holds the sent message
	 * followed by the sign-in link text.
	 */
	private TextView mResult;
	private EditText mEmail;
	private TextView mForgotPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forgot_password);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	// Display the back arrow in the header

        mTitle = (TextView)findViewById(R.id.user_forgot_password_title_tv);
        mResult = (TextView)findViewById(R.id.user_forgot_password_result_tv);
        mEmail = (EditText)findViewById(R.id.user_forgot_password_email_et);
        mForgotPassword = (TextView)findViewById(R.id.user_forgot_password_btn);

        mTitle.setTypeface(Font.roboto_regular());
        mResult.setTypeface(Font.roboto_regular());
        mEmail.setTypeface(Font.roboto_light());
        mForgotPassword.setTypeface(Font.roboto_medium());

        mForgotPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mEmail.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    executeForgottenPasswordRequest(mEmail.getText().toString());
                } else {
                    // Invalid input never reaches the server; the dialog gets an error title, the
                    // invalid-email message and an OK label, with the remaining arguments null.
                    DialogUtils.showSimpleErrorDialog(ForgotPasswordActivity.this,
                            getString(R.string.dialog_error),
                            getString(R.string.form_error_invalid_email_field),
                            getString(R.string.ok),
                            null,
                            null,
                            null);
                }
            }
        });
	}

    @Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {

		// Responses of other types fall through untouched, and the method returns true for every
		// response, handled or not.
		if (mslCommandResponse instanceof MslCommandResponseForgottenPassword)
		{
			MslCommandResponseForgottenPassword mslCommandResponseForgottenPassword = (MslCommandResponseForgottenPassword)mslCommandResponse;

			if (mslCommandResponseForgottenPassword.isSuccess()) {
				AndroidUtils.hideSoftKeyboard(mEmail);
				// On success the email field is left as typed and only the result line changes.
				setResetPasswordSentAsReachTextView();
			} else {
				List<MslCommandResponseForm.Errors> errors = mslCommandResponseForgottenPassword.getErrors();
				String resetPasswordErrorMsg = getString(R.string.forgot_password_reset_failed);
                // The server's first error text replaces the default message only when the list is
                // non-null and non-empty and that first text has something besides whitespace;
                // later errors are ignored.
                if (JavaUtils.isNotNullNotEmpty(errors) && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(errors.get(0).getText())) {
                    resetPasswordErrorMsg = errors.get(0).getText();
                }
                DialogUtils.showSimpleErrorDialog(ForgotPasswordActivity.this,
                        getString(R.string.dialog_error),
                        resetPasswordErrorMsg,
                        getString(R.string.ok),
                        null,
                        null,
                        null);
			}
		}

		return true;
	}

    private void executeForgottenPasswordRequest(String email) {
        // The command array holds one forgotten-password command; its answer is matched by
        // response type in onMslRequestSuccess, while ERequestKeys.FORGOT_PASSWORD tags the
        // request itself.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
				MslRESTManager.getMslSpringPostRequestFactory().generateRequest(
						new MslApiBaseCommand[]{MslCommandV1Builder.buildForgottenPasswordCommand(email)});
		getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.FORGOT_PASSWORD, -1L, getMslRequestListener(), this);
    }

    /**
     * Builds the result text as the sent message followed by the sign-in link text, with only the
     * appended part clickable.
     */
    private void setResetPasswordSentAsReachTextView() {
        SpannableStringBuilder resetPasswordSentGoToSignIn = new SpannableStringBuilder(getString(R.string.forgot_password_reset_mail_sent));

        ClickableSpan signInClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Tapping the link only finishes this activity, returning to whatever screen
                // opened it.
                finish();
            }
        };

        // Recording the length before appending marks where the link starts; for example, a
        // 30-character message and a 7-character link give a span from 30 to 37.
        int endOfResetPasswordSentIndex = resetPasswordSentGoToSignIn.length();
        resetPasswordSentGoToSignIn.append(getString(R.string.forgot_password_sign_in_link));
        // SPAN_EXCLUSIVE_INCLUSIVE keeps text inserted at the start of the range outside the span,
        // while text appended at its end would join it.
        resetPasswordSentGoToSignIn.setSpan(signInClickableSpan, endOfResetPasswordSentIndex, resetPasswordSentGoToSignIn.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mResult.setText(resetPasswordSentGoToSignIn);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not react.
        mResult.setMovementMethod(LinkMovementMethod.getInstance());
    }
	
	private enum ERequestKeys
	{
		FORGOT_PASSWORD;
	};

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Path reported as the page-view name for this screen.
		return new MslTrackPageViewEntity("Identification/ForgotPassword");
	}
}
