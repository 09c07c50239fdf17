/*
 * Shows a footer bar with the pending cashback total and opens the send-cashback flow when tapped.
 * The total text is written in three places: when the view is created, when the active list cache
 * reports an update, and when CashbackManager reports new pending cashback. onStart subscribes to
 * both sources and asks CashbackManager to fetch pending cashback; onStop unsubscribes from both,
 * so updates only arrive between the two.
 */
package com.jalneren.mysuperlist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.FacebookAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.cashback.CashbackManager;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.utils.activity.Font;

public class CashbackFooterFragment extends MslBaseFragment implements View.OnClickListener, MslGlobals.ActiveListCache.IActiveListUpdatedListener,
        CashbackManager.IPendingCashbackListener {

    public static final String TAG = "FooterOnlineFragment";

    private View mView;
    /**
     * Assigned only in setFonts, so every method that sets its text depends on setFonts having run
     * first.
     */
    private TextView mCashbackTotalTv;


    public CashbackFooterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.cashback_footer, null);

        // Order matters: setFonts assigns mCashbackTotalTv, which updateData writes to; swapping
        // these calls would dereference a null field.
        setFonts();
        updateData();
        setListeners();

        return mView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerForActiveListChanges();
        // Adding the listener before firing the request lets this fragment receive the result of
        // that same request.
        CashbackManager.getInstance().addPendingCashbackListener(this);
        CashbackManager.getInstance().executePendingCashbackCommandRequest(getMslBaseFragmentActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterFromActiveListChanges();
        CashbackManager.getInstance().removePendingCashbackListener(this);
    }

    private void setListeners() {
        mView.findViewById(R.id.cashback_footer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cashback_footer:
                FlowController.getInstance().startSendCashbackFlow(getMslBaseFragmentActivity(), this);
                break;
            default:
                break;
        }
    }

    /**
     * Logs a Facebook initiated-checkout event tagged 'redeem cashback' before CashbackManager
     * shows the dialog on this fragment's FragmentManager.
     */
    public void showCashbackDialog() {
        FacebookAnalytics.logFB_InitiatedCheckout("redeem cashback");

        CashbackManager.getInstance().showCashbackDialog(getFragmentManager());
    }

    public void updateData() {
        updateData(MslGlobals.ActiveListCache.getList());
    }

    /**
     * The text comes from CashbackManager's current total, not from the activeList argument; a
     * null, empty or whitespace-only total leaves the previous text on screen.
     */
    private void updateData(MslCommandResponseGetList activeList) {
        String pendingCashback = CashbackManager.getInstance().getTotalCashback();
        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(pendingCashback)) {
            mCashbackTotalTv.setText(pendingCashback);
        }
    }

    private void registerForActiveListChanges() {
        MslGlobals.ActiveListCache.addActiveListUpdatedListener(this);
    }

    private void unregisterFromActiveListChanges() {
        MslGlobals.ActiveListCache.removeActiveListUpdatedListener(this);
    }

    @Override
    public void onActiveListUpdated(MslCommandResponseGetList activeList) {
        updateData(activeList);
    }

    @Override
    public void onPendingCashbackUpdated(String cashback) {
        // Same guard as updateData: a null or blank value keeps the last shown total instead of
        // clearing it.
        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(cashback)) {
            mCashbackTotalTv.setText(cashback);
        }
    }

    private void setFonts() {
        TextView cashbackTotalLabelTv = (TextView) mView.findViewById(R.id.cashback_total_label);
        cashbackTotalLabelTv.setTypeface(Font.roboto_medium());

        mCashbackTotalTv = (TextView) mView.findViewById(R.id.cashback_total);
        mCashbackTotalTv.setTypeface(Font.roboto_light());

        TextView snapReceiptLabelTv = (TextView) mView.findViewById(R.id.snap_receipt_label);
        snapReceiptLabelTv.setTypeface(Font.roboto_medium());
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // No page-view entity is supplied; the debug toast names this class.
        AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
        return null;
    }

}
