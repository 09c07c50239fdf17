/*
 * Runs the two-step server flow that creates a list and then makes it the current one.
 * executeCreateNewListRequest records an analytics event and posts a create-list command. The
 * create response hands its new list id to a second request, which bundles a set-active-list
 * command with a get-list command for that id. The get-list response is stored as the active list,
 * the hub screen is started and this activity finishes. Subclasses provide the screen that calls
 * executeCreateNewListRequest.
 */
package com.jalneren.mysuperlist.alllist;

import android.content.Intent;

import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.login.onboarding.INewListManager;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseCreateNewList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSetActiveList;

public abstract class CreateNewListActivityABS extends MslBaseFragmentActivity implements INewListManager {

    /**
     * Tags that tell the two requests of the flow apart when they are handed to the async task
     * manager.
     */
    private static enum ERequestKeys {
        CREATE_NEW_LIST,
        SET_ACTIVE_LIST_AND_GET_LIST,
    }

    /**
     * Id of the list just created, taken from the create response and used for the follow-up
     * request.
     */
    private int mActiveListId;

    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse result) {
        MslLogger.d("MslBaseFragmentActivity", "--> onMslRequestSuccess()");
        if (result instanceof MslCommandResponseGetList) {
            // The list is cached before the hub starts, so it is already in ActiveListCache when
            // the hub activity opens.
            MslGlobals.ActiveListCache.setList((MslCommandResponseGetList) result);
            Intent intent = MslIntentGenerator.Generate(this, HubActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the hub does not
            // return to list creation.
            finish();
        } else if (result instanceof MslCommandResponseCreateNewList) {
            MslCommandResponseCreateNewList createNewListResponse = (MslCommandResponseCreateNewList) result;
            mActiveListId = createNewListResponse.getListId();
            // Chains the second step: the new list is made active and fetched under the same id.
            executeSetActiveListAndGetListBundleRequest(mActiveListId);
        } else if (result instanceof MslCommandResponseSetActiveList) {
        }

        return true;
    }


    @Override
    public void executeCreateNewListRequest(String listName, int storeId) {
        //Tracking
        MslTrackEventEntity mslTrackEventEntity = new MslTrackEventEntity("List", "Create");
        AnalyticsAndTrackingManager.getInstance().trackGAEvent(mslTrackEventEntity);

        // The POST factory takes an array of commands; here it holds only the create command built
        // from the name and store id.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
                        MslRESTManager.getMslSpringPostRequestFactory().generateRequest(
                                        new MslApiBaseCommand[]{MslCommandV1Builder.buildCreateNewListCommand(listName, storeId)});

        // Runs the request with a progress bar, tagged CREATE_NEW_LIST.
        getAsyncTaskManager().
                        executeWithProgressBar(request, ERequestKeys.CREATE_NEW_LIST, -1L, getMslRequestListener(), this);
    }

    /**
     * Sends set-active-list and get-list for the same id in a single GET request, with the
     * commands in that order.
     */
    protected void executeSetActiveListAndGetListBundleRequest(int listId) {
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
                        MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                                        new MslApiBaseCommand[]{MslCommandV1Builder.buildSetActiveListCommand(listId),
                                        MslCommandV1Builder.buildGetListCommand(listId)});

        getAsyncTaskManager().
                        executeWithProgressBar(request, ERequestKeys.SET_ACTIVE_LIST_AND_GET_LIST, -1L, getMslRequestListener(), this);
    }
}
