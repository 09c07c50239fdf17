/*
 * Builds a swipeable tab pager for a product from two arguments, the product and its back-of-pack
 * data. getTabsAndFragment maps tab titles to new fragments in a fixed order: price comparison,
 * description, ingredients, then nutrition, each only when its data is non-null. MyPagerAdapter
 * takes the titles once, when it is created, and rebuilds the map on every getItem call to pick
 * the fragment at that position. mProduct must be set by updateFieldsFromArgs before onCreateView,
 * because building the map dereferences it without a null check.
 */
package com.jalneren.mysuperlist.productpage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.rest.entities.data.BackOfPack;
import com.jalneren.mysuperlist.rest.entities.data.PriceComparison;
import com.jalneren.mysuperlist.rest.entities.data.PriceGraph;
import com.jalneren.mysuperlist.rest.entities.data.ProductExtended;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProductTabsFragment extends MslBaseFragment {

    public static final String ARGUMENT_PRODUCT_EXTENDED = "productExtended";
    public static final String ARGUMENT_BACK_OF_PACK = "backOfPack";
    public static final String TAG = "ProductTabsFragment";

    /**
     * Read by getTabsAndFragment with no null check, so it must be set before the adapter is
     * created.
     */
    private ProductExtended mProduct;
    private BackOfPack mBackOfPack;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    public static ProductTabsFragment newInstance(ProductExtended iProduct,
            BackOfPack iBackOfPack) {
        ProductTabsFragment f = new ProductTabsFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_PRODUCT_EXTENDED, iProduct);
        args.putParcelable(ARGUMENT_BACK_OF_PACK, iBackOfPack);
        f.setArguments(args);

        return f;
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null)
        {
            mProduct = args.getParcelable(ARGUMENT_PRODUCT_EXTENDED);
            mBackOfPack = args.getParcelable(ARGUMENT_BACK_OF_PACK);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.tabs, null);

        tabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
        pager = (ViewPager) mRootView.findViewById(R.id.pager);
        // The child fragment manager keeps the tab fragments nested under this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());

        tabs.setBackgroundColor(Color.parseColor("#f6f6f6"));
        tabs.setIndicatorColor(Color.parseColor("#5bbbe0"));
        
        // Set before tabs.setViewPager below, because the strip reads its titles and count from
        // the pager's adapter.
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for this screen; at a density of 2.0 that gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);

        return mRootView;
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed when the adapter is created, so getCount and the titles never change while it is
         * in use.
         */
        private final List<String> mPagerTitles;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            mPagerTitles = getTabs();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPagerTitles.get(position);
        }

        @Override
        public int getCount() {
            return mPagerTitles.size();
        }

        /**
         * Walks the map's keys in insertion order until the counter reaches position. With a price
         * comparison and a description, position 1 returns the description fragment. Every call
         * builds the whole map twice, at 433 and 437, so each fragment returned is newly created.
         * A position past the end returns null.
         */
        @Override
        public Fragment getItem(int position) {
            int i = 0;
            Fragment res = null;
            LinkedHashMap<String, Fragment> map = getTabsAndFragment();
            for (String key : map.keySet()) {
                if (i == position)
                {
                    res = getTabsAndFragment().get(key);
                }
                i++;
            }
            return res;
        }
    }

    /**
     * Builds every tab fragment just to read the keys; the key order matches the one getItem
     * walks, so titles line up with positions.
     */
    private List<String> getTabs() {
        List<String> res = new ArrayList<String>();
        for (String key : getTabsAndFragment().keySet()) {
            res.add(key);
        }
        return res;
    }

    /**
     * A LinkedHashMap keeps insertion order, and that order is the tab order. If two titles
     * resolve to the same text, the later put replaces the earlier one and only one tab remains.
     */
    private LinkedHashMap<String, Fragment> getTabsAndFragment() {
        LinkedHashMap<String, Fragment> res = new LinkedHashMap<String, Fragment>();
        
        //price compare
        ArrayList<PriceComparison> priceComparisonList = mProduct
                .getPriceComparisonList();
        PriceGraph priceGraph = mProduct.getPriceGraph();
        // The graph is passed on even when it is null; only the comparison list decides whether
        // this tab exists.
        if (priceComparisonList != null)
        {
            String name = getString(R.string.price_compare);
            Fragment fragment = PriceComparisonFragment.newInstance(priceComparisonList,priceGraph);
            res.put(name, fragment);
        }
        
        //description
        String description = mProduct.getDescription();
        if (description != null)
        {
            String name = getString(R.string.desc);
            Fragment fragment = DescriptionFragment.newInstance(description);
            res.put(name, fragment);
        }
        
        //back of pack
        if (mBackOfPack != null)
        {
            if (mBackOfPack.getIngredients() != null)
            {
                String name = getString(R.string.ingredients);
                // Allergies are passed as they are, with no null check.
                Fragment fragment = IngredientsFragment.newInstance(mBackOfPack.getIngredients(),mBackOfPack.getAllergies());
                res.put(name, fragment);
            }
            
            if (mBackOfPack.getNutrition() != null)
            {
                String name = getString(R.string.nutrition);
                Fragment fragment = NtFragment.newInstance(mBackOfPack);
                res.put(name, fragment);
            }
        }
        return res;
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return null;
    }
}
