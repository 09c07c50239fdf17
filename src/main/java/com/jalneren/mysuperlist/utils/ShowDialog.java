/*
 * Shows an alert dialog chosen by a message code from MslConstants.ShowMsg, through a shared
 * singleton that keeps the last context passed in. The no-online-service dialog names the store of
 * the cached active list and has a continue button that only dismisses it. The server-problem
 * dialog has no button. Instead it starts a three-second timer whose finish opens the home screen
 * and finishes the calling activity through the remembered context.
 */
package com.jalneren.mysuperlist.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;

public class ShowDialog {

	private static ShowDialog sInstance;
	private Context mContext;

	public static ShowDialog open() {

		if (sInstance == null) {
			sInstance = new ShowDialog();
		}

		return (sInstance);
	}

	public void dialog(Context context, int msg) {

		// Stored because the timer's onFinish runs later and needs this same context to start the
		// home intent and to finish it as an Activity.
		mContext = context;
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		switch (msg) {
		case MslConstants.ShowMsg.NO_ONLINE_SERVICE:
			
			alertDialog.setTitle(context.getString(R.string.order_online_popup_title_no_online_service));
            alertDialog.setMessage(String.format(context.getString(R.string.order_online_popup_message_no_online_service), MslGlobals.ActiveListCache.getList().getStore()));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setButton(context.getString(R.string.order_online_popup_btn_continue), new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
			break;
		case MslConstants.ShowMsg.SERVER_PROBLEM:
			
			alertDialog.setTitle(context.getString(R.string.order_online_popup_title_error));
			alertDialog.setMessage(context.getString(R.string.order_online_popup_msg_try_again));
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			// onFinish fires once after 3000 ms; onTick does nothing, so the interval has no
			// visible effect.
			new ServerProblemCounter(3000L,
					3000L).start();
			break;
		// Any other code still reaches show(), which displays a dialog with no title, message or
		// button.
		default:
			break;
		}

		alertDialog.show();
	}
	
	
	/** ------ PRIVATE CLASSES ------- **/
	private class ServerProblemCounter extends CountDownTimer {

		public ServerProblemCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// mContext must be an Activity, because it is cast for finish() right after the home
			// screen is launched.
			mContext.startActivity(intent);
			((Activity)mContext).finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {}
	}
}
