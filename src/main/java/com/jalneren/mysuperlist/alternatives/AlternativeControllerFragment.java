/*
 * Builds the action button shown beneath each suggested swap and opens a swap dialog when the
 * button is tapped. The swap and mode travel through the argument bundle set by newInstance and
 * are read back in updateFieldsFromArgs. onCreateView inflates the layout, hands the swap and root
 * view to CashbackManager, then configures the button in setReference. The button's label and
 * background depend on the mode. Whether it reacts to taps depends on network connectivity at the
 * moment the view is built.
 */
package com.jalneren.mysuperlist.alternatives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.cashback.CashbackManager;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

public class AlternativeControllerFragment extends MslBaseFragment implements Reference, View.OnClickListener {

    public static final String ARGUMENT_SWAP = "swap";
    public static final String ARGUMENT_ALTERNATIVE_MODE = "alternativeMode";

    private View mRootView;
    private GetSwap.Swap mSwap;
    private Button mBtn;
    private int mAlternativeMode;

    public static AlternativeControllerFragment newInstance(GetSwap.Swap swap, int alternativeMode) {
        AlternativeControllerFragment fragment = new AlternativeControllerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_SWAP, swap);
        args.putInt(ARGUMENT_ALTERNATIVE_MODE, alternativeMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mSwap = args.getParcelable(ARGUMENT_SWAP);
            mAlternativeMode = args.getInt(ARGUMENT_ALTERNATIVE_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.alternative_controller, null);
        CashbackManager.getInstance().setCashbackLimitation(mSwap, mRootView);
        setReference();
        return mRootView;
    }

    @Override
    public void setReference() {
        mBtn = (Button) mRootView.findViewById(R.id.alternative_controller_btn);
        mBtn.setText(getText());
        mBtn.setTypeface(Font.roboto_light());

        // Connectivity is checked only here, so the button keeps this state until its view is
        // built again. When offline, the button turns gray and its listener is cleared, so taps do
        // nothing.
        if (AndroidUtils.isNetworkConnected()) {
            mBtn.setBackgroundResource(getBackgroundResource());
            mBtn.setOnClickListener(this);
        } else {
            mBtn.setBackgroundColor(getContextRef().getResources().getColor(android.R.color.darker_gray));
            mBtn.setOnClickListener(null);
        }
    }

    /**
     * Returns null for any mode other than SAS and UNAVAILABLE. In SAS mode the label is formatted
     * with the quantity from the swap's swap info.
     */
    private String getText() {
        String text = null;
        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                text = AndroidUtils.getString(R.string.swap_and_save_swap_btn_text, mSwap.getSwapInfo().getSwapQuantity());
                break;
            case MslConstants.Alternatives.UNAVAILABLE:
                text = AndroidUtils.getString(R.string.find_alternatives_replace_btn_text);
                break;
        }
        return text;
    }

    /**
     * Returns 0 when the mode matches neither case, and setBackgroundResource(0) then clears the
     * background.
     */
    private int getBackgroundResource() {
        int res = 0;
        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                res = R.drawable.alternative_controller_bg;
                break;
            case MslConstants.Alternatives.UNAVAILABLE:
                res = R.drawable.alternative_controller_unaviable;
                break;
        }
        return res;
    }

    /**
     * The context reference must be an MslBaseFragmentActivity, because the cast is needed to
     * reach its support fragment manager. The dialog is opened with DO and with the same swap and
     * mode this button was built for.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alternative_controller_btn:
                SwapDialogFragment
                        .newInstance(mSwap, mAlternativeMode, MslConstants.DoUnDo.DO)
                        .show(((MslBaseFragmentActivity) getContextRef()).getSupportFragmentManager(), "SwapDialog");
                break;
        }
    }

    /**
     * Returns null so no page view is tracked, and only a debug toast naming the class appears.
     */
    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
        return null; //Dont send.
    }
}
