/*
 * Hosts the debug screens as tabs. onCreate inflates the debug layout, sets up the TabHost and has
 * MslFragmentPagerAdapter connect it to the ViewPager, then adds the general, REST, geo, feeds and
 * notifications fragments. The tag of the selected tab is saved in onSaveInstanceState and
 * restored only after the tabs exist. Page-view tracking is turned off for this screen.
 */
package com.jalneren.mysuperlist.debug;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslFragmentPagerAdapter;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

public class MslDebugActivity extends MslBaseFragmentActivity {

    public static final String TAG = "MslDebugActivity";

    /**
     * The {@link android.support.v4.view.ViewPager} that will display the tabs.
     */
    private ViewPager mViewPager;

    /**
     * Adapter that connects the ViewPager with the TabHost and holds the debug tabs.
     */
    private MslFragmentPagerAdapter mTabsAdapter;

    /**
     * Bundle key under which the current tab's tag survives recreation.
     */
    private static final String KEY_SELECTED_TAB = "selectedTab";
    private TabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before any tab is added to it.
        mTabHost.setup();

        mViewPager = (ViewPager) findViewById(R.id.pager);

        // The adapter is built before any tab is added, and each addTab goes through it.
        mTabsAdapter = new MslFragmentPagerAdapter(this, mTabHost, mViewPager);

        mTabsAdapter.addTab(MslDebugGeneralFragment.newInstance());
        mTabsAdapter.addTab(MslDebugRestFragment.newInstance());
        mTabsAdapter.addTab(MslDebugGeoFragment.newInstance());
        mTabsAdapter.addTab(MslDebugFeedsFragment.newInstance());
        mTabsAdapter.addTab(MslDebugNotificationsFragment.newInstance());


        // Restoring runs after all tabs are added so the saved tag can match one of them; on a
        // first launch the default tab is kept.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString(KEY_SELECTED_TAB));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the tag is saved; the restore in onCreate relies on tab tags staying the same from
        // one run to the next.
        outState.putString(KEY_SELECTED_TAB, mTabHost.getCurrentTabTag());
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
        // Returning null opts this screen out of page-view tracking; the toast only names the
        // class that is not tracked.
        return null;
    }

}
