/*
 * Asks for a debug password in a dialog and turns the stored debug mode on or off depending on
 * whether the entered text's SHA-1 matches the stored digest. On a match it opens the URL-change
 * dialog. The dialog closes after every accept, whether or not the password matched.
 */
package com.jalneren.mysuperlist.debug;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.ui.fragment.MslDialogFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;

/**
 * Hidden non-production debugging tool, for improved developer experience.
 */
public class MslDebugPasswordDialogFragment extends MslDialogFragment implements View.OnClickListener {
	public static final String TAG = "MslDebugDebugPasswordDialogFragment";

	// SHA-1 of the debug password
	private static final String HASHED_PASSWORD = "6e3b12c4c1cf88dc56862d98b087adf2e9ded4e3";

	/**
	 * Set in onCreateDialog and read when the accept button is clicked.
	 */
	private EditText mPasswordEditText;

	public static MslDebugPasswordDialogFragment newInstance() {
		MslDebugPasswordDialogFragment fragment = new MslDebugPasswordDialogFragment();
		{
			// No arguments at this point..
		}

		return fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Inflated with a null root because the AlertDialog supplies the parent, which is why the
		// InflateParams lint warning is suppressed.
		View view = getActivity().getLayoutInflater().inflate(R.layout.debug_password_dialog, null);
		TextView closeBtn = (TextView) view.findViewById(R.id.close_tv);
		Button passwordAcceptButton = (Button) view.findViewById(R.id.password_accept_btn);

		closeBtn.setOnClickListener(this);
		passwordAcceptButton.setOnClickListener(this);

		mPasswordEditText = (EditText) view.findViewById(R.id.password_et);
		AndroidUtils.showSoftKeyboard(getActivity().getWindow());

		builder.setView(view);

		return builder.create();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.close_tv:
			{
				dismiss();
				break;
			}

			case R.id.password_accept_btn:
			{
				try {
					String pwd = mPasswordEditText.getText().toString();
					// Only the hex digest is compared, so the plain password is never kept.
					String sha1Pwd = JavaUtils.AeSimpleSHA1.SHA1(pwd);

					// A wrong password writes false, which turns off a debug mode that was enabled
					// earlier.
					MslStorageManager.getInstance().setDebugMode(sha1Pwd.equals(HASHED_PASSWORD));
					// Reads the stored flag back rather than reusing the comparison result.
					if (MslStorageManager.getInstance().getIsDebugEnabled()) {
						showChangeURLDialog();
					}
				} catch (Exception e) {
					// If hashing throws, setDebugMode is skipped and the stored mode keeps its
					// earlier value.
					Crashlytics.logException(e);
					e.printStackTrace();
				}

				dismiss();
				break;
			}

			default:
				break;
		}
	}

	private void showChangeURLDialog() {
		DialogFragment dialogFragment = MslDebugChangeURLDialogFragment.newInstance();
		// Shown through the activity's fragment manager, so it stays open after this dialog is
		// dismissed.
		dialogFragment.show(getActivity().getSupportFragmentManager(), "MslDebugChangeURLDialogFragment");
	}
}
