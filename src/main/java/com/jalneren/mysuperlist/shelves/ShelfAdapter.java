package com.jalneren.mysuperlist.shelves;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.ads.MslAdListener;
import com.jalneren.mysuperlist.ads.MslAdsManager;
import com.jalneren.mysuperlist.ads.OfferShelfAdFragment;
import com.jalneren.mysuperlist.ads.ShelfAdFragment;
import com.jalneren.mysuperlist.controller.ProductControlFragment;
import com.jalneren.mysuperlist.infra.misc.ELifecycleAction;
import com.jalneren.mysuperlist.infra.misc.ILifecycleImitator;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.misc.StateSavingArrayAdapter;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.rest.entities.data.DartGetShelf;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Items are products mixed with marker items, which are told apart by product name: the
 * sort/filter bar, ad slots ("shelfAdId", "offerShelfAdId") and the load-more footer. Resume,
 * pause and destroy are forwarded to the ad views this adapter creates.
 */
public class ShelfAdapter extends StateSavingArrayAdapter<Product> implements ILifecycleImitator {

    public static final String TAG = "ShelvesAdapter";

    /**
     * An indicator to the adapter to create container with sort & filter option instead of a regular list item
     */
    public static final String SORT_FILTER_INDICATOR = "sortFilterIndicator";

    /**
     * An indicator to the adapter to create a loading text and image instead of a regular list item
     */
    public static final String LOAD_MORE_INDICATOR = "loadMoreIndicator";

    private int mNumOfAds;
    private FragmentActivity mFragmentActivity;
    private DartGetShelf mDart;
    private Bundle mDartParamsBundle;

    /**
     *  Maps the ad position to a ViewGroup which contains also the ad PublisherAdView
     */
    private Map<Integer, ViewGroup> mAdPositionToAdRootViewMap;

    /** The shelf manager to handle filter/ sort */
    private IShelfManager mShelfManager;

    /**
     * Callers set these counts; they are not derived from getCount(), which also counts ads and
     * marker items.
     */
    private int mNumOfProducts;
    private int mTotalNumOfProducts;
    private ConfigurationController mConfigurationController;

    public ShelfAdapter(FragmentActivity fragmentActivity, IShelfManager shelfRequestExecutor) {
        super(fragmentActivity, 0);
        mShelfManager = shelfRequestExecutor;
        mAdPositionToAdRootViewMap = new HashMap<>();
        mConfigurationController = new ConfigurationController(true, false, false,
                false, true, false, false);
        mFragmentActivity = fragmentActivity;
    }

    /**
     * @return the total amount of products possible in the shelf
     */
    public int getTotalNumOfProducts() {
        return mTotalNumOfProducts;
    }

    public void setTotalNumOfProducts(int numOfProducts) {
        mTotalNumOfProducts = numOfProducts;
    }

    /**
     * Also zeroes both product counts, so areThereMoreItemsToLoad() returns false until a new
     * total is set. mNumOfAds is left unchanged.
     */
    @Override
    public void clear() {
        super.clear();
        mNumOfProducts = 0;
        mTotalNumOfProducts = 0;
    }

    /**
     * convertView is never reused: each call builds a fresh row, except ad rows, which come from
     * the per-position cache. An ad marker with no DART object set falls through to the product
     * branch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView;
        LayoutInflater layoutInflater = (LayoutInflater) mFragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Product product = getItem(position);
        String productName = product.getName();
        /* if the item is a sort and filter option indicator */
        if (SORT_FILTER_INDICATOR.equals(productName)) {
            listItemView = getRefineBarView(layoutInflater);
        } else

        /* if the item is an ad indicator */
        if (("shelfAdId".equals(productName) || "offerShelfAdId"
                .equals(productName)) && mDart != null) {
            listItemView = loadOrRecycleAdView(productName, position, product);
        } else

            /* if the item is a loading more indicator */
            if (LOAD_MORE_INDICATOR.equals(productName)) {
                listItemView = showLoadingMoreProductsIndicator(position, layoutInflater, parent);
            }

            /* if item is part of the regular shelf or is an ad */
            else {
                // A new fragment per call, used only to build the row view by hand.
                ProductControlFragment productControl = ProductControlFragment.newInstance(
                        product, mConfigurationController);
                productControl.setContextRef(getContext());
                listItemView = productControl.performManualCreateView(layoutInflater, parent);
            }
        return listItemView;
    }

    /**
     * @return the amount of ads in the list.
     */
    public int getNumOfAds() {
        return mNumOfAds;
    }

    public void setNumOfAds(int numOfAds) {
        this.mNumOfAds = numOfAds;
    }

    /** @param numOfProducts set the num of products */
    public void setNumOfProducts(int numOfProducts) {
        this.mNumOfProducts = numOfProducts;
    }

    /**
     * @return the actual amount of products in the adapter.
     * the number does not take into consideration ads (which are also considered items in the adapter. see getNumOfAds())
     * the number does not take into consideration the "more" indicator
     * the number does not take into consideration the sort and filter indicator
     */
    public int getNumOfProducts() {
        return mNumOfProducts;
    }

    /**
     * @return false if the adapter has reached the end of products (all available products were loaded).
     *          true if the adapter has not loaded all available products.
     */
    public boolean areThereMoreItemsToLoad() {
        /* the total num of products does not take into consideration the more indicator and the ads. */
        return getNumOfProducts() < getTotalNumOfProducts();
    }

    /**
     * Returns the refine bar view that contains the selected sort and filters if existing, and a button that clears them.
     * @param layoutInflater The layout inflater.
     * @return  The view.
     */
    private View getRefineBarView(LayoutInflater layoutInflater) {

        // If there is no sort or filter text, this blank view is returned as the row.
        View refineBarView = new View(layoutInflater.getContext());
        final StringBuffer sSelected = mShelfManager.getSelectedSortText();
        // If there are any sort and filter text to display.
        if (sSelected.length() > 0) {
            refineBarView = layoutInflater.inflate(R.layout.shelf_title, null);

            View shelfTitleRoot = refineBarView.findViewById(R.id.shelf_refine_title_root);
            // Makes the title root wrap its text, whatever height the layout declares.
            shelfTitleRoot.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            TextView sortTV = (TextView) refineBarView.findViewById(R.id.shelf_refine_title_tv);
            sortTV.setSelected(true);
            TextView cancelTV = (TextView) refineBarView.findViewById(R.id.shelf_refine_title_x_tv);
            sortTV.setTypeface(Font.roboto_regular());
            cancelTV.setTypeface(Font.museo_500());
            sortTV.setText(sSelected);
            cancelTV.setText("X");

            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The manager's filter list is emptied in place and passed back, which the
                    // interface treats as "no filters". The sort text buffer is emptied as well.
                    ArrayList<ShelfFilterCondition> shelfFilterConditionArrayList = mShelfManager.getShelfFilterConditions();
                    shelfFilterConditionArrayList.clear();
                    sSelected.setLength(0);

                    /* updates the filter and sort params */
                    Integer storeId = MslGlobals.ActiveListCache.getStoreId();
                    mShelfManager.updateShelfFilterParams(shelfFilterConditionArrayList, storeId);
                    mShelfManager.updateShelfSortParams("Relevance", storeId);
                    // Position 0 goes with the "Relevance" sort set just above. The request is
                    // executed last, so it runs with the cleared filter and sort.
                    mShelfManager.setSelectedSort(0);
                    /* executes the shelf request */
                    mShelfManager.executeShelfRequest(mShelfManager.getInitialShelfMode(), true);
                }
            });
        }
        return refineBarView;
    }

    /**
     * Inflates the "loading more products" list item.
     *
     * @param position        the position of the loading indicator
     * @param layoutInflater  the inflater
     * @param parent          the parent view
     * @return the "loading more products" list item view.
     */
    private View showLoadingMoreProductsIndicator(int position, LayoutInflater layoutInflater, ViewGroup parent) { // show "loading more products" footer
        // create progress view
        View listItemView = layoutInflater.inflate(R.layout.shelves_list_more_products, parent, false);
        // set the font
        TextView loadingMoreProductsTV = (TextView)listItemView.findViewById(R.id.loading_more_products_tv);
        loadingMoreProductsTV.setTypeface(Font.roboto_bold());
        return listItemView;
    }

    /**
     * Sets the Dart object for the desired shelf category and its dart params bundle.
     * @param dart The Dart object.
     */
    public void setDart(DartGetShelf dart) {
        // The DART object is turned into JSON, then into a Map, then into a Bundle, which holds
        // the targeting params for every ad request. The cache is cleared so ad views built for
        // the previous category are not reused.
        mDart = dart;
        String dartParamsJsonStr = JsonUtils.generateJsonFromObject(dart);
        Map<String, Object> dartParamsMap = JsonUtils.parseJsonToMap(dartParamsJsonStr);
        mDartParamsBundle = AndroidUtils.convertMapToBundle(dartParamsMap);
        // new category -> new ads. so destroy and clear the old ad views.
        iterateOverAdViewsAndDoAction(ELifecycleAction.DESTROY);
        mAdPositionToAdRootViewMap.clear();
    }

    @Override
    public void onCreate() {
        // do nothing
    }

    @Override
    public void onStart() {
        // do nothing
    }

    /**
     * Only resume, pause and destroy reach the ad views; the other lifecycle calls do nothing.
     */
    @Override
    public void onResume() {
        iterateOverAdViewsAndDoAction(ELifecycleAction.RESUME);
    }

    @Override
    public void onPause() {
        iterateOverAdViewsAndDoAction(ELifecycleAction.PAUSE);
    }

    @Override
    public void onStop() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        iterateOverAdViewsAndDoAction(ELifecycleAction.DESTROY);
    }

    /**
     * Builds one ad container per ad position and caches it, so later calls for the same position
     * return the cached view. Requires mDart to be set and getAdInterval() to be positive.
     */
    private View loadOrRecycleAdView(String productName, int position, final Product currentItem) {
        /* determine if this is an ad for the sponsored shelf or searched shelf. */
        final boolean isSponseredShelfFromDeeplink = productName.equals("offerShelfAdId");
        String adUnitId;
        if(isSponseredShelfFromDeeplink) {
            /* the ads use the ad unit id of the sponsored shelf */
            adUnitId = OfferShelfAdFragment.AD_UNIT_ID;
        } else {
            /* the ads use the ad unit id of the searched shelf pages and product page */
            adUnitId = ShelfAdFragment.AD_UNIT_ID;
        }

        // 1-based ad position. With an interval of 10, positions 0–9 give 1 and positions 10–19
        // give 2. Two ad markers within one interval share one cached view.
        int dfpAdPosition = (position / mDart.getAdInterval()) + 1;
        ViewGroup loadedAdManualRootLL = mAdPositionToAdRootViewMap.get(dfpAdPosition);
        /* if its a new ad position and view hasn't been loaded yet */
        if (loadedAdManualRootLL == null) {
            // create ad view
            final MslAdsManager mslAdsManager = MslAdsManager.getInstance();

            LinearLayout rootViewLL = MslAdsManager.getInstance().createAdLinearLayoutContainer(mFragmentActivity,
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // The ad view starts invisible and is shown only from onAdLoaded. The shared params
            // bundle gets "mobile_tile" set to this ad position before the request is built,
            // overwriting the value from the previous ad.
            final PublisherAdView adView = mslAdsManager.createAndConfigurePublisherAdView(mFragmentActivity,
                    adUnitId, ShelfAdFragment.SUPPORTED_AD_SIZES);

            // show the ad only when loaded
            adView.setVisibility(View.INVISIBLE);

            // add the ad view to the list item
            rootViewLL.addView(adView);
            // add the mobile tile to the dart params bundle.
            mDartParamsBundle.putInt("mobile_tile", dfpAdPosition);
            // create an ad request
            PublisherAdRequest adRequest = MslAdsManager.getInstance().createAdRequest(mDartParamsBundle);
            // set the app event listener
            mslAdsManager.setAdAppEventListener(adView);
            // set the ad listener to handle load failures
            mslAdsManager.setAdListenerAndLoadAd(new MslAdListener() {

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errCode) {
                    super.onAdFailedToLoad(errCode);

                    // On failure the ad marker item is removed from the adapter, so its row
                    // disappears. The cached container stays in the map.
                    ShelfAdapter.this.remove(currentItem);
                    notifyDataSetChanged();
                }

            }, adView, adRequest);

            // The container is cached before the load result arrives, so later getView calls for
            // this position reuse it instead of loading another ad.
            mAdPositionToAdRootViewMap.put(dfpAdPosition, rootViewLL);
            loadedAdManualRootLL = rootViewLL;
        }
        return loadedAdManualRootLL;
    }

    /**
     * Only direct PublisherAdView children of the cached containers receive the action. Containers
     * dropped by setDart are destroyed there before being dropped.
     */
    private void iterateOverAdViewsAndDoAction(ELifecycleAction lifecycleAction) {
        if (JavaUtils.isNotNullNotEmpty(mAdPositionToAdRootViewMap)) {
            for (ViewGroup adRootView : mAdPositionToAdRootViewMap.values()) {
                int adViewsCount = adRootView.getChildCount();
                for (int i = 0; i < adViewsCount; i++) {
                    View adView = adRootView.getChildAt(i);
                    if (adView instanceof PublisherAdView) {
                        switch (lifecycleAction) {
                            case RESUME:
                                ((PublisherAdView) adView).resume();
                                break;
                            case PAUSE:
                                ((PublisherAdView) adView).pause();
                                break;
                            case DESTROY:
                                ((PublisherAdView) adView).destroy();
                                break;
                        }
                    }
                }
            }
        }
    }

}
