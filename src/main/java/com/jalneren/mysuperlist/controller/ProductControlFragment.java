/*
 * Shows one product as a card made of an image part, a content part and, when the configuration
 * asks for it, a control strip for adding the product to the active list, removing it and opening
 * savings or alternative suggestions. The fragment gets the product and the configuration from its
 * arguments, builds the image and content fragments by hand inside its own layout, and picks the
 * controls from the product's quantity, pending state and network state. Adding or removing sends
 * a bundled set-quantity and get-list request; the get-list response updates the shared active
 * list cache only if it still matches the last quantity asked for. When there is no network, the
 * change is written straight into the cache on a background thread.
 */
package com.jalneren.mysuperlist.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.CoolaDataAnalytics;
import com.jalneren.mysuperlist.analytics.FacebookAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.cashback.CashbackManager;
import com.jalneren.mysuperlist.controller.content.ProductContentFragment;
import com.jalneren.mysuperlist.controller.control.ProductQuantityControlFragment;
import com.jalneren.mysuperlist.controller.image.ProductImageFragment;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.db.entities.DBFolder;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.ItemMetaData;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetList;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSetListItemQuantity;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;
import com.jalneren.mysuperlist.utils.controller.IproductView;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

/**
 * The request-key prefixes that the failure handler matches come from ERequestKeys at the end of
 * the class. mControlFragment is only created when the product already has a quantity above zero,
 * so code that reaches it checks for null.
 */
public class ProductControlFragment extends MslBaseFragment implements View.OnClickListener {
    public static final String TAG = "ProductControlFragment";
    public static final String ARGUMENT_PRODUCT_VIEW = "productView";
    public static final String ARGUMENT_CONFIGURATION_CONTROLLER = "configurationController";
    private ConfigurationController mIC;
    private IproductView mIP;
    private View mRootView;
    private TextView mSwapAndSave, mRemoveAll, mAddToList;
    private ImageView mFindAlternatives;
    private ProductQuantityControlFragment mControlFragment;
    private ViewSwitcher mQuantityControlViewSwitcher;
    /**
     * Last quantity this fragment sent to the server; it starts at 0. It is used to tell a first
     * add from later changes and to ignore list responses that no longer match.
     */
    private int newQuantity = 0;
    /**
     * Only looked up in setProductControls, so it stays null when the configuration has no
     * controller; showProgressBar and hideProgressBar check for that.
     */
    private ProgressBar mProgressBar;

    /**
     * The configuration controller is always stored, but the product view is stored only when it
     * also implements Parcelable; otherwise updateFieldsFromArgs reads no product from the bundle.
     */
    public static ProductControlFragment newInstance(final IproductView ip, final ConfigurationController ic) {
        final ProductControlFragment fragment = new ProductControlFragment();

        final Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_CONFIGURATION_CONTROLLER, ic);
        if (ip instanceof Parcelable) {
            args.putParcelable(ARGUMENT_PRODUCT_VIEW, (Parcelable) ip);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void updateFieldsFromArgs() {
        // Both fields must be set before onCreateView runs, since every view-building step reads
        // mIP and mIC.
        final Bundle args = getArguments();
        if (args != null) {
            mIC = (ConfigurationController) args.getParcelable(ARGUMENT_CONFIGURATION_CONTROLLER);
            mIP = (IproductView) args.getParcelable(ARGUMENT_PRODUCT_VIEW);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the caller adds the
        // returned view.
        mRootView = inflater.inflate(R.layout.product_control, null);
        // The image and content parts are always built, whether or not the product controls are
        // shown.
        setImageFragment(inflater);
        setContentFragment(inflater);
        mQuantityControlViewSwitcher = (ViewSwitcher) mRootView.findViewById(R.id.quantity_control_view_switcher);

        if (mIC.hasController()) {
            setProductControls(inflater);
        } else {
            // Without a controller both the extra controls row and the quantity switcher are
            // hidden, and no click listener is set on this fragment's views.
            mRootView.findViewById(R.id.controller_additional_controlls).setVisibility(View.GONE);
            mQuantityControlViewSwitcher.setVisibility(View.GONE);
        }

        if (mIC.isShowCashbackLimitation()) {
            CashbackManager.getInstance().setCashbackLimitation(mIP, mRootView);
        }

        return mRootView;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.controller_control_remove_all_tv: {
                final MslTrackEventEntity eventEntity = new MslTrackEventEntity("List",
                                                                                "Remove Item",
                                                                                mIP.getName());
                AnalyticsAndTrackingManager.getInstance()
                                           .trackGAEvent(eventEntity);
                // Both quantity buttons are turned off while the removal is in flight;
                // onMslRequestFailure turns them back on when a quantity-0 request fails.
                mControlFragment.setIncreaseItemQuantityEnabled(false);
                mControlFragment.setDecreaseItemQuantityEnabled(false);
                removeItem(mControlFragment.getTotalPriceTv(), mControlFragment.getTotalPricePb(), mControlFragment.getQuantityTv(),
                           mControlFragment.getQuantityCounter());
                break;
            }

            case R.id.product_control_add_to_list_btn: // Shelf----> same as list
            case R.id.product_control_add_to_list_shelf_btn: {
                // The button is hidden at once so it cannot be pressed twice; on failure it is
                // shown again.
                mAddToList.setVisibility(View.INVISIBLE);
                CoolaDataAnalytics.trackCooladataAddEvent(mIP, "productpage");

                // Online, a request for quantity 1 is sent and the progress bar covers the wait.
                // Offline, the count is written only into the local cache, and only when the
                // product view is a Product.
                if (AndroidUtils.isNetworkConnected()) {
                    showProgressBar();
                    executeSetListItemQuantityAndGetListBundleRequest(MslGlobals.ActiveListCache.getListId(), mIP.getProductId(), 1,
                                                                      mIP.getTrackingToken());
                } else if (mIP instanceof Product) {
                    final Product product = (Product) mIP;
                    updateItemCount(product, 1);
                }
                break;
            }

            case R.id.controller_control_sas_iv:
                CoolaDataAnalytics.trackSavingSuggestions(mIP, true);
                // Both alternatives actions cast to Product and differ only in the last argument,
                // SAS here and UNAVAILABLE below.
                FlowController.getInstance()
                              .openProductAlternatives(getContextRef(), (Product) mIP, MslConstants.Alternatives.SAS);
                break;

            case R.id.controller_control_find_alternatives_iv:
                FlowController.getInstance()
                              .openProductAlternatives(getContextRef(), (Product) mIP, MslConstants.Alternatives.UNAVAILABLE);
                break;
        }
    }

    /**
     * Finds the department folder that the product belongs to and then writes the new quantity
     * into the active list cache under that department. The database lookup runs on
     * AsyncTask.SERIAL_EXECUTOR, so it stays off the UI thread and runs one task at a time, in
     * order, with other tasks on that executor. Only the final cache write is posted back to the
     * UI thread.
     */
    private void updateItemCount(final Product product, final int quantity) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Context contextRef = getContextRef();
                final MslBaseFragmentActivity mslBaseFragmentActivity = (MslBaseFragmentActivity) contextRef;
                final MslDatabaseHelper mslDatabaseHelper = mslBaseFragmentActivity.getHelper();
                // With no active list there is no store id to search by, so nothing is changed.
                if (MslGlobals.ActiveListCache.getList() == null) {
                    return;
                }
                DBFolder folder = MslGlobals.PlanogramAndShelvesProductsFeed.getFolderByProductId(mslDatabaseHelper, product.getProductId(),
                                                                                                  MslGlobals.ActiveListCache.getList()
                                                                                                                            .getStoreId());
                String folderFriendlyName, folderDisplayName;
                if (folder != null) {
                    // A folder with a parent is replaced by its parent, and that parent is then
                    // swapped for the department folder whose friendly name equals the parent's.
                    // For example, a folder under a parent named "dairy" becomes the department
                    // folder named "dairy" if one exists; otherwise the parent itself is used.
                    if (folder.getParentFolder() != null) {
                        folder = folder.getParentFolder();
                        final List<DBFolder> departmentFolders = MslGlobals.PlanogramAndShelvesProductsFeed.getDepartmentFolders(
                                mslDatabaseHelper);
                        for (final DBFolder dbFolder : departmentFolders) {
                            if (dbFolder.getFriendlyName()
                                        .equals(folder.getFriendlyName())) {
                                folder = dbFolder;
                                break;
                            }
                        }
                    }

                    folderFriendlyName = folder.getFriendlyName();
                    folderDisplayName = folder.getDisplayName();
                } else {
                    // Products that are not on a planogram fall back to the department found in
                    // the cached list, with the department id used as the friendly name.
                    if (MslGlobals.ActiveListCache.getList() == null) {
                        return;
                    }
                    // not planogram- > department products
                    final DepartmentGetList department = MslGlobals.ActiveListCache.getDepartmentOfProductId(product.getProductId());
                    if (department != null) {
                        folderFriendlyName = department.getId();
                        folderDisplayName = department.getName();
                    } else {
                        folderFriendlyName = null;
                        folderDisplayName = null;
                    }
                }

                // The cache is only updated when both names were found; if neither lookup finds a
                // department, the quantity change is dropped.
                if (folderDisplayName != null && folderFriendlyName != null) {
                    final String finalFriendlyName = folderFriendlyName;
                    final String finalDisplayName = folderDisplayName;
                    mslBaseFragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MslGlobals.ActiveListCache.updateItemQuantityInList(product, finalFriendlyName, finalDisplayName, quantity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns false only when the base class rejects the response. The set-quantity reply needs no
     * separate handling because the same bundle always carries a get-list reply.
     */
    @Override
    protected boolean onMslRequestSuccess(final MslBaseCommandResponse mslCommandResponse) {
        boolean res = true;
        if (!super.onMslRequestSuccess(mslCommandResponse)) {
            res = false;
        } else if (mslCommandResponse instanceof MslCommandResponseSetListItemQuantity) {
            // handled together with the get list response
        } else if (mslCommandResponse instanceof MslCommandResponseGetList) {
            final MslCommandResponseGetList mslCommandResponseGetList = (MslCommandResponseGetList) mslCommandResponse;

            final DepartmentGetListItem departmentItem = mslCommandResponseGetList.getDepartmentItemById(mIP.getProductId());
            // The new list is stored only if it agrees with what was last asked for and no
            // quantity request is still pending in the control fragment. For example, if
            // newQuantity is 3 and the returned list still shows 2, the list is stale and is
            // ignored. A removal (newQuantity 0) or a product missing from the list passes the
            // first test.
            if (!(newQuantity > 0 && departmentItem != null && newQuantity != departmentItem.getQuantity()) && (mControlFragment == null ||
                                                                                                               !mControlFragment
                                                                                                                       .hasPendingQuantityRequest())) {
                // Clearing the in-transit flag and storing the list happen together, so the
                // product stays marked busy until a matching list arrives.
                mIP.clearHasRequestInTransit();
                MslGlobals.ActiveListCache.setList(mslCommandResponseGetList);
            }
        }

        return res;
    }

    @Override
    protected boolean onMslRequestFailure(final Object requestCacheKey, final SpiceException spiceException) {
        // A failed set or remove clears the in-transit state and the quantity progress (or, for
        // an add, the add progress). The keys carry the product id and quantity after the
        // identifier. This handler always returns false.
        final String key = String.valueOf(requestCacheKey);
        if (key.startsWith(ERequestKeys.REMOVE_LIST_ITEM_AND_GET_LIST.getStrIdentifier()) ||
            key.startsWith(ERequestKeys.SET_LIST_ITEM_QUANTITY_AND_GET_LIST.getStrIdentifier())) {
            mIP.clearHasRequestInTransit();
            if (mControlFragment != null) {
                mControlFragment.removeProgressBar();
                // A key ending in "#0" belongs to a removal (quantity 0). Only then are the
                // quantity buttons and the Remove All button restored, matching what the
                // remove-all click turned off. A key such as "...#10" does not match.
                if (key.endsWith("#0")) {
                    // Remove All only gets a listener when it was shown in setProductControls, so
                    // it is made visible again only in that case.
                    if (mRemoveAll.hasOnClickListeners()) {
                        mRemoveAll.setVisibility(View.VISIBLE);
                    }
                    mControlFragment.setIncreaseItemQuantityEnabled(true);
                    mControlFragment.setDecreaseItemQuantityEnabled(true);
                }
            } else {
                hideProgressBar();
                mAddToList.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    public void executeSetListItemQuantityAndGetListBundleRequest(final int listId, final int productId, final int quantity,
                                                                  final String trackingToken) {
        // A Facebook add-to-cart event is logged only when going from no requested quantity to
        // exactly 1, that is, a first add made through this fragment.
        if (newQuantity == 0 && quantity == 1) {
            FacebookAnalytics.logFB_AddedToCart();
        }
        // Stored before sending so that onMslRequestSuccess can compare the returned list with
        // this value.
        newQuantity = quantity;

        // Marks the product in the shared cache as having a request in flight, with its target
        // quantity, before the network call starts.
        MslGlobals.ActiveListCache.setItemMetaData(productId, new ItemMetaData(true, quantity));

        // Both commands go in one request, in order: set the quantity, then fetch the list. The
        // list in the response therefore already reflects the change.
        final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory()
                                                                                                              .generateRequest(
                                                                                                                      new MslApiBaseCommand[]{
                                                                                                                              MslCommandV1Builder.buildSetListItemQuantityCommand(
                                                                                                                                      listId,
                                                                                                                                      productId,
                                                                                                                                      quantity,
                                                                                                                                      trackingToken),
                                                                                                                              MslCommandV1Builder
                                                                                                                                      .buildGetListCommand(
                                                                                                                                              listId)});
        ((SpiceFragmentActivity) getContextRef()).getAsyncTaskManager()
                                                 .execute(request, ERequestKeys.SET_LIST_ITEM_QUANTITY_AND_GET_LIST.getStrIdentifier() +
                                                                   productId + "#" + quantity,
                                                          -1L, getMslRequestListener());
    }

    /**
     * Online mode is read from MslGlobals.Mode.sIsOnline, not from the live connection check used
     * by the add button. Online, the item is removed through a quantity-0 request; offline, only
     * the local cache is set to 0.
     */
    public void removeItem(final TextView totalPrice, final ProgressBar totalPricePb, final TextView quantityTv,
                           final int quantityCounter) {
        if (MslGlobals.Mode.sIsOnline) {
            // Hiding Remove All keeps it from being pressed again while the request runs; a failed
            // quantity-0 request shows it again.
            mRemoveAll.setVisibility(View.INVISIBLE);
            CoolaDataAnalytics.trackCoolaDataRemove(mIP, mIC);
            loadTotalPrice(totalPrice, totalPricePb);
            executeSetListItemQuantityAndGetListBundleRequest(MslGlobals.ActiveListCache.getListId(), mIP.getProductId(), 0,
                                                              mIP.getTrackingToken());
        } else {
            updateQuantityInOfflineMode(0);
        }
    }

    /**
     * Swaps the total price text for its progress spinner while a new total is pending.
     */
    public void loadTotalPrice(final TextView totalPrice, final ProgressBar totalPricePb) {
        totalPrice.setVisibility(View.INVISIBLE);
        totalPricePb.setVisibility(View.VISIBLE);
    }

    /**
     * Offline quantity changes need a full Product, because the folder lookup in updateItemCount
     * uses its product id.
     */
    public void updateQuantityInOfflineMode(final int quantityCounter) {
        if (mIP instanceof Product) {
            updateItemCount((Product) mIP, quantityCounter);
        } else {
            MslLogger.e(TAG, "mIP is not of type Product!");
        }
    }

    private void setProductControls(final LayoutInflater inflater) {
        mRemoveAll = (TextView) mRootView.findViewById(R.id.controller_control_remove_all_tv);
        mSwapAndSave = (TextView) mRootView.findViewById(R.id.controller_control_sas_iv);

        // The IL build scales the existing pixel size by the font ratio; other builds keep the
        // size and only change the typeface.
        if (MslGlobals.GeneralAppInfo.isIL_Version()) {
            final float fontFraction = Font.getFontRatio();
            mSwapAndSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSwapAndSave.getTextSize() * fontFraction);
        } else {
            mSwapAndSave.setTypeface(Font.jennasue());
        }

        mFindAlternatives = (ImageView) mRootView.findViewById(R.id.controller_control_find_alternatives_iv);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.product_control_add_to_list_pb);

        // At most one of the three actions is shown, in this order of priority: Swap and Save when
        // online and the product offers it; otherwise Find Alternatives when online, the product
        // is in the active list, and either it is not in stock and has alternatives, or the card
        // is outside the product page and the cache marks it as having alternatives; otherwise
        // Remove All when the quantity is above zero.
        if (AndroidUtils.isNetworkConnected() && mIP.hasSwapAndSave()) {
            mSwapAndSave.setVisibility(View.VISIBLE);
            mSwapAndSave.setOnClickListener(this);
            CoolaDataAnalytics.trackSavingSuggestions(mIP, false);
        } else if (AndroidUtils.isNetworkConnected() && MslGlobals.ActiveListCache.hasItem(mIP.getProductId()) && (
                (mIP.getPriceInfo() != null && mIP.getPriceInfo()
                                                  .getInventoryModeEnum() !=
                 Product.EInventoryMode.IN_STOCK && mIP.hasAlternatives()) || (!mIC
                .isFromProductPage() && MslGlobals.ActiveListCache.isHasAlternatives(
                mIP.getProductId())))) {
            mFindAlternatives.setVisibility(View.VISIBLE);
            mFindAlternatives.setOnClickListener(this);
        } else {
            if (mIP.getQuantity() > 0) {
                mRemoveAll.setVisibility(View.VISIBLE);
                mRemoveAll.setOnClickListener(this);
            }
        }
        // Both add-to-list buttons are in the layout. The one that fits the page (product page or
        // shelf) is kept, and the other is set to GONE.
        if (mIC.isFromProductPage()) {
            mAddToList = (TextView) mRootView.findViewById(R.id.product_control_add_to_list_btn);
            mRootView.findViewById(R.id.product_control_add_to_list_shelf_btn)
                     .setVisibility(View.GONE);
        } else {
            mAddToList = (TextView) mRootView.findViewById(R.id.product_control_add_to_list_shelf_btn);
            mRootView.findViewById(R.id.product_control_add_to_list_btn)
                     .setVisibility(View.GONE);
        }

        // While a request is pending, the add button is hidden and gets no listener, so a second
        // add cannot start.
        if (mIP.hasPendingRequest()) {
            mAddToList.setVisibility(View.GONE);
        } else {
            mAddToList.setVisibility(View.VISIBLE);
            mAddToList.setOnClickListener(this);
        }

        // quantity control
        if (mIP.getQuantity() > 0) {
            // The switcher is moved on to its next child, the quantity control, which is only
            // built when the product already has a quantity. The fragment is then given a
            // reference back to this one so it can call removeItem and
            // executeSetListItemQuantityAndGetListBundleRequest.
            mQuantityControlViewSwitcher.showNext();
            final RelativeLayout controllerFrame = (RelativeLayout) mRootView.findViewById(R.id.quantity_control_fragmnet);
            mControlFragment = ProductQuantityControlFragment.newInstance(mIP, mIC);
            mControlFragment.setContextRef(getContextRef());
            mControlFragment.setProductControlFragment(this);
            final View controllerView = mControlFragment.performManualCreateView(inflater, controllerFrame);
            // Anything already in the frame is cleared so only the newly built quantity view
            // remains.
            controllerFrame.removeAllViews();
            controllerFrame.addView(controllerView);
            hideProgressBar();
        } else if (mIP.hasPendingRequest() && mIP.getPendingRequestQuantity() > 0) {
            showProgressBar();
        } else {
            hideProgressBar();
        }
    }

    /**
     * The content child is built by hand with performManualCreateView and added to its frame, not
     * added through a fragment transaction.
     */
    private void setContentFragment(final LayoutInflater inflater) {
        final FrameLayout contentFrameLayout = (FrameLayout) mRootView.findViewById(R.id.controller_content_fragment);
        final ProductContentFragment contentFragment = ProductContentFragment.newInstance(mIP, mIC);
        contentFragment.setContextRef(getContextRef());
        final View contentView = contentFragment.performManualCreateView(inflater, contentFrameLayout);
        contentFrameLayout.addView(contentView);
    }

    private void setImageFragment(final LayoutInflater inflater) {
        final FrameLayout imageFrameLayout = (FrameLayout) mRootView.findViewById(R.id.controller_image_fragment);
        final ProductImageFragment imageFragment = ProductImageFragment.newInstance(mIP, mIC);
        imageFragment.setContextRef(getContextRef());
        final View imageView = imageFragment.performManualCreateView(inflater, imageFrameLayout);
        imageFrameLayout.addView(imageView);
    }

    private void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * This fragment reports no page view: it returns null and only shows a debug toast.
     */
    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
        return null;
    }

    /**
     * Each identifier ends in "#" so that the product id and quantity added after it stay split by
     * separators in the request key.
     */
    private enum ERequestKeys {
        REMOVE_LIST_ITEM_AND_GET_LIST("REMOVE_LIST_ITEM_AND_GET_LIST#"),
        SET_LIST_ITEM_QUANTITY_AND_GET_LIST("SET_LIST_ITEM_QUANTITY_AND_GET_LIST#");

        private final String mStrIdentifier;

        private ERequestKeys(final String strIdentifier) {
            mStrIdentifier = strIdentifier;
        }

        public String getStrIdentifier() {
            return mStrIdentifier;
        }
    }
}
