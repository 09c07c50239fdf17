/*
 * Lets a debug user replace the server URL the app talks to. onCreateDialog builds an AlertDialog
 * around a custom layout whose text field starts with the current URL from HttpUrl, and both the
 * close text and the change button route to onClick. Pressing change clears the user session,
 * stores the typed text as the backdoor URL, starts SplashScreen and finishes the current
 * activity, so the app runs again from its splash screen. Close only dismisses the dialog and
 * changes nothing.
 */
package com.jalneren.mysuperlist.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslDialogFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.utils.HttpUrl;

public class MslDebugChangeURLDialogFragment extends MslDialogFragment implements View.OnClickListener {

    public final static String TAG = "MslDebugChangeURLDialogFragment";
    /**
     * Set in onCreateDialog and read only when the change button is pressed.
     */
    private EditText mUrlEditText;

    public static MslDebugChangeURLDialogFragment newInstance() {
        MslDebugChangeURLDialogFragment fragment = new MslDebugChangeURLDialogFragment();
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.debug_change_url_dialog, null);

        TextView closeBtn = (TextView) view.findViewById(R.id.close_tv);
        Button changeUrlButton = (Button) view.findViewById(R.id.change_url_btn);
        closeBtn.setOnClickListener(this);
        changeUrlButton.setOnClickListener(this);
        mUrlEditText = (EditText) view.findViewById(R.id.url_et);
        // Prefilled with getUrl(false) so the user edits the current address instead of typing it
        // from scratch.
        mUrlEditText.setText(HttpUrl.getInstance().getUrl(false));

        //Show soft keyboard.
        AndroidUtils.showSoftKeyboard(getActivity().getWindow());

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onClick(View v) {
        // The fragment itself is the click listener for both buttons, so the view id picks the
        // action.
        switch (v.getId()) {
            case R.id.close_tv:
                dismiss();
                break;

            case R.id.change_url_btn:
                // The session is cleared before the new URL is stored, so the restarted app begins
                // without the old session.
                MslGlobals.UserSession.clearUserSessionOnly();
                // The text is stored exactly as typed; this method applies no format check to it.
                MslStorageManager.getInstance().setBackdoorUrl(mUrlEditText.getText().toString());
                // Restart happens before dismiss, while the fragment is still attached and
                // getActivity() still returns the host.
                restartAppWithNewURL();
                dismiss();
                break;
        }
    }

    private void restartAppWithNewURL() {
        final Activity activityContext = getActivity();

        // Starts SplashScreen, then finishes the current activity so the user cannot go back to
        // the screen that used the old URL.
        Intent intent = MslIntentGenerator.Generate(activityContext, SplashScreen.class);

        activityContext.startActivity(intent);
        activityContext.finish();

    }
}
