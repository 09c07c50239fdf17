/*
 * Drives the plus and minus buttons of a product row, keeping a local quantity counter, the shown
 * quantity, and a total-price view that switches to a progress bar while a new price is awaited.
 * Online, the first tap schedules one request on the main handler 500 ms later and later taps only
 * move the counter, so a burst of taps sends one request with the final quantity. Dropping to zero
 * cancels that request and removes the item at once. Offline, each tap goes straight to the parent
 * control fragment. That parent, set through setProductControlFragment, runs the requests and
 * reads the exposed views to update them.
 */
package com.jalneren.mysuperlist.controller.control;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.CoolaDataAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.ProductControlFragment;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.rest.entities.data.CashBackInfo;
import com.jalneren.mysuperlist.rest.entities.data.CoolaDataProductItem;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.jalneren.mysuperlist.utils.activity.Reference;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;
import com.jalneren.mysuperlist.utils.controller.IproductView;

import java.util.HashMap;
import java.util.Map;

public class ProductQuantityControlFragment extends MslBaseFragment implements View.OnClickListener, Reference {
    
    public static final String ARGUMENT_PRODUCT_VIEW                = "productView";
    public static final String ARGUMENT_CONFIGURATION_CONTROLLER    = "configurationController";

    /**
     * Debounce window: taps within this many milliseconds of the first one are folded into the
     * same request.
     */
    private static int SET_LIST_ITEM_QUANTITY_TRESHOLD_IN_MSEC = 500;

    private View mControlView;
    private IproductView mIP;
    /**
     * Quantity the user is building. It can run ahead of the product's stored quantity until the
     * scheduled runnable sends it.
     */
    private int mQuantityCounter;
    private ConfigurationController mCC;

    private TextView mTotalPriceTv;

    private ImageView mRemove;
    private ImageView mAdd;
    private TextView mQuantityTv;
    private LayoutInflater mInflater;
    /**
     * Must be set before the first tap, since minus, plus and the runnable all call it without a
     * null check.
     */
    private ProductControlFragment mProductControlFragment;
    private RelativeLayout mRoot;
    private View mControllerControlDisplay;
    private ProgressBar mTotalPricePb;

    /**
     * True from scheduling the request until the runnable finishes. It starts false even when
     * the product already has a pending request. While true, taps only update the shown
     * number.
     */
    private volatile boolean mPendingQuantityRequest = false;

    public static ProductQuantityControlFragment newInstance(IproductView ip, ConfigurationController ic) {
        final ProductQuantityControlFragment instance = new ProductQuantityControlFragment();

        final Bundle args = new Bundle();

        if (ip instanceof Parcelable) {
            args.putParcelable(ARGUMENT_PRODUCT_VIEW, (Parcelable) ip);
        }

        args.putParcelable(ARGUMENT_CONFIGURATION_CONTROLLER, ic);

        instance.setArguments(args);

        return instance;
    }

    @Override
    protected void updateFieldsFromArgs() {
        final Bundle args = getArguments();
        if (args != null) {
            // The product view must be present in the arguments, since its pending request and
            // quantity are read immediately.
            mIP = (IproductView) args.getParcelable(ARGUMENT_PRODUCT_VIEW);
            // The counter starts from the pending quantity when there is one, matching what gets
            // displayed, and from the product's stored quantity otherwise.
            mQuantityCounter = mIP.hasPendingRequest() ? mIP.getPendingRequestQuantity() : mIP.getQuantity();
            mCC = (ConfigurationController) args.getParcelable(ARGUMENT_CONFIGURATION_CONTROLLER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;

        // setReference must run first: it inflates the layout and finds the views that
        // setInitialData writes into, and it creates the view returned below.
        setReference();
        setInitialData();
        setILdirection();

        return mControlView;
    }

    /**
     * With a pending request, the shown quantity is the pending one and the price waits behind the
     * progress bar. Otherwise the stored quantity is shown, and the price comes from the cached
     * department list item as is when there is one, or else from the product's total price wrapped
     * in parentheses.
     */
    private void setInitialData() {
        //set content
        final int quantity;
        if (mIP.hasPendingRequest()) {
            MslLogger.d("MslBaseFragment", "hasPendingRequest");
            quantity = mIP.getPendingRequestQuantity();
            showPbPriceView();
        } else {
            MslLogger.d("MslBaseFragment", "no PendingRequest");
            quantity = mIP.getQuantity();

            DepartmentGetListItem departmentItem = MslGlobals.ActiveListCache.getDepartmentGetListItem(mIP.getProductId());
            if (departmentItem != null) {
                mTotalPriceTv.setText(departmentItem.getItemTotalPrice());
            } else {
                setTotalPriceText(mIP.getTotalPrice());
            }
            showTextPriceView();
        }
        setQuantityText(quantity);
    }

    private void setILdirection() {
        if(MslGlobals.GeneralAppInfo.isIL_Version()){
        }
    }

    private void showPbPriceView() {
        mTotalPriceTv.setVisibility(View.INVISIBLE);
        mTotalPricePb.setVisibility(View.VISIBLE);
    }

    private void showTextPriceView() {
        mTotalPricePb.setVisibility(View.INVISIBLE);
        mTotalPriceTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.controller_control_remove_iv:
                minus();
                break;

            case R.id.controller_control_add_iv:
                plus();
                break;
        }
    }

    public void setProductControlFragment(final ProductControlFragment productControlFragment) {
        mProductControlFragment = productControlFragment;
    }

    /**
     * Online, a counter still above zero goes through the debounced path. Reaching zero or below
     * cancels any scheduled runnable and clears the flag so no stale quantity is sent, then hands
     * removal to the parent. Example: at 1, a tap gives 0, so the item is removed now and the
     * counter pinned to 0.
     */
    private void minus() {
        //google analytics
        final MslTrackEventEntity gaEvent = new MslTrackEventEntity("List", "Substract Item", mIP.getName());
        AnalyticsAndTrackingManager.getInstance().trackGAEvent(gaEvent);

        mQuantityCounter--;

        if (MslGlobals.Mode.sIsOnline) {
            if (mQuantityCounter > 0) {
                //change price update view to progress bar until price response comes
                showPbPriceView();

                addAndRemoveProducts();
            } else {
                MslGlobals.Scheduler.sMainHandler.removeCallbacks(mSetListItemQuantityRunnable);
                mPendingQuantityRequest = false;
                mProductControlFragment.removeItem(mTotalPriceTv, mTotalPricePb, mQuantityTv, mQuantityCounter);
                mQuantityCounter = 0;
            }
        } else {
            // Offline, each tap updates the parent immediately, with no debounce and no zero
            // handling here.
            mProductControlFragment.updateQuantityInOfflineMode(mQuantityCounter);
        }
    }

    /**
     * There is no lower bound to handle here. After the online or offline update it checks the
     * cashback limit, so the warning can appear in both modes.
     */
    private void plus() {
        //google analytics
        final MslTrackEventEntity gaEvent = new MslTrackEventEntity("List", "Add Item", mIP.getName());
        AnalyticsAndTrackingManager.getInstance().trackGAEvent(gaEvent);

        mQuantityCounter++;

        //update model and server
        if (MslGlobals.Mode.sIsOnline) {
            //change price update view to progress bar until price response comes
            showPbPriceView();
            addAndRemoveProducts();
        } else {
            mProductControlFragment.updateQuantityInOfflineMode(mQuantityCounter);
        }

        openCashbackLimitation();
    }

    /*
    on the first limit excess we show a pop-up warning
     */
    private void openCashbackLimitation() {
        if (mIP.hasCashback()) {
            CashBackInfo cashbackInfo = mIP.getCashBackInfo();
            if (cashbackInfo != null) {
                final int cashbackQuantityLimit = cashbackInfo.getMaxQuantityForProductInt();
                if (mQuantityCounter == (cashbackQuantityLimit + 1)) {
                    DialogUtils.showSimpleWarningDialog(getContextRef(),
                            AndroidUtils.getString(R.string.cashback_warning_about_limit_title),
                            AndroidUtils.getString(R.string.cashback_warning_about_limit_msg, cashbackQuantityLimit, cashbackQuantityLimit > 1 ? "s" : ""),
                            AndroidUtils.getString(R.string.dialog_btn_continue), null, null, null);
                }
            }
        }
    }

    private void setQuantityText(int qty) {
        mQuantityTv.setText(String.valueOf(qty));
    }

    /**
     * Reads mQuantityCounter when it runs, not when it was posted, so it sends whatever the last
     * tap left. A non-zero count is logged to CoolaData when that is enabled and sent to the
     * parent as the new list quantity, while zero goes to the parent's removal path. Clearing the
     * flag at the end lets the next tap schedule a new run.
     */
    private Runnable mSetListItemQuantityRunnable = new Runnable() {

        @Override
        public void run() {
            MslLogger.d("MslBaseFragment", "mSetListItemQuantityRunnable running, Quantity: " + mQuantityCounter);

            if (mQuantityCounter != 0) {

                // The event is tracked even when one of the needed sources is null, in which case
                // the property map is empty.
                if(CoolaDataAnalytics.isEnabled()) {
                    final Map<String, Object> trackEventProperties = new HashMap<String, Object>();

                    CoolaDataProductItem coolaDataProductItem = mIP.getCoolaData();
                    MslCommandResponseV2GetShoppingEnvironment mslCommandResponseGetShoppingEnvironment = MslGlobals.ShoppingEnvironment.getShoppingEnvironment();

                    if(coolaDataProductItem != null &&
                       mslCommandResponseGetShoppingEnvironment != null &&
                       mslCommandResponseGetShoppingEnvironment.getSettings() != null &&
                       mslCommandResponseGetShoppingEnvironment.getSettings().getCoolaData() != null) {

                        trackEventProperties.put("shopping_session", mslCommandResponseGetShoppingEnvironment.getSettings().getCoolaData().getShoppingSessionID());
                        // Compared with the stored quantity: going from 2 to 3 is "add", from 3 to
                        // 2 is "remove", and an unchanged count also counts as "add".
                        trackEventProperties.put("changeproduct_mode", mQuantityCounter >= mIP.getQuantity() ? "add" : "remove");
                        trackEventProperties.put("quantity", mQuantityCounter);
                        trackEventProperties.put("total_price", mIP.getTotalPriceValue());
                        trackEventProperties.put("category", coolaDataProductItem.getCategory());
                        trackEventProperties.put("shelf", coolaDataProductItem.getShelf());
                        trackEventProperties.put("department", coolaDataProductItem.getDepartment());
                        trackEventProperties.put("brand", coolaDataProductItem.getBrand());
                        trackEventProperties.put("source_of_changed_product", mCC.isFromProductPage() ? "productpage" : "shelf");
                        trackEventProperties.put("is_on_bundle_cashback_offer", mIP.isOnBundleCashbackOffer());
                        trackEventProperties.put("is_on_cashback", mIP.hasCashback());
                        trackEventProperties.put("is_on_offer", coolaDataProductItem.isIsOnOffer());
                        trackEventProperties.put("is_on_savvy_buy", mIP.getSavvy());
                        trackEventProperties.put("tm_id", mIP.getProductId());
                        trackEventProperties.put("saving_amount", coolaDataProductItem.getSavingAmount());
                        trackEventProperties.put("retailer", MslGlobals.ActiveListCache.getList().getStore());
                    }
                    CoolaDataAnalytics.trackCooladataEvent("Change_Product", trackEventProperties);
                }

                // Passes the active list id and the product's tracking token along with the final
                // count; the parent runs the set-quantity and get-bundle request.
                mProductControlFragment.executeSetListItemQuantityAndGetListBundleRequest(MslGlobals.ActiveListCache.getListId(),
                                                                                          mIP.getProductId(),
                                                                                          mQuantityCounter,
                                                                                          mIP.getTrackingToken());
            } else {
                mProductControlFragment.removeItem(mTotalPriceTv, mTotalPricePb, mQuantityTv, mQuantityCounter);
                mQuantityCounter = 0;
            }
            mPendingQuantityRequest = false;
        }
    };

    /**
     * Example: with the counter at 2, three quick plus taps show 3, 4 and 5. Only the first tap
     * posts the runnable, which 500 ms later sends 5.
     */
    private void addAndRemoveProducts() {
        //update quantity value
        setQuantityText(mQuantityCounter);
        //add a request to server
        if (!mPendingQuantityRequest) {
            mPendingQuantityRequest = true;

            MslGlobals.Scheduler.sMainHandler.postDelayed(mSetListItemQuantityRunnable, SET_LIST_ITEM_QUANTITY_TRESHOLD_IN_MSEC);

        }
    }

    private void setTotalPriceText(String totalPrice) {
        mTotalPriceTv.setText("(" + totalPrice + ")");
    }

    @Override
    public void setReference() {
        // Inflated with no parent. The views found here back the getters the parent uses, and both
        // buttons route to onClick. Unlike the content fragment, the green tint here does not
        // depend on quantity.
        mControlView = mInflater.inflate(R.layout.controller_control, null);
        mRoot = (RelativeLayout) mControlView.findViewById(R.id.controller_rl);

        if (mCC.hasGreenBg()) {
            mRoot.setBackgroundColor(Color.parseColor("#e8f9e9"));
        }

        //product controller control
        mTotalPricePb = (ProgressBar) mControlView.findViewById(R.id.controller_control_total_price_pb);
        mRemove = (ImageView) mControlView.findViewById(R.id.controller_control_remove_iv);
        mAdd = (ImageView) mControlView.findViewById(R.id.controller_control_add_iv);
        mQuantityTv = (TextView) mControlView.findViewById(R.id.controller_control_qty_tv);
        mTotalPriceTv = (TextView) mControlView.findViewById(R.id.controller_control_total_price_tv);
        mControllerControlDisplay = mControlView.findViewById(R.id.controller_control_display);

        mRemove.setOnClickListener(this);
        mAdd.setOnClickListener(this);
    }

    /**
     * These getters let the parent read the counter and update the quantity, price and progress
     * views after its requests.
     */
    public int getQuantityCounter() {
        return mQuantityCounter;
    }

    public ProgressBar getTotalPricePb() {
        return mTotalPricePb;
    }

    public TextView getQuantityTv() {
        return mQuantityTv;
    }

    public TextView getTotalPriceTv() {
        return mTotalPriceTv;
    }

    /**
     * Lets the parent enable or disable each button separately.
     */
    public void setIncreaseItemQuantityEnabled(final boolean state) {
        mAdd.setEnabled(state);
    }

    public void setDecreaseItemQuantityEnabled(final boolean state) {
        mRemove.setEnabled(state);
    }

    /**
     * Switches back to the price text. The null check covers calls made before the views are
     * inflated.
     */
    public void removeProgressBar() {
        if (mTotalPricePb != null) {
            showTextPriceView();
        }
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        AndroidUtils.showDebugToast("NO TRACKING: "+this.getClass().getSimpleName());
        return null;
    }

    /**
     * True only between scheduling and the end of the runnable, so the parent can tell whether a
     * quantity change is still waiting to be sent.
     */
    public boolean hasPendingQuantityRequest() {
        return mPendingQuantityRequest;
    }

}
