/*
 * Abstract base activity that owns one request manager bound to AsyncTaskService. The manager is
 * started in onStart and asked to stop in onStop. The activity also re-shows or dismisses a shared
 * progress dialog on resume and pause.
 */
package com.jalneren.mysuperlist.infra.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.jalneren.mysuperlist.infra.services.AsyncTaskService;
import com.jalneren.mysuperlist.rest.misc.MslSpiceManager;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;

public abstract class SpiceFragmentActivity extends AppCompatActivity {

    private final MslSpiceManager mAsyncTaskManager = new MslSpiceManager(AsyncTaskService.class);

    @Override
    protected void onStart() {
        super.onStart();
        mAsyncTaskManager.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read statically from MslSpiceManager, so a dialog that onPause dismissed on
        // this or another activity is shown again here if the flag says it should be.
        if(MslSpiceManager.isProgressDialogShouldBeShown()) {
            MslSpiceManager.showProgressDialog(this, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MslSpiceManager.dismissProgressBar();
    }

    @Override
    protected void onStop() {
        mAsyncTaskManager.shouldStop();
        super.onStop();
    }

    public MslSpiceManager getAsyncTaskManager() {
        return mAsyncTaskManager;
    }

    public void cancelRequest(Object cacheKey) {
        // Cancels, by cache key, only requests whose result type is MslBaseCommandResponse[].
        mAsyncTaskManager.cancel(MslBaseCommandResponse[].class, cacheKey);
    }
}
