/*
 * AsyncTask base that shows an indeterminate progress dialog before the task runs and dismisses it
 * when the task finishes or is cancelled. The Activity is held only weakly, so a running task does
 * not keep it alive.
 */
package com.jalneren.mysuperlist.infra.misc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.jalneren.mysuperlist.R;

import java.lang.ref.WeakReference;

public abstract class AsyncTaskBlocking<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private WeakReference<Activity> mActivityWeakRef;
    private ProgressDialog mProgressDialog;

    public AsyncTaskBlocking(Activity activity) {
        mActivityWeakRef = new WeakReference<Activity>(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Activity activity = mActivityWeakRef.get();
        // No dialog is shown if one already exists or the Activity has been collected.
        if (mProgressDialog == null && activity != null) {
            mProgressDialog = ProgressDialog.show(activity,
                    activity.getString(R.string.progress_dialog_title_please_wait),
                    activity.getString(R.string.progress_dialog_message_loading),
                    true);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissProgressDialog();
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        Activity activity = mActivityWeakRef.get();
        // Dismisses only when the Activity is still reachable and the dialog is visible. The
        // reference is cleared either way, so a later onPreExecute can show a new dialog.
        if (mProgressDialog != null && activity != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
