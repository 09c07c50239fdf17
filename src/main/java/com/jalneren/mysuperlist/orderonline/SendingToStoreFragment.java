/*
 * Sends the active list's trolley to the store, polls the server until the send is finished, then
 * opens either the summary screen or the error screen. onCreateView shows the store logo and calls
 * executeSendTrolleyRequest, which starts the spinner and queues the send command;
 * onMslRequestSuccess receives the responses to both commands. A successful send starts a runnable
 * that issues a status check at once and then every 5 seconds on the shared main handler; any
 * status other than "Busy" stops it and opens SendSummaryActivity or SendErrorActivity. Their
 * results come back to onActivityResult, which retries on 998 and otherwise finishes the host
 * activity.
 */
package com.jalneren.mysuperlist.orderonline;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.Store;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseCheckSendTrolleyStatus;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSendTrolley;

import java.util.concurrent.TimeUnit;

public class SendingToStoreFragment extends MslBaseFragment {

    /**
     * Keys under which the two requests are queued; the status key is also used to cancel the
     * previous status check.
     */
    private enum ERequestKeys {
        SEND_TROLLEY,
        CHECK_SEND_TROLLEY_STATUS,
    }

    public static final String TAG = "SendingToStoreFragment";

    /**
     * 5 seconds converted to 5000 milliseconds.
     */
    private static final int CHECK_TROLLEY_STATUS_INTERVAL_IN_MSEC = (int) TimeUnit.SECONDS.toMillis(5);

    // Animations
    private Typeface mMuseoMedium;
    private ImageView mSpinner;

    // Polls the trolley status until the fragment is detached or polling is stopped
    private Runnable mCheckTrolleyStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                executeCheckSendTrolleyStatusRequest();
                // The next check is posted 5000 ms after this one is queued, not after its
                // response arrives.
                MslGlobals.Scheduler.sMainHandler.postDelayed(mCheckTrolleyStatusRunnable,
                        CHECK_TROLLEY_STATUS_INTERVAL_IN_MSEC);
            }
        }
    };

    /**
     * Create a new instance of SendingToStoreFragment
     */
    public static SendingToStoreFragment newInstance() {
        // No arguments are needed, because the store is read from the global active list cache.
        SendingToStoreFragment fragment = new SendingToStoreFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.online_sending_content, null);

        // Get the spinner
        mSpinner = (ImageView) view.findViewById(R.id.order_online_sending_spinner_iv);

        mMuseoMedium = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/museo_m.OTF");

        int storeId = MslGlobals.ActiveListCache.getList().getStoreId();
        // The store's id is used to load its logo through the host activity's database helper.
        Store store = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getStoreById(storeId);

        // Sending text
        TextView sending = (TextView) view.findViewById(R.id.order_online_sending_tv);
        sending.setTypeface(mMuseoMedium);

        // Store Logo
        ImageView logo = (ImageView)view.findViewById(R.id.order_online_sending_store_logo_iv);

        MslBaseFragmentActivity mslBaseFragmentActivity = getMslBaseFragmentActivity();
        MslDatabaseHelper mslDatabaseHelper = mslBaseFragmentActivity.getHelper();

        MslGlobals.loadLogo(mslDatabaseHelper, store.getId(), logo);

        // The send request is queued each time the view is created.
        executeSendTrolleyRequest();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, not the request code. 998 from the error screen means
        // retry. Any other result, from either the summary or the error screen, finishes the host
        // activity and is passed on to its caller (999 closes the connect screen too).
        switch (resultCode) {
            // Retry sending the trolley
            case MslConstants.OrderOnlineErrorType.GENERAL_ERROR:
                executeSendTrolleyRequest();
                break;

            default:
                Activity activityContext = getActivity();
                if (activityContext != null) {
                    activityContext.setResult(resultCode);
                    activityContext.finish();
                }
                break;
        }
    }

    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        // Both request types report through the same listener, so the response class decides which
        // step this is.
        if (mslCommandResponse instanceof MslCommandResponseSendTrolley) {
            MslCommandResponseSendTrolley mslCommandResponseSendTrolley = (MslCommandResponseSendTrolley) mslCommandResponse;

            if (mslCommandResponseSendTrolley.isSuccess()) {
                // Success here only means the send was accepted; the real outcome arrives through
                // status polling.
                startCheckTrolleyStatusTask();
            } else {
                // With no error message the generic error screen opens (998); with a message a
                // dialog shows it with the popup text, and OK finishes the host activity without a
                // retry.
                if (TextUtils.isEmpty(mslCommandResponseSendTrolley.getErrorMsg())) {
                    handleSendTrolleyError(null);
                } else {
                    DialogUtils.showSimpleErrorDialog(getActivity(),
                            mslCommandResponseSendTrolley.getErrorMsg(),
                            mslCommandResponseSendTrolley.getPopupMessage(),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            }, null, null);
                }
            }
        } else if (mslCommandResponse instanceof MslCommandResponseCheckSendTrolleyStatus) {
            MslLogger.d(TAG, "onMslRequestSuccess(MslCommandResponseCheckSendTrolleyStatus)");

            MslCommandResponseCheckSendTrolleyStatus mslCommandResponseCheckSendTrolleyStatus =
                    (MslCommandResponseCheckSendTrolleyStatus) mslCommandResponse;

            // The comparison ignores case, and while the status is "Busy" nothing changes, so the
            // next scheduled poll simply runs.
            if (!"Busy".equalsIgnoreCase(mslCommandResponseCheckSendTrolleyStatus.getStatus())) {
                if (mslCommandResponseCheckSendTrolleyStatus.isSuccess()) {
					Intent intent = MslIntentGenerator.Generate(getActivity(), SendSummaryActivity.class);
					intent.putExtra("MissingItems", mslCommandResponseCheckSendTrolleyStatus.getMissingItems());
					intent.putExtra("SendTrolleyUrl", 
							mslCommandResponseCheckSendTrolleyStatus.getSendTrolleyUrl());
					// The summary uses request code 1, the same as the error screen;
					// onActivityResult looks only at the result code.
					startActivityForResult(intent, 1);
                } else {
                    handleSendTrolleyError(
                            mslCommandResponseCheckSendTrolleyStatus.getStatus());
                }

                // Polling stops once an outcome screen has been started, by removing the pending
                // post made by the run that queued this check.
                stopCheckTrolleyStatusTask();

                // Clears the rotation that executeSendTrolleyRequest attached to the spinner.
                mSpinner.setAnimation(null);
            }
        }

        // Returns true for every response type.
        return true;
    }

    private void executeSendTrolleyRequest() {
        // Start spinner
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        // Repeats without end, so the spinner keeps turning until the status poll clears it; a 998
        // retry starts it again.
        rotation.setRepeatCount(Animation.INFINITE);
        mSpinner.startAnimation(rotation);

        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
                MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                new MslApiBaseCommand[]{MslCommandV1Builder.buildSendTrolleyCommand()});

        MslBaseFragmentActivity mslParentActivity = getMslBaseFragmentActivity();

        mslParentActivity.getAsyncTaskManager().execute(request,
                ERequestKeys.SEND_TROLLEY, -1L, getMslRequestListener());
    }

    private void executeCheckSendTrolleyStatusRequest() {
        MslLogger.d(TAG, "executeCheckSendTrolleyStatusRequest");

        MslBaseFragmentActivity mslParentActivity = getMslBaseFragmentActivity();

        // The previous status check is passed to cancelRequest by its key before the next one is
        // queued under that same key.
        mslParentActivity.cancelRequest(ERequestKeys.CHECK_SEND_TROLLEY_STATUS);

        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
                MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                        new MslApiBaseCommand[]{MslCommandV1Builder.buildCheckSendTrolleyStatusCommand()});

        mslParentActivity.getAsyncTaskManager().execute(request,
                ERequestKeys.CHECK_SEND_TROLLEY_STATUS, -1L,
                getMslRequestListener());
    }

    private void handleSendTrolleyError(String status) {
        // 998: general error, 999: store service is down
        int errCode = MslConstants.OrderOnlineErrorType.GENERAL_ERROR;
        // Only "DelegateDown" maps to 999. Null, empty or any other value gives 998. On the
        // polling path this receives the response's status.
        if ("DelegateDown".equalsIgnoreCase(status)) {
            // Matching ignores case, so "delegatedown" also yields 999.
            errCode = MslConstants.OrderOnlineErrorType.DELEGATE_DOWN;
        }

        Intent intent = MslIntentGenerator.Generate(getActivity(), SendErrorActivity.class);
        intent.putExtra("ErrorCode", errCode);
        // The error screen gets the code as the "ErrorCode" extra, and its result returns through
        // onActivityResult with request code 1.
        startActivityForResult(intent, 1);
    }

    private void startCheckTrolleyStatusTask() {
        // The first check runs at once on the calling thread instead of being posted; later checks
        // come from the handler posts the runnable makes.
        mCheckTrolleyStatusRunnable.run();
    }

    private void stopCheckTrolleyStatusTask() {
        // Only pending posts of the runnable are removed; a status request already queued can
        // still deliver its response.
        MslGlobals.Scheduler.sMainHandler.removeCallbacks(mCheckTrolleyStatusRunnable);
    }

    // Analytics: get page view entity
    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // Tracked as the "OrderOnline/Send" page.
        return new MslTrackPageViewEntity("OrderOnline/Send");
    }
}
