/*
 * Base for started services that send network requests through a RoboSpice manager bound to
 * AsyncTaskService. Each start command stores the request key and parameters from the intent. A
 * cancel flag cancels the request under that key; otherwise the subclass's
 * onDispatchNetworkRequest launches it, using the getters for the manager, listener, key and
 * parameters. The shared listener logs failures and hands responses one by one to
 * onMslRequestSuccess, stopping early on a false result. After every outcome it checks for
 * remaining requests and stops the service when none are left. The manager starts in onCreate and
 * is asked to stop in onDestroy.
 */
package com.jalneren.mysuperlist.infra.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import com.jalneren.mysuperlist.feeds.MslFeedsNetworkRequestDispatcherService;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.rest.misc.MslRequestListenerABS;
import com.jalneren.mysuperlist.rest.misc.MslSpiceManager;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.io.Serializable;

public abstract class MslNetworkRequestDispatcherServiceABS extends ORMDatabaseAccessService {

    public static final String TAG = "MslNetworkRequestDispatcherServiceABS";

    public static final String INTENT_EXTRA_KEY_REQUEST_KEY = "requestKey";
    public static final String INTENT_EXTRA_KEY_REQUEST_PARAMS = "requestParams";
    public static final String INTENT_EXTRA_KEY_REQUEST_CANCEL = "requestCancel";

    /**
     * One manager per service instance; it is started in onCreate, so requests must not be
     * launched before then.
     */
    private final MslSpiceManager mAsyncTaskManager = new MslSpiceManager(AsyncTaskService.class);

    private final MslRequestListenerABS<MslBaseCommandResponse[]> mMslRequestListener = new MslRequestListenerABS<MslBaseCommandResponse[]>() {

        @Override
        public void onRequestFailure(Object requestCacheKey, SpiceException spiceException) {
            try {
                MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "MslRequestListener", "Msl API Network Error: " + spiceException.toString());

                // The boolean returned by the failure hook is ignored here.
                MslNetworkRequestDispatcherServiceABS.this.onMslRequestFailure(requestCacheKey, spiceException);
            } finally {
                stopIfNoPendingRequests();
            }
        }

        @Override
        public void onRequestSuccess(Object requestCacheKey, MslBaseCommandResponse[] result) {
            try {
                // Responses are processed in order until the hook returns false. With the default
                // hook, the first response carrying an error message ends the loop.
                for (MslBaseCommandResponse mslCommandResponse : result) {
                    if (!MslNetworkRequestDispatcherServiceABS.this.onMslRequestSuccess(requestCacheKey, mslCommandResponse)) {
                        // The finally block still runs after this return, so the stop check is
                        // never skipped.
                        return;
                    }
                }
            } finally {
                stopIfNoPendingRequests();
            }
        }

        @Override
        public void onRequestNotFound() {
            stopIfNoPendingRequests();
        }


    };

    /**
     * Default hook: true when the response has no error message, which lets the listener continue
     * to the next response.
     */
    protected boolean onMslRequestSuccess(Object requestCacheKey, MslBaseCommandResponse mslCommandResponse) {
        return mslCommandResponse.getErrorMsg() == null;
    }

    protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
        if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_GENERAL)) {
            MslLogger.e(TAG, "onMslRequestFailure(), requestCacheKey=" + requestCacheKey + ", spiceException.getMessage()" + spiceException.getMessage() );
        }
        return false;
    }

    /**
     * Overwritten by every start command, so these fields hold only the latest intent's values.
     */
    private Serializable mRequestKey;
    private Parcelable[] mRequestParams;

    public MslSpiceManager getAsyncTaskManager() {
        return mAsyncTaskManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MslLogger.i(TAG, String.valueOf(this.getClass()) + " Service Created!");
        mAsyncTaskManager.start(this);
    }

    @Override
    public void onDestroy() {
        mAsyncTaskManager.shouldStop();
        super.onDestroy();

        MslLogger.i(TAG, "MslNetworkRequestDispatcherServiceABS Destroyed!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MslLogger.i(TAG, "MslNetworkRequestDispatcherServiceABS onStartCommand!, intent=" + intent);

        if (intent != null) {
            // Read before branching, so a cancel intent cancels the key it carries itself.
            mRequestKey = intent.getSerializableExtra(INTENT_EXTRA_KEY_REQUEST_KEY);
            boolean isRequestCancelation = intent.getBooleanExtra(INTENT_EXTRA_KEY_REQUEST_CANCEL, false);

            if(isRequestCancelation) {
                cancelCurrentRequest();
            } else {
                mRequestParams = intent.getParcelableArrayExtra(INTENT_EXTRA_KEY_REQUEST_PARAMS);
                onDispatchNetworkRequest(intent);
            }
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    public MslRequestListenerABS<MslBaseCommandResponse[]> getMslRequestListener() {
        return mMslRequestListener;
    }

    protected abstract void onDispatchNetworkRequest(Intent intent);

    public Serializable getRequestKey() {
        return mRequestKey;
    }

    public Parcelable[] getRequestParams() {
        return mRequestParams;
    }

    private void stopIfNoPendingRequests() {
        // Requests still waiting to reach the spice service (e.g. feed part downloads just queued)
        // count too, so the service does not stop under them.
        int pendingRequestCount = mAsyncTaskManager.getPendingRequestCount() + mAsyncTaskManager.getRequestToLaunchCount();

        String logTag = TAG;
        // Gives feed-dispatcher log lines a shorter tag.
        if (this instanceof MslFeedsNetworkRequestDispatcherService) {
            logTag = "Feeds";
        }

        MslLogger.d(logTag, "pendingRequestCount=" + pendingRequestCount);

        // The finished request is still counted while its listener runs, so one or fewer means
        // none is left. stopSelf() without a start id stops even if newer start commands have arrived.
        if (pendingRequestCount <= 1) {
            MslLogger.d(logTag, "pendingRequestCount <= 1");
            MslLogger.i(logTag, String.valueOf(this.getClass()) + " Service Stopped!");
            stopSelf();
        }
    }

    protected void cancelCurrentRequest() {
        // Cancels the request stored under the most recent start command's key. cancelRequest
        // below takes an explicit key instead.
        mAsyncTaskManager.cancel(MslBaseCommandResponse[].class, mRequestKey);
    }

    protected void cancelRequest(Object requestCacheKey) {
        mAsyncTaskManager.cancel(MslBaseCommandResponse[].class, requestCacheKey);
    }
}
