/*
 * Shows one product's page and fills it from two sources that race each other: the product-details
 * network request and the local database. The mode, store ID and product ID or barcode are read
 * from the arguments. On first creation the request is sent if the device is connected, and the
 * database load starts on AsyncTask's serial executor at the same time. The volatile flag
 * mIsOnlineDataArrived lets the database loader give up once the network response is in. When
 * online data replaces earlier data whose price per unit differs, the stored price rows are
 * rewritten. Each result is drawn through updateProductPageUI on the UI thread, and active-list
 * and connectivity callbacks rebuild the product control view.
 */
package com.jalneren.mysuperlist.productpage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.ads.MslAdsManager;
import com.jalneren.mysuperlist.ads.ProductAdFragment;
import com.jalneren.mysuperlist.analytics.CoolaDataAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.controller.ProductControlFragment;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.db.entities.DBBarcode;
import com.jalneren.mysuperlist.db.entities.DBFolder;
import com.jalneren.mysuperlist.db.entities.DBProduct;
import com.jalneren.mysuperlist.db.entities.DBProductPrice;
import com.jalneren.mysuperlist.feeds.EFeedType;
import com.jalneren.mysuperlist.feeds.FeedsManager;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.FragmentController;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.infra.utils.MslActionBarUtils;
import com.jalneren.mysuperlist.infra.utils.MslDateUtils;
import com.jalneren.mysuperlist.infra.utils.MslUtils;
import com.jalneren.mysuperlist.offline.IConnectivityListener;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.BackOfPack;
import com.jalneren.mysuperlist.rest.entities.data.CoolaDataProductItem;
import com.jalneren.mysuperlist.rest.entities.data.DartGetProductDetails;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.entities.data.OfferInfo;
import com.jalneren.mysuperlist.rest.entities.data.PPUInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceComparison;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfoComparison;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.entities.data.ProductExtended;
import com.jalneren.mysuperlist.rest.entities.data.RatingAndReview;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiV1BaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetProductDetails;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;
import com.jalneren.mysuperlist.utils.controller.IproductView;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The Main Fragment of the Product Page.
 */
public class ProductPageFragment extends MslBaseFragment implements ViewPager.OnPageChangeListener, MslGlobals.ActiveListCache.IActiveListUpdatedListener, IConnectivityListener {


    //----------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------

    //region Constants

    /**
     * The Tag of current Fragment
     */
    public static final String TAG = "ProductPageFragment";

    //endregion

    //----------------------------------------------------------------
    // Inner Classes & Enums
    //----------------------------------------------------------------

    //region Inner Classes & Enums

    /**
     * The different Request keys for product page requests
     */
    private enum ERequestKeys {
        /**
         * Cache keys for the product request. onStop cancels the key that matches the mode, and
         * onMslRequestFailure reacts to either key.
         */
        GET_PRODUCT_DETAILS, GET_PRODUCT_BY_BARCODE
    }

    //endregion

    //----------------------------------------------------------------
    // Data Members
    //----------------------------------------------------------------

    //region Data Members

    /* Non Volatile */

    private ProductExtended mProduct;
    /**
     * Holds an Integer product ID or a String barcode, depending on the mode. Several methods cast
     * it to Integer or String by mMode, so the mode and the stored type must agree.
     */
    private Object mId;
    /**
     * Sent only with the by-ID details command; the barcode command does not take a store.
     */
    private String mStoreID;
    /**
     * Compared with the MslConstants.ProductPage mode constants. Any other value sends no request,
     * queries no database row and tracks no analytics.
     */
    private int mMode;
    /**
     * Filled only by a successful network response. The database path draws the page with a new
     * empty BackOfPack and leaves this field unchanged.
     */
    private BackOfPack mBackOfPack;

    /**
     * Root view inflated in onCreateView. setProductControlFragment and the progress-bar helpers
     * look up children in it, so those helpers need onCreateView to have run.
     */
    private View mProductPageView;
    /**
     * Shown when a request starts. Hidden when the page content or the not-found screen is drawn.
     */
    private ProgressBar mMainProgressBar;

    /* Volatile */

    //region Data members used concurrently on several threads

    private volatile boolean mIsOnlineDataArrived;

    /**
     * Reset to false by every details response. It is set to true only by the background runnable
     * that rewrites database prices. The tracking runnable is queued after that runnable on the
     * same serial executor, so it reads the final value.
     */
    private volatile boolean mArePricesUpdated;

    //endregion

    //endregion

    //----------------------------------------------------------------
    // States Management
    //----------------------------------------------------------------

    //region States Management

    private static final String STATE_KEY_PRODUCT = "STATE_KEY_PRODUCT";
    /**
     * Bundle keys used by saveProductState and restoreProductState. The product and back-of-pack
     * are stored as parcelables, and the two flags as booleans.
     */
    private static final String STATE_KEY_BACK_OF_PACK = "STATE_KEY_BACK_OF_PACK";
    private static final String STATE_KEY_IS_ONLINE_DATA_ARRIVED = "STATE_KEY_IS_ONLINE_DATA_ARRIVED";
    private static final String STATE_KEY_ARE_PRICES_UPDATED = "STATE_KEY_ARE_PRICES_UPDATED";

    //endregion

    //----------------------------------------------------------------
    // Arguments & Fields Creation
    //----------------------------------------------------------------

    //region Arguments & Fields Creation

    /**
     * The Key for the Mode Int Argument.
     * Wherever we access this product page from.
     */
    public static final String ARGUMENT_MODE = "mode";

    /**
     * The Key for the Store ID Argument.
     */
    public static final String ARGUMENT_STORE_ID = "storeID";

    /**
     * The Key for the Id int Argument.
     * In case we know the Product ID already.
     */
    public static final String ARGUMENT_ID_INTEGER = "idInteger";

    /**
     * The Key for the ID String Argument.
     * In case we don't know the Product ID, but we know the Barcode OR the Product Name.
     */
    public static final String ARGUMENT_ID_STRING = "idString";

    /**
     * Required empty constructor
     */
    public ProductPageFragment() {

    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param mode    The Mode in which we access this product page
     * @param id      The ID of the product (String OR Int)
     * @param storeID The Store ID
     * @return A new instance of ProductPageFragment
     */
    public static ProductPageFragment newInstance(final int mode, final Object id, final String storeID) {
        // The id parameter is typed Object. Only an Integer or a String is stored, so passing null
        // or any other type leaves both ID keys absent.
        ProductPageFragment fragment = new ProductPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_MODE, mode);
        args.putString(ARGUMENT_STORE_ID, storeID);

        // The key the ID is stored under decides how updateFieldsFromArgs rebuilds mId. For
        // example, 42 goes under ARGUMENT_ID_INTEGER and "501234" goes under ARGUMENT_ID_STRING.
        if (id instanceof Integer) {
            args.putInt(ARGUMENT_ID_INTEGER, (Integer) id);
        } else if (id instanceof String) {
            args.putString(ARGUMENT_ID_STRING, (String) id);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateFieldsFromArgs() {
        // When arguments are missing, mId stays null. loadProductDataFromDB checks for that case.
        Bundle args = getArguments();
        if (args != null) {
            mMode = args.getInt(ARGUMENT_MODE);
            mStoreID = args.getString(ARGUMENT_STORE_ID);

            // The string key is tried first. Bundle.getString returns null when the key is absent,
            // which triggers the integer fallback.
            mId = args.getString(ARGUMENT_ID_STRING);
            if (mId == null) {
                // Bundle.getInt returns 0 when the key is absent. So a fragment built with no
                // usable ID ends up with mId equal to Integer 0 rather than null.
                mId = args.getInt(ARGUMENT_ID_INTEGER);
            }
        }
    }

    //endregion

    //----------------------------------------------------------------
    // UI Handling
    //----------------------------------------------------------------

    //region UI Handling

    @Override
    public void setActionBarTitle() {
        // Starts with an empty title. handleProductDetailsNetworkRequestFailed later sets the
        // unknown-product title in barcode mode.
        updateActionBarTitle("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records globally that the product page is the current fragment mode each time the view
        // is built.
        MslGlobals.FragmentMode.sCurrent = MslConstants.FragmentMode.PRODUCT_PAGE;

        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // here.
        mProductPageView = inflater.inflate(R.layout.product_page_view, null);

        mMainProgressBar = (ProgressBar) mProductPageView.findViewById(R.id.main_progress_bar);

        // There are three paths. A restored state redraws the saved data. A first creation with no
        // product fetches it. A kept instance whose view is rebuilt redraws mProduct.
        if (savedInstanceState != null) {
            restoreProductState(savedInstanceState);
            // Marked offline unless online data had arrived before the state was saved. A null
            // saved product is replaced by an empty ProductExtended so the child fragments still
            // get an object.
            updateProductPageUI(!mIsOnlineDataArrived, mProduct != null ? mProduct : new ProductExtended(), mBackOfPack);
        } else if (mProduct == null) {
            if (AndroidUtils.isNetworkConnected()) {
                // Sent before the database load starts. executeGetProductRequest clears
                // mIsOnlineDataArrived, so the loader queued next starts with the flag false.
                executeGetProductRequest();
            }
            
            
            // Mode 0: the product is opened by its ID
            if (mMode == MslConstants.ProductPage.BY_PRODUCT_ID) {
            	// Reads the product's entry from the active-list cache. This lets the control view
            	// appear before the details arrive. It casts mId, so it depends on the by-ID mode
            	// holding an Integer.
            	final DepartmentGetListItem departmentGetListItem = MslGlobals.ActiveListCache.getDepartmentGetListItem((Integer) mId);
            	
            	if (departmentGetListItem != null) {
            		setProductControlFragment(departmentGetListItem.getProduct(), new ConfigurationController(true, true, false, true, true, false, false));
            	}
            }
            
            
            // Runs even when a request was sent. The loader checks the online flag between steps
            // and stops once the network result has arrived.
            loadProductDataFromDB();
            
        } else {
            // Keeps the online/offline distinction, so the footer is added only when the held
            // product came from the network.
            updateProductPageUI(!mIsOnlineDataArrived, mProduct, mBackOfPack);
        }


        return mProductPageView;
    }

    //endregion

    /*--------------------------------------------------------------*/

    //----------------------------------------------------------------
    // States Management
    //----------------------------------------------------------------

    //region States Management

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	MslLogger.d(TAG, "onSaveInstanceState()"
    			+ ", outState=" + outState);
    	
        super.onSaveInstanceState(outState);
        // The product state is written after the base class has saved its own state into the same
        // bundle.
        saveProductState(outState);
    }
    
    private void saveProductState(Bundle outState) {
    	MslLogger.d(TAG, "saveProductState()"
    			+ ", outState=" + outState);

    	if (outState != null) {
	        // Either value may be null. The restore path then reads null, and onCreateView handles
	        // a null product.
	        outState.putParcelable(STATE_KEY_PRODUCT, mProduct);
	        outState.putParcelable(STATE_KEY_BACK_OF_PACK, mBackOfPack);
	        outState.putBoolean(STATE_KEY_IS_ONLINE_DATA_ARRIVED, mIsOnlineDataArrived);
	        outState.putBoolean(STATE_KEY_ARE_PRICES_UPDATED, mArePricesUpdated);
        }
    }

    private void restoreProductState(Bundle inState) {
    	MslLogger.d(TAG, "restoreProductState()"
    			+ ", inState=" + inState);
    	
        if (inState != null) {
            // Each value is read back under the same key it was saved with.
            mProduct = (ProductExtended) inState.getParcelable(STATE_KEY_PRODUCT);
            mBackOfPack = (BackOfPack) inState.getParcelable(STATE_KEY_BACK_OF_PACK);
            mArePricesUpdated = inState.getBoolean(STATE_KEY_ARE_PRICES_UPDATED);
            mIsOnlineDataArrived = inState.getBoolean(STATE_KEY_IS_ONLINE_DATA_ARRIVED);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so onActiveListUpdated only rebuilds the control
        // while the fragment is started.
        registerForActiveListChanges();
    }

    @Override
    public void onStop() {
        super.onStop();

        unregisterFromActiveListChanges();
        
        // Only the key for the current mode is cancelled. Any mode other than by-ID maps to the
        // barcode key.
        getMslBaseFragmentActivity().cancelRequest((mMode == MslConstants.ProductPage.BY_PRODUCT_ID) ? ERequestKeys.GET_PRODUCT_DETAILS : ERequestKeys.GET_PRODUCT_BY_BARCODE);

        // Sends a local-retrieval analytics event on each stop. Here "found" means the held
        // product has a positive ID; for example, a product with ID 0 from an empty restore counts
        // as not found.
        trackProductPageDataRetrieval((mProduct != null) ? mProduct.getCoolaData() : null, false, true, (mProduct != null) ? (mProduct.getId() > 0) : false);
    }

    //endregion

    //----------------------------------------------------------------
    // Action Bar Handling
    //----------------------------------------------------------------

    //region Action Bar Handling

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.product_action_items, menu);

        // The cast means this fragment must be hosted by MainActivity. The list menu item's
        // counter view is handed to the activity so it can be updated there.
        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.setListActionCounterTv(MslActionBarUtils.setupListActionMenuItem(mainActivity, menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Opens the list screen through the flow controller and consumes the click.
            case R.id.action_item_go_to_list:
                FlowController.getInstance().openList(getActivity());
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    //endregion

    //----------------------------------------------------------------
    // Handle Network Queries
    //----------------------------------------------------------------

    //region Handle Network Queries

    @Override
    protected boolean onMslRequestSuccess(final MslBaseCommandResponse mslCommandResponse) {
    	// Only product-details responses are processed. Any other response type is ignored, and
    	// true is returned in every case.
    	ProductExtended product = null;
        
        if (mslCommandResponse instanceof MslCommandResponseGetProductDetails) {
        	// Cleared for each response, so a response that needs no price rewrite reports no
        	// update to analytics.
        	mArePricesUpdated = false;
        	
            try {
                if (mslCommandResponse.isSuccess()) {
                    // Set before the UI update and before the background merge. The database
                    // loader running on the serial executor then returns at its next check instead
                    // of drawing older data.
                    mIsOnlineDataArrived = true;

                    final MslCommandResponseGetProductDetails productDetailsResponse = ((MslCommandResponseGetProductDetails) mslCommandResponse);
                    product = productDetailsResponse.getProduct();

                    if (product != null) {
                    	// The savvy-suggestions flag is true only when the response's suggestion
                    	// collection is neither null nor empty.
                    	product.setHasSavvySuggestions(JavaUtils.isNotNullNotEmpty(productDetailsResponse.getSavvySuggestions()));
                    	
                        mBackOfPack = productDetailsResponse.getBackOfPack();

                        final MslBaseFragmentActivity mslBaseFragmentActivity = this.getMslBaseFragmentActivity();
                        
                        // The page is redrawn only while it is visible and the activity has not
                        // yet saved its state. This avoids fragment transactions after
                        // onSaveInstanceState.
                        if (this.isVisible() && !mslBaseFragmentActivity.isSavedInstanceStateReached()) {
                        	updateProductPageUI(false, product, mBackOfPack);
                        }
                        
                        final ProductExtended productF = product;
                        // Queued on the serial executor, so it runs after any database load queued
                        // earlier and before the tracking runnable queued in the finally block.
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                            	// Compares the price per unit of the data held so far with the
                            	// online one. For example, a stored 1.20 against an online 1.10
                            	// rewrites the database prices. If nothing was held before, no
                            	// rewrite happens.
                            	boolean previousDataExists = mProduct != null;
                                final float prevPPUValue = previousDataExists ? MslUtils.getPPUValue(mProduct, true) : 0.0f;
                                // mProduct is replaced on the executor thread, not the UI thread.
                                // The UI was already drawn from the local product reference above.
                                mProduct = productF;

                                final float onlinePPUValue = MslUtils.getPPUValue(productF, true);
                                
                                if (previousDataExists && !PriceInfo.isIdenticalPriceValueOfSameCurrency(prevPPUValue, onlinePPUValue)) {
                                	mArePricesUpdated = updateProductPricesInDB(mProduct.getProductId(), mProduct.getPriceComparisonList());
                                }
                            }
                        });
                        
                        if (this.isVisible() && !mslBaseFragmentActivity.isSavedInstanceStateReached()) {
                        	// The ad fragment is added under the same visibility and saved-state
                        	// guard as the page update.
                        	setProductPageAdFragment(productDetailsResponse.getDart());
                        }
                    }
                } else {
                    // An unsuccessful response takes the same path as a transport failure.
                    handleProductDetailsNetworkRequestFailed();
                }
            } finally {
            	// Tracking is queued on every path, including an unsuccessful response or a null
            	// product. It reports found only when a product object came back.
            	final ProductExtended productF = product;
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // mArePricesUpdated is read when this runnable runs, after the
                        // price-rewrite runnable queued before it has finished.
                        trackProductPageDataRetrieval((productF != null) ? productF.getCoolaData() : null, mArePricesUpdated, false, (productF != null));
                    }
                });
            }
        }
        
        return true;
    }

    @Override
    protected boolean onMslRequestFailure(Object requestCacheKey, final SpiceException spiceException) {
        // Failures for other request keys are left alone. Both product keys lead to the same
        // handling.
        if (ERequestKeys.GET_PRODUCT_DETAILS == requestCacheKey || ERequestKeys.GET_PRODUCT_BY_BARCODE == requestCacheKey) {
        	handleProductDetailsNetworkRequestFailed();
        }
        
        return false;
    }

    /**
     * Shows the progress bar and clears the online flag, then builds the command for the mode. In
     * barcode mode, mId must be a digit string; Long.parseLong drops leading zeros, so "0501" is
     * sent as 501.
     */
    private void executeGetProductRequest() {
        showMainProgressBar();

        mIsOnlineDataArrived = false;

        MslApiV1BaseCommand cmd;
        ERequestKeys requestKey;
        
        switch (mMode) {
            // by product ID
            case MslConstants.ProductPage.BY_PRODUCT_ID:
            	requestKey = ERequestKeys.GET_PRODUCT_DETAILS;
                cmd = MslCommandV1Builder.buildGetProductDetailsCommand((Integer) mId, mStoreID);
                break;

            // by barcode
            case MslConstants.ProductPage.BY_BARCODE_ID:
            	requestKey = ERequestKeys.GET_PRODUCT_BY_BARCODE;
                cmd = MslCommandV1Builder.buildGetProductByBarcodeCommand(Long.parseLong((String) mId));
                break;

            default:
                // Modes other than by-ID and by-barcode return here without sending a request.
                return;
        }
        
        // The single command is wrapped in an array, and the request factory turns it into one
        // request. The request runs with the mode's cache key and this fragment's request
        // listener.
        final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> productRequest = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(new MslApiBaseCommand[]{cmd});
        
        ((SpiceFragmentActivity) getActivity()).getAsyncTaskManager().execute(productRequest, requestKey, -1L, getMslRequestListener());
    }

    //endregion

    /*--------------------------------------------------------------*/

    //----------------------------------------------------------------
    // View Pager (Tabs)
    //----------------------------------------------------------------

    //region View Pager (Tabs)

    public static int sTabLine = 0;

    @SuppressWarnings("unused")
    private static ViewPager mViewPager;

    /**
     * The ViewPager page-change callbacks take no action in this fragment.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @SuppressWarnings({"unused"})
    public static void updateTab(int position) {
        ProductPageFragment.mViewPager.setCurrentItem(position);
    }

    //endregion

    /*--------------------------------------------------------------*/

    //----------------------------------------------------------------
    // Analytics
    //----------------------------------------------------------------

    //region Analytics

    /**
     * Get the page view entity for Coola Data Analytics page track
     */
    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {

        // The page URL joins the prefix with mId's text. For example, ID 42 gives "Product/42",
        // and barcode "501234" gives "Product/501234".
        final String pageViewPrefix = "Product/";

        String pageUrl = pageViewPrefix + mId;

        return new MslTrackPageViewEntity(pageViewPrefix, pageUrl);
    }

    //endregion

    /*--------------------------------------------------------------*/
    
    //----------------------------------------------------------------
    // Product Ad Handling
    //----------------------------------------------------------------

  //region Product Ad Handling

  private void setProductPageAdFragment(final DartGetProductDetails dartPrcProductDetailsParams) {
      // The ad parameters are turned from an object into JSON, then a Map, then a Bundle so they
      // can become fragment arguments. This conversion runs even when ads turn out to be disabled.
      final String dartParamsJsonStr = JsonUtils.generateJsonFromObject(dartPrcProductDetailsParams);
      Map<String, Object> dartParamsMap = JsonUtils.parseJsonToMap(dartParamsJsonStr);
      Bundle dartParamsBundle = AndroidUtils.convertMapToBundle(dartParamsMap);
      
      if (MslAdsManager.getInstance().isShelfOrProductAdsEnabled()) {
	      FragmentManager fragmentManager = this.getChildFragmentManager();
	      FragmentController fragmentController = new FragmentController(fragmentManager);
	      // The ad fragment is put into the ad container through the child fragment manager,
	      // replacing any ad already shown there.
	      fragmentController.replaceFragment(ProductAdFragment.newInstance(dartParamsBundle), fragmentManager, R.id.product_ad_fragment_container, "ProductAdFragment", false, null);
      }
  }

  //endregion

  /*--------------------------------------------------------------*/
    
    //----------------------------------------------------------------
    // Product Control
    //----------------------------------------------------------------

    //region Product Control

    @Override
    public void onActiveListUpdated(MslCommandResponseGetList activeList) {
        // Before any product data is held, an active-list change leaves the control view as it is.
        if (mProduct != null) {
        	// Uses the same configuration as the early control view built from the list cache,
        	// whose third flag is false. The page update and the connectivity callbacks pass true
        	// there instead.
        	setProductControlFragment(mProduct, new ConfigurationController(true, true, false, true, true, false, false));
        }
    }

    

    /**
     * The control fragment is not added through a FragmentManager. Its view is created by hand and
     * put straight into the container. Each call builds a fresh fragment for the given product.
     */
    private void setProductControlFragment(IproductView prod, ConfigurationController configC) {
        MslBaseFragmentActivity mslActivityContext = getMslBaseFragmentActivity();
        FrameLayout controlContainer = (FrameLayout) mProductPageView.findViewById(R.id.product_page_control_fragment);

        ProductControlFragment productControlFragment = ProductControlFragment.newInstance(prod, configC);
        productControlFragment.setContextRef(mslActivityContext);
        // The new view is built before the old one is removed, so the container holds the previous
        // view until its replacement exists.
        View productControlView = productControlFragment.performManualCreateView(mslActivityContext.getLayoutInflater(), controlContainer);
        // Removing all views first keeps a single control view in the container after repeated
        // calls.
        controlContainer.removeAllViews();
        controlContainer.addView(productControlView);
    }

    private void registerForActiveListChanges() {
        // Adds this fragment as a listener in the shared active-list cache.
        MslGlobals.ActiveListCache.addActiveListUpdatedListener(this);
    }

    private void unregisterFromActiveListChanges() {
        MslGlobals.ActiveListCache.removeActiveListUpdatedListener(this);
    }

    //endregion

    /*--------------------------------------------------------------*/

    //----------------------------------------------------------------
    // Feeds
    //----------------------------------------------------------------

  //region Feeds
    
    private void loadProductDataFromDB() {
    	// Every early return in this runnable skips the tracking call at the end. That call only
    	// runs when the load finishes or fails without online data having arrived.
    	AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
            	DBProduct product = null;
            	
            	//ONLINE data arrived:
            	if (mIsOnlineDataArrived) {
            		return;
            	}

            	// mId is null only when the fragment had no arguments.
            	if (mId != null) {
            		MslBaseFragmentActivity activity = getMslBaseFragmentActivity();
                    // The activity is null once the fragment is detached, and the load is dropped
                    // then.
                    if (activity == null) {
                        return;
                    }
                    
                    MslDatabaseHelper helper = activity.getHelper();

                    try {
                        Dao<DBProduct, Integer> productDao = helper.getProductDao();
                        // The active list's store is used both to look up the barcode and to
                        // choose which price row becomes the product's main price.
                        int listCurrStoreID = MslGlobals.ActiveListCache.getList().getStoreId();

                        //Feeds processing state:
                        if (FeedsManager.isFeedsProcessingIdle() && !FeedsManager.isFeedExpired(helper, EFeedType.PRICE)) {
                        	switch (mMode) {
	                            // by product ID
	                            case MslConstants.ProductPage.BY_PRODUCT_ID:
	                            	product = productDao.queryForId((Integer) mId);
	                                break;
	
	                            // by barcode, left-padded with zeros to 14 digits
	                            case MslConstants.ProductPage.BY_BARCODE_ID:
	                                // For example, the barcode "501234" is looked up as
	                                // "00000000501234".
	                                DBBarcode barcode = new DBBarcode(StringUtils.leftPad((String) mId, 14, '0'));
	                                // Looks up the first product stored for that barcode in the
	                                // active list's store.
	                                product = helper.getFirstProductForBarcodeAndStore(barcode, listCurrStoreID);
	                                break;
	                        }
                        }
                        
                        //ONLINE data arrived:
                        if (mIsOnlineDataArrived) {
                        	return;
                        }
                        
                        if (product != null) {
                        	// An existing product object is reused, and its fields are overwritten
                        	// by the database values.
                        	if (mProduct == null) {
                        		mProduct = new ProductExtended();
                        	}
                        	
                            mProduct.setId(product.getProductId());
                            mProduct.setName(product.getName());

                            final CoolaDataProductItem coolaData = new CoolaDataProductItem();
                            coolaData.setBrand(product.getCooladataBrand());
                            coolaData.setCategory(product.getCooladataCategory());
                           
                            // If the folder has a parent, the folder is the shelf and the parent
                            // is the department. A folder without a parent is used as the
                            // department, and the shelf stays unset.
                            DBFolder productFolder = MslGlobals.PlanogramAndShelvesProductsFeed.getFolderByProductId(helper, product.getProductId(), listCurrStoreID);
                            if (productFolder != null) {
                            	String department;
                            	DBFolder departmentFolder = productFolder.getParentFolder();
                            	
                            	if (departmentFolder != null) {
                            		coolaData.setShelf(productFolder.getDisplayName());
                            		department = departmentFolder.getDisplayName();
                            	} else {
                            		department = productFolder.getDisplayName();
                            	}
                            	
                            	coolaData.setDepartment(department);
                            }

                            mProduct.setCoolaData(coolaData);

                            // The rating average and count are copied from the database row into a
                            // new rating object.
                            final RatingAndReview ratingAndReview = new RatingAndReview();
                            ratingAndReview.setRatingAverage(product.getRating());
                            ratingAndReview.setRatingCount(product.getRatingCount());
                            mProduct.setRatingAndReview(ratingAndReview);
                            mProduct.setCategory(product.getCooladataCategory());

                            ForeignCollection<DBProductPrice> productPrices = product.getPrices();
                            if (JavaUtils.isNotNullNotEmpty(productPrices)) {
                            	// The list is sized to the number of stored price rows, one
                            	// PriceComparison per row.
                            	ArrayList<PriceComparison> priceComparisonList = new ArrayList<PriceComparison>(productPrices.size());
                                
                                for (DBProductPrice productPrice : productPrices) {
                                	//ONLINE data arrived:
                                	if (!mIsOnlineDataArrived) {
                                    	// Each row also sets the product's main price when its
                                    	// store matches the list's store.
                                    	populateProductPriceDataFromDBEntry(productPrice, listCurrStoreID, coolaData, priceComparisonList);
                                    } 
                                    
                                	
                                	//ONLINE data arrived:
                                    else {
                                    	return;
                                    }
                                }
                                
                                //ONLINE data arrived:
                                if (mIsOnlineDataArrived) {
                                	return;
                                }
                                
                                // The price list is attached only after every row was converted
                                // without online data arriving.
                                mProduct.setPriceComparisonList(priceComparisonList);
                            }
                            
                            //ONLINE data arrived:
                            if (mIsOnlineDataArrived) {
                            	return;
                            }
                            
                            // Drawn as offline, so the footer fragment is not added, with an empty
                            // back-of-pack.
                            updateProductPageUI(true, mProduct, new BackOfPack());    
                            
                        }
                        
                        //no product data in DB && no network:
                        else if (!AndroidUtils.isNetworkConnected()) {
                        	// Reached when nothing usable was found locally and there is no
                        	// connection. In by-ID mode this changes nothing on screen.
                        	handleProductDetailsNetworkRequestFailed();
                        }
                    } catch (Exception e) {
                    	// Any exception is logged locally and reported remotely. Tracking below
                    	// still runs with whatever was loaded.
                    	MslLogger.e(TAG, "loadProductDataFromDB failed!"
                    			+ ", e.getMessage()=" + e.getMessage());
                        MslLogger.getInstance().logRemoteException(e);
                    }
            	}
            	
            	// Reports a local retrieval. Here "found" means a database product row was read.
            	trackProductPageDataRetrieval((mProduct != null) ? mProduct.getCoolaData() : null, false, true, product != null);
            }
        });
    }
    
    /**
     * Turns one stored price row into a PriceComparison for its store and appends it to the list.
     * When the row belongs to the list's store, it also writes the product's main price fields. It
     * writes to mProduct directly, so the caller must have created it first.
     */
    private void populateProductPriceDataFromDBEntry(DBProductPrice dbProductPrice, final int listCurrStoreID, final CoolaDataProductItem coolaData, ArrayList<PriceComparison> priceComparisonList) {
    	PriceComparison priceComparison = new PriceComparison();
                            
        final int storeID = dbProductPrice.getStoreId();
        
        final PriceInfoComparison priceInfoComparison = new PriceInfoComparison();
        // The inventory mode is stored as its name, or null when the row has none.
        final String inventoryMode = dbProductPrice.getInventoryMode() != null ? dbProductPrice.getInventoryMode().getName() : null;
        priceInfoComparison.setInventoryMode(inventoryMode);
        
        final OfferInfo offerInfo = new OfferInfo();
        final Float oldPriceValue = dbProductPrice.getOldPriceValue();
        offerInfo.setBundleId(dbProductPrice.getBundleId());
        offerInfo.setOffer(dbProductPrice.getOffer());
        // Formatted with the same pattern that updateProductPricesInDB parses, so the expiration
        // survives a save and reload.
        offerInfo.setOfferExpiration(MslDateUtils.formatDate(dbProductPrice.getOfferExpiration(), MslDateUtils.EDatePattern.MAIN_MSL_PATTERN));
        // A missing old price is treated as 0.0 for both the display string and the numeric value.
        offerInfo.setOldPrice(PriceInfo.convertToStrPrice(oldPriceValue != null ? oldPriceValue.floatValue() : 0.0f, PriceInfo.ECurrency.POUND));
        offerInfo.setOldPriceValue(oldPriceValue != null ? oldPriceValue.floatValue() : 0.0f);
        offerInfo.setType(dbProductPrice.getType());
        priceInfoComparison.setOfferInfo(offerInfo);
        
        priceInfoComparison.setPriceValue(dbProductPrice.getPriceValue());
        priceInfoComparison.setPrice(PriceInfo.convertToStrPrice(dbProductPrice.getPriceValue(), PriceInfo.ECurrency.POUND));
        
        final PPUInfo ppuInfo = new PPUInfo();
        float offerPPU = dbProductPrice.getPpuAfterOfferValue() != null ? dbProductPrice.getPpuAfterOfferValue() : 0.0f;
        float PPU = dbProductPrice.getPpuBeforeOfferValue() != null ? dbProductPrice.getPpuBeforeOfferValue() : 0.0f;
        // The offer price per unit is shown only when it is positive and below the normal one. For
        // example, 0.80 against 1.00 is shown, while 0 or 1.20 gives null.
        ppuInfo.setOfferPPU((offerPPU < PPU) && (offerPPU > 0.0f) ? PriceInfo.convertToStrPrice(offerPPU, PriceInfo.ECurrency.POUND) : null);
        ppuInfo.setPPU(PriceInfo.convertToStrPrice(PPU, PriceInfo.ECurrency.POUND));
        ppuInfo.setPPUAfterOfferValue(offerPPU);
        ppuInfo.setPPUBeforeOfferValue(PPU);
        ppuInfo.setUnit(dbProductPrice.getPpuUnit());
        priceInfoComparison.setPPUInfo(ppuInfo);
        
        // Only the row for the active list's store drives the main price, savvy flag, inventory
        // mode and on-offer flag.
        if (storeID == listCurrStoreID) {
        	Integer savvyPriceDeltaPercent = dbProductPrice.getSavvyPriceDeltaPercent();
        	
        	//DB price data adjustments:
        	mProduct.setIsSavvy((savvyPriceDeltaPercent != null) && (savvyPriceDeltaPercent > 0));
        	mProduct.setPriceInfo(priceInfoComparison);
        	mProduct.setInventoryMode(inventoryMode);
        	// On offer when the offer text contains any non-whitespace character.
        	coolaData.setIsOnOffer(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(dbProductPrice.getOffer()));
        	mProduct.setSavvyPriceDeltaPercent(savvyPriceDeltaPercent != null ? savvyPriceDeltaPercent : 0);
        } 
        

        priceComparison.setStoreId(storeID);
        // The store name comes from the global store table by ID.
        priceComparison.setStoreName(MslGlobals.Stores.getStoreName(storeID));
        priceComparison.setPriceInfo(priceInfoComparison);
        
        priceComparisonList.add(priceComparison);
    }
    
    //endregion
    
    /*--------------------------------------------------------------*/
    
    //----------------------------------------------------------------
    // Analytics
    //----------------------------------------------------------------

    //region Analytics

    private void trackProductPageDataRetrieval(CoolaDataProductItem cooladataProduct, boolean arePricesUpdated, final boolean local, final boolean isFound) {
    	// Works out the analytics identifiers from the mode. By ID, it sends the Integer ID. By
    	// barcode, it sends the barcode plus the product ID only once a positive ID is known. It
    	// is called from both the UI thread and the executor thread.
    	Integer productId = null;
    	String barcode = null;
    	
    	switch (mMode) {
            // by product ID
            case MslConstants.ProductPage.BY_PRODUCT_ID:
            	productId = mId instanceof Integer ? (Integer) mId : null;
                break;

            // by barcode
            case MslConstants.ProductPage.BY_BARCODE_ID:
            	if (mId instanceof String) {
            		barcode = (String) mId;
            		// For example, a barcode lookup that resolved to product 42 reports 42. A
            		// product with ID 0 reports null.
            		productId = mProduct != null ? (mProduct.getId() > 0 ? mProduct.getId() : null) : null;
            	}
                break;
                
            default:
            	// Other modes send no event.
            	return;
        }
    	
        CoolaDataAnalytics.trackProductPageDataRetrival(0, false, productId, barcode, cooladataProduct, arePricesUpdated, local, isFound);
    }

    //endregion
    
    /*--------------------------------------------------------------*/

    //----------------------------------------------------------------
    // UI Handling
    //----------------------------------------------------------------

    //region UI Handling
    
    private void updateProductPageUI(final boolean offline, final ProductExtended product, final BackOfPack backOfPack) {
        // Posts the work to the UI thread, so background loaders may call it. Nothing happens when
        // the activity is gone.
        final MslBaseFragmentActivity mslBaseFragmentActivity = this.getMslBaseFragmentActivity();
        if (mslBaseFragmentActivity != null) {
	        mslBaseFragmentActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                hideMainProgressBar();

	                final FragmentManager fragmentManager = getChildFragmentManager();
	                final FragmentController fragmentController = new FragmentController(fragmentManager);

	                // Rebuilt for the given product every time, with the same configuration the
	                // connectivity callbacks use.
	                setProductControlFragment(product, new ConfigurationController(true, true, true, true, true, false, false));
	                
	                ProductTabsFragment productTabsFragment = ProductTabsFragment.newInstance(product, backOfPack);
	                
	                // The tabs fragment is replaced on every update, with the product and
	                // back-of-pack it was given.
	                fragmentController.replaceFragment(productTabsFragment, fragmentManager, R.id.product_page_tabs_fragment, "ProductTabsFragment", false, null, true);
	                
	                //Set ProductFooterFragment only if online data retrieved:
	                if (!offline) {
	                    // Offline data leaves any existing footer as it is. Only online data
	                    // creates or replaces it.
	                    ProductFooterFragment productFooterFragment = ProductFooterFragment.newInstance(product);
		                
		                fragmentController.replaceFragment(productFooterFragment, fragmentManager, R.id.product_page_footer_fragment, "ProductFooterFragment", false, null, true);
	                }
	            }
	        });
        }
    }
    
    private void handleProductDetailsNetworkRequestFailed() {
    	// Runs on the UI thread so the network and database paths can both call it. Nothing
    	// happens when the activity is gone.
    	final MslBaseFragmentActivity mslBaseFragmentActivity = this.getMslBaseFragmentActivity();
        if (mslBaseFragmentActivity != null) {
	    	mslBaseFragmentActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	// Only in barcode mode, when no known product was found
	            	if ((mMode == MslConstants.ProductPage.BY_BARCODE_ID) && (mProduct == null || (mProduct != null && mProduct.getId() == 0)) && isAdded()) {
		                // Reached only in barcode mode, when there is no product or its ID is 0.
		                // isAdded guards the getString and child-fragment calls below.
		                hideMainProgressBar();
		
		                updateActionBarTitle(getString(R.string.unknown_product));
		
		                final ProductNotFoundByBarcodeFragment productNotFoundFragment = new ProductNotFoundByBarcodeFragment();
		                FragmentManager fragmentManager = getChildFragmentManager();
		                FragmentController fragmentController = new FragmentController(fragmentManager);
		                // The whole main content area is replaced by the not-found screen.
		                fragmentController.replaceFragment(productNotFoundFragment, fragmentManager, R.id.product_page_main_content, "MslBaseFragment", false, null);
		            }
	            }
	        });
        }
    }

    private void hideMainProgressBar() {
        // Needs mMainProgressBar, so it must not run before onCreateView.
        mMainProgressBar.setVisibility(View.GONE);
    }

    private void showMainProgressBar() {
        mMainProgressBar.setVisibility(View.VISIBLE);
    }

    //endregion
    
    /*--------------------------------------------------------------*/

    //----------------------------------------------------------------
    // Data Manipulations
    //----------------------------------------------------------------

    //region Data Manipulations

    private boolean updateProductPricesInDB(int productId, ArrayList<PriceComparison> priceComparisonList) {
    	// Reloads the stored product by ID and replaces all its price rows with the given
    	// comparisons. It returns true whenever the product was found, even if the list is empty
    	// and every row was removed. It returns false when the activity or product is missing or
    	// an SQLException occurs.
    	try {
    		MslBaseFragmentActivity mslBaseFragmentActivity = getMslBaseFragmentActivity();
    		if (mslBaseFragmentActivity != null) {
	            MslDatabaseHelper helper = mslBaseFragmentActivity.getHelper();
	            
	            Dao<DBProduct, Integer> productDao = helper.getProductDao();
	            
	            // A product the database does not hold leaves the prices untouched and falls
	            // through to return false.
	            DBProduct product = productDao.queryForId(productId);
	            if (product != null) {
		            // Clearing this ORMLite foreign collection deletes the stored price rows, and
		            // adding to it inserts new rows.
		            ForeignCollection<DBProductPrice> prices = product.getPrices();
		
		            //Update prices:
		            prices.clear();
		            
		            if (JavaUtils.isNotNullNotEmpty(priceComparisonList)) {
			            for (PriceComparison comparison : priceComparisonList) {
			                final PriceInfoComparison priceInfo = comparison.getPriceInfo();
			                // Comparisons without price info are skipped, so the store gets no
			                // price row.
			                if (priceInfo == null) {
			                	continue;
			                }
			                final PPUInfo ppuInfo = priceInfo.getPPUInfo();
			                final OfferInfo offerInfo = priceInfo != null ? priceInfo.getOfferInfo() : null;
			                
			                // The new row mirrors the conversion in
			                // populateProductPriceDataFromDBEntry. A missing offer stores an old
			                // price of 0.0 and null offer fields, and the expiration is parsed
			                // back with the pattern used for display.
			                DBProductPrice price = new DBProductPrice(product,
			                                                          comparison.getStoreId(),
			                                                          priceInfo.getPriceValue(),
			                                                          Product.EInventoryMode.fromText(priceInfo.getInventoryMode()),
			                                                          null,
			                                                          ppuInfo != null ? ppuInfo.getUnit() : null,
			                                                          ppuInfo != null ? Float.valueOf(ppuInfo.getPPUBeforeOfferValue()) : null,
			                                                          ppuInfo != null ? Float.valueOf(ppuInfo.getPPUAfterOfferValue()) : null,
			                                                          offerInfo != null ? offerInfo.getType() : null,
			                                                          offerInfo != null ? offerInfo.getOffer() : null,
			                                                          Float.valueOf(offerInfo != null ? offerInfo.getOldPriceValue() : 0.0f),
			                                                          offerInfo != null ? MslDateUtils.parseDate(offerInfo.getOfferExpiration(), MslDateUtils.EDatePattern.MAIN_MSL_PATTERN) : null,
			                                                          offerInfo != null ? offerInfo.getBundleId() : null);
			                
			                prices.add(price);
			            }
		            }
		
		            //Notify user and return
		            if (this.isVisible()) {
		            	// The toast appears only while the page is visible; the database update
		            	// happens either way.
		            	AndroidUtils.showToast(R.string.feeds_prices_updated, Toast.LENGTH_SHORT);
		            }
		           
		            return true;
	            }
    		}
            
        } catch (SQLException e) {
        	MslLogger.e(TAG, "updateProductPricesInDB failed!"
        			+ ", e.getMessage()=" + e.getMessage());
            MslLogger.getInstance().logRemoteException(e);
        }
    	
    	return false;
	}
    
    //endregion
    
    /*--------------------------------------------------------------*/
    
    //----------------------------------------------------------------
    // Interfaces Callbacks
    //----------------------------------------------------------------
	
	//region Interfaces Callbacks
    
    @Override
    public void onConnected() {
    	// Without online data, the request is sent again, which shows the progress bar. Otherwise
    	// only the control view is rebuilt for the held product.
    	if (!mIsOnlineDataArrived) {
            executeGetProductRequest();
        } else if (mProduct != null) {
            setProductControlFragment(mProduct, new ConfigurationController(true, true, true, true, true, false, false));
        }
    }
    
    @Override
    public void onDisconnected() {
        // The control view is rebuilt when the connection drops, but only if product data is held.
        if (mProduct != null) {
            setProductControlFragment(mProduct, new ConfigurationController(true, true, true, true, true, false, false));
        }
    }
	
	//endregion
    
    /*--------------------------------------------------------------*/
}
