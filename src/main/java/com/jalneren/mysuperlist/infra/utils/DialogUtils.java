package com.jalneren.mysuperlist.infra.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.crashlytics.android.Crashlytics;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.log.MslLogger;

/**
 * Static helpers that build and show an AlertDialog at once. Every wrapper ends in showAlertDialog
 * and passes isCancelable as true.
 */
public final class DialogUtils {

	private DialogUtils() {};
	
	/**
	 * A simple template to show a warning to user.
	 * @param activityContext
	 * @param msg
	 * @param onClickListener
	 */
	public static void showSimpleWarningDialog(Context activityContext,final CharSequence msg, final OnClickListener onClickListener) {
		// Short form: the title and the single OK button come from string resources, and no
		// negative button is added.
		showSimpleWarningDialog(activityContext, activityContext.getString(R.string.dialog_warning), msg, activityContext.getString(R.string.ok), onClickListener);
	}

	/**
	 * A simple template to show a warning to user.
	 * @param activityContext
	 * @param title
	 * @param msg
	 * @param text
	 * @param onClickListener
	 */
	public static void showSimpleWarningDialog(Context activityContext,final CharSequence title, final CharSequence msg, final CharSequence text, final OnClickListener onClickListener) {
		showSimpleWarningDialog(activityContext, title, msg, text, onClickListener, null, null);
	}
	
	/**
	 * A simple template to show a warning to user.
	 * @param activityContext
	 * @param title
	 * @param msg
	 * @param posText
	 * @param posOnClickListener
	 * @param negText
	 * @param negOnClickListener
	 */
	public static void showSimpleWarningDialog(Context activityContext, final CharSequence title, final CharSequence msg, 
			final CharSequence posText, final OnClickListener posOnClickListener, final CharSequence negText, final OnClickListener negOnClickListener) {
		
		// Warnings are shown as ERROR dialogs, so they carry the alert icon.
		showSimpleErrorDialog(activityContext, title, msg, posText, posOnClickListener, negText, negOnClickListener);
	}

	/**
	 * Enumeration that determines the type of the dialog.
	 *
	 */
	public enum DialogType {
		ERROR,
		INFO
	}
	
	/**
	 * A simple template to show an error to user.
	 * @param activityContext
	 * @param msg
	 * @param onClickListener
	 */
	public static void showSimpleErrorDialog(Context activityContext,final CharSequence msg, final OnClickListener onClickListener) {
		showSimpleErrorDialog(activityContext, activityContext.getString(R.string.dialog_error), msg, activityContext.getString(R.string.ok), onClickListener);
	}

	/**
	 * A simple template to show an error to user.
	 * @param activityContext
	 * @param title
	 * @param msg
	 * @param text
	 * @param onClickListener
	 */
	public static void showSimpleErrorDialog(Context activityContext, final CharSequence title, final CharSequence msg, final CharSequence text, final OnClickListener onClickListener) {
		showSimpleErrorDialog(activityContext, title, msg, text, onClickListener, null, null);
	}
	
	/**
	 * A simple template to show an error to user.
	 * @param activityContext
	 * @param title
	 * @param msg
	 * @param posText
	 * @param posOnClickListener
	 * @param negText
	 * @param negOnClickListener
	 */
	public static void showSimpleErrorDialog(Context activityContext, final CharSequence title, final CharSequence msg, final CharSequence posText, 
			final OnClickListener posOnClickListener, final CharSequence negText, final OnClickListener negOnClickListener) {
		
		showAlertDialog(activityContext, DialogType.ERROR, title, msg, posText, posOnClickListener, negText, negOnClickListener, true);
	}
	
	/**
	 * A simple template to show an info to user.
	 * @param activityContext
	 * @param msg
	 * @param onClickListener
	 */
	public static void showSimpleInfoDialog(Context activityContext, final CharSequence msg, final OnClickListener onClickListener) {
		showSimpleInfoDialog(activityContext, activityContext.getString(R.string.dialog_message), msg, activityContext.getString(R.string.ok), onClickListener, null, null);
	}
	
	/**
	 * A simple template to show an info to user.
	 * @param activityContext
	 * @param title
	 * @param msg
	 * @param text
	 * @param onClickListener
	 */
	public static void showSimpleInfoDialog(Context activityContext, final CharSequence title, final CharSequence msg, final CharSequence text, final OnClickListener onClickListener) {
		showSimpleInfoDialog(activityContext, title, msg, text, onClickListener, null, null);
	}
	
	/**
	 * A simple template to show an info to user.
	 * @param activityContext
	 * @param title
	 * @param msg
	 * @param posText
	 * @param posOnClickListener
	 * @param negText
	 * @param negOnClickListener
	 */
	public static void showSimpleInfoDialog(Context activityContext, final CharSequence title, final CharSequence msg, final CharSequence posText, 
			final OnClickListener posOnClickListener, final CharSequence negText, final OnClickListener negOnClickListener) {
		
		showAlertDialog(activityContext, DialogType.INFO, title, msg, posText, posOnClickListener, negText, negOnClickListener, true);
	}

	/**
	 * This is a utility function to create a Dialog.
	 * @param activityContext
	 * @param type The type of dialog, i.e. ERROR or INFO.
	 * @param title The dialog title.
	 * @param msg The dialog main body.
	 * @param posText The positive button text.
	 * @param posOnClickListener The positive button click listener.
	 * @param negText The negative button text.
	 * @param negOnClickListener The negative button click listener.
	 * @param isCancelable If the dialog is cancelable then pressing the back button will cancel the dialog. 
	 */
	public static void showAlertDialog(final Context activityContext, final DialogType type, final CharSequence title, final CharSequence msg, final CharSequence posText, 
			final OnClickListener posOnClickListener, final CharSequence negText, final OnClickListener negOnClickListener, final boolean isCancelable) {
		
		// show() needs a window from an Activity context. Any exception while building or showing
		// is logged locally and to Crashlytics, and the caller gets no signal that nothing
		// appeared.
		try {
			// Build an alert dialog here
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
			
			// A null, empty or whitespace-only title leaves the dialog without one. The same rule
			// applies to the message and to both buttons below.
			if(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(title == null ? null : title.toString())) {
				alertDialogBuilder.setTitle(title);
			}
			
			if(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(msg == null ? null : msg.toString())) {
				alertDialogBuilder.setMessage(msg);
			}
			
			if(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(posText == null ? null : posText.toString())) {
				alertDialogBuilder.setPositiveButton(posText, posOnClickListener);
			}
			
			// A button whose text is left out is not added even when a listener is given, so that
			// listener is never called.
			if(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(negText == null ? null : negText.toString())) {
				alertDialogBuilder.setNegativeButton(negText, negOnClickListener);
			}
			alertDialogBuilder.setCancelable(isCancelable);
			// Any type other than ERROR gets the info icon.
			alertDialogBuilder.setIcon((type == DialogType.ERROR) ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info);
	
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} catch (Exception e) {
			// Log to crashlytics and local
			MslLogger.w("showAlertDialog", e.toString(), e);
			Crashlytics.logException(e);
		}
	}
}
