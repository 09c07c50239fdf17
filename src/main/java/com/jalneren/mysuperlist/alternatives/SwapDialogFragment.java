/*
 * Shows a transparent full-screen progress dialog with a rotating swap image and a message, then
 * runs a swap or an undo-swap on the active list. Two seconds after the dialog is built,
 * AnimationTimer sends one request that bundles the swap or undo command with a get-list command
 * for the same list. The responses return one by one through onMslRequestSuccess. The get-list
 * response replaces the cached active list, closes the dialog and moves to the next screen. The
 * mode values read from the arguments choose the text and image, the direction of the product ids,
 * and where the flow goes afterwards.
 */
package com.jalneren.mysuperlist.alternatives;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.CoolaDataAnalytics;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslDialogFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSwapListItem;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseUndoSwapListItem;
import com.jalneren.mysuperlist.utils.activity.Font;

public class SwapDialogFragment extends MslDialogFragment {

    /**
     * Used as the log tag and as the fragment tag when SwapsFragment shows this dialog.
     */
    public final static String TAG = "SwapDialog";

    private static final String ARGUMENT_SWAP = "swap";
    private static final String ARGUMENT_ALTERNATIVE_MODE = "alternativeMode"; // swap and save / alternatives
    private static final String ARGUMENT_DO_OR_UNDO_MODE = "doOrUndoMode";  // do swap / undoswap

    private GetSwap.Swap mSwap;
    /**
     * Expected to be MslConstants.Alternatives.SAS or UNAVAILABLE; any other value leaves the text
     * null, the image 0 and the mode index 0.
     */
    private int mAlternativeMode;
    /**
     * Expected to be MslConstants.DoUnDo.DO or UnDo; it decides which product is the source and
     * which the target, and what happens after the list reloads.
     */
    private int mDoUnDo;

    /**
     * Values go into the arguments bundle rather than fields, so they can be read back in
     * updateFieldsFromArgs when the fragment is recreated.
     */
    public static SwapDialogFragment newInstance(GetSwap.Swap swap, int mode, int doOrUndo) {
        SwapDialogFragment fragment = new SwapDialogFragment();

        // Build arguments bundle.
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_SWAP, swap);
        args.putInt(ARGUMENT_ALTERNATIVE_MODE, mode);
        args.putInt(ARGUMENT_DO_OR_UNDO_MODE, doOrUndo);

        // Apply arguments.
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * With no arguments the fields keep their defaults: a null swap and both modes 0.
     */
    @Override protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mSwap = args.getParcelable(ARGUMENT_SWAP);
            mAlternativeMode = args.getInt(ARGUMENT_ALTERNATIVE_MODE);
            mDoUnDo = args.getInt(ARGUMENT_DO_OR_UNDO_MODE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the dialog takes the view through setContentView
        // below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.swap_progress, null);
        Context activityContext = getActivity();

        FrameLayout root = (FrameLayout) view.findViewById(R.id.swap_progress_root);
        Animation fadeIn = AnimationUtils.loadAnimation(activityContext, android.R.anim.fade_in);
        root.startAnimation(fadeIn);

        ImageView img = (ImageView) view.findViewById(R.id.swap_progress_iv);
        TextView text = (TextView) view.findViewById(R.id.swap_progress_tv);
        text.setText(getText());

        // The IL version keeps its typeface and scales the layout's text size by the font ratio,
        // for example 20px times 1.2 gives 24px; other versions switch typeface and keep the size.
        if (MslGlobals.GeneralAppInfo.isIL_Version()) {
            float fontFraction = Font.getFontRatio();
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (text.getTextSize() * fontFraction));
        } else {
            text.setTypeface(Font.jennasue());
        }

        img.setImageResource(getSwapImage());
        Animation rotate = AnimationUtils.loadAnimation(activityContext, R.anim.swap_progress_rotate);
        img.startAnimation(rotate);

        // Duration and tick interval are both 2000 ms, so onTick does no work. The request goes
        // out only from onFinish, which lets the rotation play for two seconds first.
        new AnimationTimer(2000, 2000).start();

        /* Setting up the dialog itself */
        Dialog dialog = new Dialog(activityContext, android.R.style.Theme_Holo_Light);
        // A transparent window background lets only the inflated layout show over the full-screen
        // theme.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);

        return dialog;
    }

    @Override protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        MslLogger.d(TAG, "--> onMslRequestSuccess()");
        // Starts true, so a get-list response, or any response type not matched below, reports
        // itself as handled.
        boolean mslHandledByParent = true;
        // Only the get-list response, which comes back in the same bundle as the swap command,
        // ends the flow. A refused swap or undo closes the dialog and stops before it.
        if (mslCommandResponse instanceof MslCommandResponseSwapListItem || mslCommandResponse instanceof MslCommandResponseUndoSwapListItem) {
            mslHandledByParent = super.onMslRequestSuccess(mslCommandResponse);
            if (!mslHandledByParent) {
                dismiss();
            }
        } else if (mslCommandResponse instanceof MslCommandResponseGetList) {
            MslCommandResponseGetList swapAndGetListResp = (MslCommandResponseGetList) mslCommandResponse;
            // The bundled get-list response holds the list after the swap, so it replaces the
            // cached active list before the next screen reads it.
            MslGlobals.ActiveListCache.setList(swapAndGetListResp);

            dismiss();
            // The dialog is dismissed before navigating, so it does not stay over the next screen
            // or the screen reached by going back.
            doUnDoScreen();
        }
        return mslHandledByParent;
    }

    /**
     * Runs the Commands that will be executed during the swap...
     *
     * @param isUndo - Are you undoing
     */

    private void executeSwapOrUndoSwapListItemAndGetListBundleRequest(boolean isUndo) {
        // The ids come from mode-dependent getters, so an undo sends the same pair with the roles
        // reversed. With original 10 and product 20, DO sends product 10 and swap 20, and UnDo
        // sends product 20 and swap 10.
        int listId = MslGlobals.ActiveListCache.getListId();
        int productId = getProductId();
        int swapProductId = getSwapId();
        int swapAmount = getSwapQuantity();
        String trackingToken = mSwap.getSwapInfo().getTrackingToken();

        MslApiBaseCommand swapOrUndoSwapCommand;
        if (isUndo) {
            swapOrUndoSwapCommand = MslCommandV1Builder.buildUndoSwapListItemCommand(listId, productId, swapProductId, swapAmount, trackingToken);
        } else {
            swapOrUndoSwapCommand = MslCommandV1Builder.buildSwapListItemCommand(listId, productId, swapProductId, swapAmount, trackingToken);
            // Analytics is recorded only for a forward swap, never for an undo.
            CoolaDataAnalytics.trackSwapAndSave(getProductId(), getSwapId());
        }

        // Both commands travel in one request, so the list read back already reflects the swap.
        // Each command's response reaches onMslRequestSuccess separately.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                swapOrUndoSwapCommand,
                MslCommandV1Builder.buildGetListCommand(listId));

        MslBaseFragmentActivity mslParentActivity = getMslBaseFragmentActivity();
        // Without a parent activity nothing is sent, and this method leaves the dialog open.
        if (mslParentActivity != null) {
            // The request key marks which direction was sent; the listener from the base class
            // routes the responses back to onMslRequestSuccess.
            mslParentActivity.getAsyncTaskManager().execute(
                    request,
                    isUndo ? ERequestKeys.UNDO_SWAP_LIST_ITEM_AND_GET_LIST : ERequestKeys.SWAP_LIST_ITEM_AND_GET_LIST,
                    -1,
                    getMslRequestListener());
        }
    }

    /**
     * Inner class, so onFinish can reach the fragment's mode and request method.
     */
    private class AnimationTimer extends CountDownTimer {

        public AnimationTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Left empty because the single tick interval equals the whole duration.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Only UnDo selects the undo command; any other mode value sends a forward swap.
            executeSwapOrUndoSwapListItemAndGetListBundleRequest(mDoUnDo == MslConstants.DoUnDo.UnDo);
        }
    }

    /**
     * Picks the progress message by alternative mode and returns null for an unknown mode.
     */
    private String getText() {
        String res = null;

        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                res = AndroidUtils.getString(R.string.swap_and_save_dialog_message);
                break;

            case MslConstants.Alternatives.UNAVAILABLE:
                res = AndroidUtils.getString(R.string.find_alternatives_dialog_message);
                break;
        }

        return res;
    }

    /**
     * Picks the animated drawable by alternative mode and returns resource id 0 for an unknown
     * mode.
     */
    private int getSwapImage() {
        int img = 0;

        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                img = R.drawable.swap_arrow_animation;
                break;

            case MslConstants.Alternatives.UNAVAILABLE:
                img = R.drawable.replace_arrows_animation;
                break;
        }

        return img;
    }

    /**
     * Runs after the refreshed list is cached. DO opens the swap-and-save suggestions for this
     * swap; UnDo calls onBack on the host activity.
     */
    private void doUnDoScreen() {
        Context activityContext = getActivity();

        switch (mDoUnDo) {
            case MslConstants.DoUnDo.DO:
                FlowController.getInstance().openSwapAndSaveSuggestions(getMslBaseFragmentActivity(), mSwap, getAlternativeMode());
                break;

            case MslConstants.DoUnDo.UnDo:
                ((OnBackPressed) activityContext).onBack();
                break;
        }
    }

    /**
     * Turns the alternative mode into the index passed to FlowController: SAS gives 0, UNAVAILABLE
     * gives 1, and any other value gives 0.
     */
    private int getAlternativeMode() {
        int res = 0;

        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                res = 0;
                break;

            case MslConstants.Alternatives.UNAVAILABLE:
                res = 1;
                break;
        }

        return res;
    }

    /**
     * For DO the product being replaced is the original one; for UnDo it is the current one. An
     * unknown mode gives 0.
     */
    private int getProductId() {
        int res = 0;

        switch (mDoUnDo) {
            case MslConstants.DoUnDo.DO:
                res = mSwap.getOriginalProductId();
                break;

            case MslConstants.DoUnDo.UnDo:
                res = mSwap.getProductId();
                break;
        }

        return res;
    }

    /**
     * Mirrors getProductId, so DO targets the current product and UnDo goes back to the original.
     */
    private int getSwapId() {
        int res = 0;

        switch (mDoUnDo) {
            case MslConstants.DoUnDo.DO:
                res = mSwap.getProductId();
                break;

            case MslConstants.DoUnDo.UnDo:
                res = mSwap.getOriginalProductId();
                break;
        }

        return res;
    }

    /**
     * DO sends the swap's quantity; UnDo restores the original product's quantity. An unknown mode
     * gives 0.
     */
    private int getSwapQuantity() {
        int res = 0;

        switch (mDoUnDo) {
            case MslConstants.DoUnDo.DO:
                res = mSwap.getQuantity();
                break;

            case MslConstants.DoUnDo.UnDo:
                res = mSwap.getOriginalProductQuantity();
                break;
        }

        return res;
    }

    /**
     * Returns the command name for the current direction, or null for an unknown mode.
     */
    private String getName() {
        String res = null;

        switch (mDoUnDo) {
            case MslConstants.DoUnDo.DO:
                res = "SwapListItem";
                break;

            case MslConstants.DoUnDo.UnDo:
                res = "UndoSwapListItem";
                break;
        }

        return res;
    }

    /**
     * Keys that tell the async task manager which direction a request was sent in.
     */
    private enum ERequestKeys {
        SWAP_LIST_ITEM_AND_GET_LIST,
        UNDO_SWAP_LIST_ITEM_AND_GET_LIST
    }
}
