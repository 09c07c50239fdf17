/*
 * Dispatches general app network requests: app-state changes, autocomplete suggestions, and a
 * combined list full sync. onDispatchNetworkRequest reads the request key and Parcelable
 * parameters held by the base class, checks that the key is an ERequestKeys value and that the
 * first parameter has the expected type, and starts the matching request through the base class's
 * async task manager with its request listener. onMslRequestSuccess first lets the superclass
 * handle a response, then logs app-state replies, stores get-list replies in the active list
 * cache, and forwards autocomplete suggestions only when they answer the latest search request.
 */
package com.jalneren.mysuperlist.general;

import android.content.Intent;
import android.os.Parcelable;

import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.services.MslNetworkRequestDispatcherServiceABS;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiAppStateChangedCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiAutoCompleteCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiListFullSyncCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseAppStateChanged;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseAutoComplete;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.search.MslSearchManager;

public class MslGeneralAppRequestDispatcherService extends MslNetworkRequestDispatcherServiceABS {

    public static final String TAG = "MslGeneralAppRequestDispatcherService";


    /**
     * Besides selecting the branch, APP_STATE_CHANGED and LIST_FULL_SYNC_AND_SET_GENERIC_LIST are
     * passed to execute alongside the requests they start.
     */
    public enum ERequestKeys { APP_STATE_CHANGED, AUTO_COMPLETE, LIST_FULL_SYNC_AND_SET_GENERIC_LIST}

    @Override
    protected void onDispatchNetworkRequest(Intent intent) {

        MslApiListFullSyncCommand.MslListFullSyncParams mslListFullSyncParams;

        Parcelable[] requestParams = getRequestParams();

        // A key of this enum type and at least one parameter are both required; anything else is
        // logged and dropped.
        if (getRequestKey() instanceof ERequestKeys && requestParams.length != 0) {

            ERequestKeys requestKey = (ERequestKeys) getRequestKey();
            switch (requestKey) {
                case APP_STATE_CHANGED:
                    // If the first parameter has another type, this case does nothing and logs
                    // nothing.
                    if (requestParams[0] instanceof MslApiAppStateChangedCommand.MslAppStateChangedParams) {
                        MslApiAppStateChangedCommand.MslAppStateChangedParams appStateChangedParams = (MslApiAppStateChangedCommand.MslAppStateChangedParams) requestParams[0];
                        executeAppStateChangedRequest(appStateChangedParams);
                    }
                    break;
                case AUTO_COMPLETE:
                    if (requestParams[0] instanceof MslApiAutoCompleteCommand.MslAutoCompleteParams) {
                        // The last autocomplete request is cancelled by its cache key, when that
                        // key is not blank, before the new one is sent, so earlier queries are not
                        // left running beside it.
                        String oldRequestCacheKey = MslSearchManager.getInstance().getLastRequestCacheKey();
                        if(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(oldRequestCacheKey)){
                            cancelRequest(oldRequestCacheKey);
                        }
                        MslApiAutoCompleteCommand.MslAutoCompleteParams autoCompleteParams = (MslApiAutoCompleteCommand.MslAutoCompleteParams) requestParams[0];
                        executeAutoCompleteRequest(autoCompleteParams);
                    }
                    break;
                case LIST_FULL_SYNC_AND_SET_GENERIC_LIST:
                    // Unlike the other cases, this one runs even when the first parameter has the
                    // wrong type, passing null params to the full-sync command builder.
                    mslListFullSyncParams = null;
                    if (requestParams[0] instanceof MslApiListFullSyncCommand.MslListFullSyncParams) {
                        mslListFullSyncParams = (MslApiListFullSyncCommand.MslListFullSyncParams) requestParams[0];
                    }
                    executeListFullSyncAndSetGenericListRequest(mslListFullSyncParams);
                    break;
            }

        } else {
            MslLogger.e(TAG, "Started general app network request with invalid agruments! network request ignored...");
        }

    }


    @Override
    @SuppressWarnings({"unchecked"})
    protected boolean onMslRequestSuccess(Object requestCacheKey, MslBaseCommandResponse mslCommandResponse) {

        MslLogger.d(TAG, "--> onMslRequestSuccess(), response type - " + mslCommandResponse.getClass().getName());

        // A false result from super is returned unchanged and skips all handling below.
        if (!super.onMslRequestSuccess(requestCacheKey, mslCommandResponse)) {
            // command wasn't handled by super
            return false;
        }

        // handle command

        if (mslCommandResponse instanceof MslCommandResponseAppStateChanged) {
            MslLogger.d(TAG, "Recieved response (MslCommandResponseAppStateChanged): " + mslCommandResponse);
        }
        else if (mslCommandResponse instanceof MslCommandResponseGetList) {
            MslLogger.d(TAG, "Recieved response (MslCommandResponseGetList): " + mslCommandResponse);
            MslCommandResponseGetList getListCommandResponse = (MslCommandResponseGetList) mslCommandResponse;
            // The fetched list replaces the one held in the global active list cache.
            MslGlobals.ActiveListCache.setList(getListCommandResponse);
        }
        else if(mslCommandResponse instanceof  MslCommandResponseAutoComplete){
            MslLogger.d(TAG,"Recieved response (MslCommandResponseAutoComplete): " + mslCommandResponse);
            String oldRequestCacheKey = MslSearchManager.getInstance().getLastRequestCacheKey();
            // Suggestions apply only when this response's cache key equals the search manager's
            // latest key; for example, after typing "ap" then "app", a late reply for "ap" carries
            // the older key and is dropped.
            if(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(oldRequestCacheKey) && oldRequestCacheKey.equals(requestCacheKey)){
                MslCommandResponseAutoComplete autoCompleteResponse = (MslCommandResponseAutoComplete) mslCommandResponse;
                MslSearchManager.getInstance().updateSearchSuggestions(this,autoCompleteResponse.getSuggestions());
            }
        }




        // Returns true for any response super accepted, including types that none of the branches
        // above match.
        return true;
    }


    private void executeAppStateChangedRequest(MslApiAppStateChangedCommand.MslAppStateChangedParams appStateChangedParams) {

        // Wraps one app-state command in a request from the GET request factory.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory()
                .generateRequest(new MslApiBaseCommand[]{MslCommandV1Builder.buildAppStateChangedCommand(appStateChangedParams)});

        getAsyncTaskManager()
                .execute(request, ERequestKeys.APP_STATE_CHANGED, -1L,
                        getMslRequestListener());
    }

    /**
     * Building and running the request is delegated to MslSearchManager, which gets this service's
     * task manager and listener so the reply comes back through this service.
     */
    public void executeAutoCompleteRequest(MslApiAutoCompleteCommand.MslAutoCompleteParams autoCompleteParams){
        MslSearchManager.getInstance().executeAutoCompleteRequest(getAsyncTaskManager(),getMslRequestListener(),autoCompleteParams);
    }


    private void executeListFullSyncAndSetGenericListRequest(MslApiListFullSyncCommand.MslListFullSyncParams listFullSyncParams) {

        // Three commands go in one POST request, in this order: full sync with the given params,
        // get the list whose ID is in the active list cache, and set the generic list from global
        // data.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringPostRequestFactory()
                .generateRequest(new MslApiBaseCommand[]{MslCommandV1Builder.buildListFullSyncCommand(listFullSyncParams),
                        MslCommandV1Builder.buildGetListCommand(MslGlobals.ActiveListCache.getListId()),
                        MslCommandV1Builder.buildSetGenericListCommand(MslGlobals.GenericListData.getGenericList())});

        getAsyncTaskManager()
                .execute(request, ERequestKeys.LIST_FULL_SYNC_AND_SET_GENERIC_LIST, -1L,
                        getMslRequestListener());
    }

}
