package com.jalneren.mysuperlist.infra.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.rest.misc.MslRequestListenerABS;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.normezo.sdk.NormeZo;
import com.normezo.sdk.NormeZoFragment;

/**
 * Base class for UI dialog fragments consisting of common usage methods.
 */
public abstract class MslDialogFragment extends DialogFragment implements NormeZoFragment {

    public static final String TAG = "MslDialogFragment";

    public enum DialogResultCallback {
        NONE, ACTIVITY, FRAGMENT
    }

    /**
     * Interface used to communicate from dialog to the target activity/fragment.
     * The target activity/fragment must implement this interface if it wants to be notified back of the choice.
     */
    public interface DialogClickListener {

        /**
         * Called when the OK button is clicked
         *
         * @param dialog_id
         */
        public void onOkBtnClick(int dialog_id);

        /**
         * Called when the Cancel button is clicked
         *
         * @param dialog_id
         */
        public void onCancelBtnClick(int dialog_id);
    }

    /**
     * Use this object to receive callback when msl request ends
     */
    private final MslRequestListenerABS<MslBaseCommandResponse[]> mMslRequestListener = new MslRequestListenerABS<MslBaseCommandResponse[]>() {

        // Network failure: the subclass gets the first chance, and the base listener's own
        // handling runs only when onMslRequestFailure returns false.
        @Override
        public void onRequestFailure(Object requestCacheKey, SpiceException spiceException) {
            MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, "MslRequestListener", "Msl API Network Error: " + spiceException.toString());
            boolean success = onMslRequestFailure(requestCacheKey, spiceException);
            if (!success) {
                // Make sure network error handling will be carried out
                super.onRequestFailure(requestCacheKey, spiceException);
            }
        }

        // Responses go to onMslRequestSuccess in array order, and the loop stops at the first
        // false, so later responses are never delivered. An empty array delivers nothing.
        @Override
        public void onRequestSuccess(Object requestCacheKey, MslBaseCommandResponse[] mslCommandResponses) {
            for (MslBaseCommandResponse mslCommandResponse : mslCommandResponses) {
                boolean success = onMslRequestSuccess(mslCommandResponse);
                if (!success) {
                    return;
                }
            }
        }

    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so getArguments() is available, and before onCreateDialog or
        // onCreateView, so subclasses can read the fields there.
        updateFieldsFromArgs();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start and removed on every stop, so NormeZo knows the fragment
        // only between onStart and onStop; keep the two calls paired.
        NormeZo.registerFragment(this, getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        NormeZo.unRegisterFragment(this, getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Override this method if you want to assign values to inner fragment params from the fragment arguments
     */
    protected void updateFieldsFromArgs() {
    }

    /**
     * Override this method in order to fetch returned params per api command.
     *
     * @param mslCommandResponse
     * @return True by default when the response has no error message.<br>
     * <B>Must return false in order to stop notify MslRequestListener receive messages from servers (any additional commands)</B>
     */
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        // Continue only if the command returned no error
        //noinspection UnnecessaryLocalVariable
        boolean shouldContinueReceivingMessages = (mslCommandResponse.getErrorMsg() == null);
        // Any non-null error message, even an empty one, stops delivery of the remaining responses
        // in the same array.
        return shouldContinueReceivingMessages;
    }

    /**
     * Override this method in order to fetch returned errors per for any api command.
     *
     * @param requestCacheKey Optional key that might help to identify request
     * @param spiceException
     * @return False by default.<br/>
     * Return true if handle request failure ends (network related) or return false to continue request flow.
     */
    protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
        // The default leaves all failure handling to the base listener.
        return false;
    }

    /**
     * @return Base class registered MslRequestListener in order to receive service request callbacks
     */
    public MslRequestListenerABS<MslBaseCommandResponse[]> getMslRequestListener() {
        return mMslRequestListener;
    }

    public MslBaseFragmentActivity getMslBaseFragmentActivity() {
        // Throws ClassCastException when hosted by any other activity type, and returns null while
        // the fragment is not attached.
        return (MslBaseFragmentActivity) getActivity();
    }
}
