/*
 * Sends one test request to the REST API with a single command built to make the remote side
 * throw, and logs the outcome both remotely and locally. One instance is shared through
 * getInstance, and its single listener is reused for every call to executeMslTestRequest. The
 * request runs through the given activity's async task manager, which shows a progress bar while
 * it is in flight.
 */
package com.jalneren.mysuperlist.tests.rest;

import android.util.Log;

import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.misc.MslRequestListenerABS;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.Arrays;

public class RestInfraTester {

    private enum ERequestKeys {
        THROW_EXCEPTION,
    }

    /**
     * Failure is logged at ERROR and then passed on to the base listener; success is logged at
     * INFO with every response in the array rendered by Arrays.deepToString, and the base success
     * handler is not called.
     */
    private final MslRequestListenerABS<MslBaseCommandResponse[]> mMslRequestListener = new MslRequestListenerABS<MslBaseCommandResponse[]>() {

        @Override
        public void onRequestFailure(Object requestCacheKey, SpiceException spiceException) {
            MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "MslRequestListener", "Msl API Network Error: " + spiceException.toString());
            super.onRequestFailure(requestCacheKey, spiceException);
        }

        @Override
        public void onRequestSuccess(Object requestCacheKey, MslBaseCommandResponse[] result) {
            MslLogger.getInstance().logRemoteAndLocal(Log.INFO, "MslRequestListener", "Msl API Network Success: " + Arrays.deepToString(result));
        }
    };


    private RestInfraTester() {
    }

    /**
     * Holder class: the instance is created the first time getInstance touches this class, not
     * when RestInfraTester itself is loaded.
     */
    private static class RestInfraTesterHolder {
        public static final RestInfraTester INSTANCE = new RestInfraTester();
    }

    public static RestInfraTester getInstance() {
        return RestInfraTesterHolder.INSTANCE;
    }

    public void executeMslTestRequest(SpiceFragmentActivity spiceActivity) {
        // The GET factory takes an array of commands; here the array holds only the
        // throw-remote-exception command.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
                MslRESTManager.getMslSpringGetRequestFactory()
                        .generateRequest(new MslApiBaseCommand[]{MslCommandV1Builder.buildThrowRemoteExceptionCommand()});
        spiceActivity.getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.THROW_EXCEPTION, -1L,
                mMslRequestListener, spiceActivity);
    }

}
