/*
 * Shows prices for the generic list entries as swipeable pages, with one ShelfFragment per entry,
 * each tied to the active list's store. onCreate builds the pager and its adapter from
 * MslGlobals.GenericListData, may jump to a page passed in the intent, attaches the tab strip and
 * may show a one-time tutorial. Page scrolling, back and up navigation and the footer's sort
 * button are forwarded to the ShelfFragment instances that FragmentController reports as visible.
 * The action bar list counter is refreshed on resume and whenever the active list cache, which the
 * activity listens to between onStart and onStop, reports a change.
 */
package com.jalneren.mysuperlist.genericlist;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.footer.IFooterSortAndFilter;
import com.jalneren.mysuperlist.general.FooterAndChooseProductTutorialDialogFragment;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.FragmentController;
import com.jalneren.mysuperlist.infra.utils.MslActionBarUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.login.onboarding.StoreSelectorFragment;
import com.jalneren.mysuperlist.orderonline.ConnectRemoteStoreActivity;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetRemoteStoreAccount;
import com.jalneren.mysuperlist.shelves.ShelfFragment;

import java.util.List;

public class CheckPricesActivity extends MslBaseFragmentActivity implements View.OnClickListener, 
                                                                                                                          IFooterSortAndFilter, MslGlobals.ActiveListCache.IActiveListUpdatedListener
{       
	public static final String TAG = "CheckPricesActivity";
	/**
	 * Intent extra holding the page index to open; when it is absent the pager keeps its default
	 * page.
	 */
	public static final String INTENT_EXTRA_SELECTED_GENERIC_LIST_ITEM_POSITION = "selectedGenericListItemPosition";
	
	
    private PagerSlidingTabStrip mGenericSlidingTabStrip;	
    private ViewPager mGenericPricesViewPager;
    private FragmentManager mFragmentManager;
    private TextView mListActionCounterTv;

    /**
     * Replaced on every store change; whether it is already non-null tells
     * initializePagerAndSetGenericPricesAdapterInPager if there is a previous page index to
     * restore.
     */
    private GenericCheckPricesAdapter mGenericCheckPricesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_prices_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mFragmentManager = getSupportFragmentManager();

        initializePagerAndSetGenericPricesAdapterInPager();

        // -1 is the default when the caller passed no position, so no page is preselected; any
        // other value goes straight to the pager.
        int selectedGenericListItemPosition = getIntent().getIntExtra(INTENT_EXTRA_SELECTED_GENERIC_LIST_ITEM_POSITION, -1);
        if (selectedGenericListItemPosition != -1)
        {
        	mGenericPricesViewPager.setCurrentItem(selectedGenericListItemPosition);
        }
                
        //tab strip setup
        mGenericSlidingTabStrip =  (PagerSlidingTabStrip) findViewById(R.id.generic_shelf_tab_strip);
        // The pager already has its adapter here, which the strip needs because it builds one tab
        // per page from it.
        mGenericSlidingTabStrip.setViewPager(mGenericPricesViewPager);
        
        // truncate overly wide tab titles
        for (int i = 0; i < mGenericSlidingTabStrip.getChildCount(); i++)
        {
        	// Each direct child is cast to a ViewGroup and each of its children to a TextView, so
        	// these loops assume the strip holds only containers of text tabs.
        	ViewGroup view = (ViewGroup) mGenericSlidingTabStrip.getChildAt(i);
        	        	
        	for (int j = 0; j < view.getChildCount(); j++)
        	{
        		TextView textView = (TextView) view.getChildAt(j);

        		Rect bounds = new Rect();
        		
        		textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bounds);
        		// Widths are measured in pixels: a title measuring 620 px is given a fixed width
        		// of 400 px and ends in an ellipsis, while one measuring 480 px is left as it is.
        		if(bounds.width() > 500)
        		{
	        		textView.setWidth(400);
	        		textView.setEllipsize(TextUtils.TruncateAt.END);
        		}
        	}
        }
        
        mGenericSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) 
			{	
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) 
			{				
				// Any change of scroll state, including the start of a swipe, collapses an open
				// store selector footer and closes drawers on the visible shelves.
				closeDrawersOrFooterIfNeeded();
			}
		});
        
       // Runs on every onCreate, including recreation, but the stored flags limit each tutorial
       // part to its first showing.
       showTutorialDialogIfNeeded(getSupportFragmentManager());
    }

    private void initializePagerAndSetGenericPricesAdapterInPager()
    {        
        // Looked up again on each call; if the layout has no pager view, nothing is built.
        mGenericPricesViewPager = (ViewPager) findViewById(R.id.generic_shelf_pager);
        if (mGenericPricesViewPager != null)
        {
        	int curItemIndex = -1;
			if (mGenericCheckPricesAdapter != null)
        	{
        		// Only a rebuild has a previous page to keep; on the first call from onCreate the
        		// adapter is still null and the index stays -1.
        		curItemIndex = mGenericPricesViewPager.getCurrentItem();
        	}
			
            // A new adapter creates fresh ShelfFragment pages, and each reads the store id from
            // the active list cache when it is built.
            mGenericCheckPricesAdapter = new GenericCheckPricesAdapter(getSupportFragmentManager(), MslGlobals.GenericListData.getGenericListItems());
            
            mGenericPricesViewPager.setAdapter(mGenericCheckPricesAdapter);
            
            if (curItemIndex != -1)
            {
            	// Puts the user back on the same entry after the adapter swap.
            	mGenericPricesViewPager.setCurrentItem(curItemIndex);
            }
        }
    }
    
    public void onGenericPricesStoreChanged()
    {        
        initializePagerAndSetGenericPricesAdapterInPager();
        // Rebinding makes the strip rebuild its tabs from the new adapter.
        mGenericSlidingTabStrip.setViewPager(mGenericPricesViewPager);
    }

    @Override
    public void onSortAndFilterClicked()
    {        
      // Only the first visible ShelfFragment whose menu is visible gets the sort request;
      // FragmentStatePagerAdapter marks only the current page's menu as visible, so neighbour
      // pages the pager keeps alive are not sorted.
      FragmentController fragmentController = new FragmentController(mFragmentManager); 
       
       List<Fragment> visibleFragments = fragmentController.getListOfVisibleFragments();
       
       for (Fragment fragment : visibleFragments)
       {
           if (! (fragment instanceof ShelfFragment))
           {
        	   continue;
           }
          
           ShelfFragment shelfFragment = (ShelfFragment) fragment;

           if (shelfFragment.isMenuVisible())
           {
        	   shelfFragment.onSort();
               break;
           }
       }
    }
    
    /**
     * Unlike the back-press helpers, this closes both the footer and the drawers, and does so on
     * every visible shelf rather than stopping at the first.
     */
    private void closeDrawersOrFooterIfNeeded()
    {    	
    	FragmentController fragmentController = new FragmentController(mFragmentManager); 
    	
    	List<Fragment> visibleFragments = fragmentController.getListOfVisibleFragments();
    	
    	for (Fragment fragment : visibleFragments)
    	{
    		if (fragment instanceof ShelfFragment)
    		{
    			ShelfFragment shelfFragment = (ShelfFragment) fragment;
    			
    			// Each shelf is expected to host a StoreSelectorFragment in its footer container,
    			// and the calls below rely on it being there.
    			StoreSelectorFragment storeSelectorFragment = (StoreSelectorFragment) shelfFragment.getChildFragmentManager().findFragmentById(R.id.frame_contenair_footer);            
    			
    			if (storeSelectorFragment.isStoreOpen())
                {
                    storeSelectorFragment.collapseSwitchStore();
                }
    			if (shelfFragment.isAnyDrawerOpen())
    			{
    				shelfFragment.closeAllDrawers();
    			}
    		}
    	}
    }
    
    /**
     * Returns true after collapsing the first open store selector footer it finds, so a back press
     * closes one thing at a time; false means no visible footer was open.
     */
    private boolean closeFooterIfNeeded()
    {    	
        FragmentController fragmentController = new FragmentController(mFragmentManager); 

        List<Fragment> visibleFragments = fragmentController.getListOfVisibleFragments();

        for (Fragment fragment : visibleFragments)
        {
            if (! (fragment instanceof ShelfFragment))
            {
                continue;
            }
            
            ShelfFragment shelfFragment = (ShelfFragment) fragment;
            
            StoreSelectorFragment storeSelectorFragment = (StoreSelectorFragment) shelfFragment.getChildFragmentManager().findFragmentById(R.id.frame_contenair_footer);            
            
            if (storeSelectorFragment.isStoreOpen())
            {
                storeSelectorFragment.collapseSwitchStore();
                return true;
            }
        }

        return false;
    }
    
    /**
     * Same pattern for drawers: closes every drawer of the first visible shelf that has one open
     * and reports whether it did.
     */
    private boolean closeSortFilterIfNeeded()
    {    
        FragmentController fragmentController = new FragmentController(mFragmentManager); 

        List<Fragment> visibleFragments = fragmentController.getListOfVisibleFragments();

        for (Fragment fragment : visibleFragments)
        {
            if (! (fragment instanceof ShelfFragment))
            {
                continue;
            }
           
            ShelfFragment shelfFragment = (ShelfFragment) fragment;

            if (shelfFragment.isAnyDrawerOpen())
            {            
                shelfFragment.closeAllDrawers();      
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onSupportNavigateUp()
    {            
        // Up behaves as back; returning isFinishing() reports the navigation as completed only
        // when that press actually ended the activity, not when it just closed a footer or drawer.
        onBackPressed();
        return isFinishing();
    }

    @Override
    public void onBackPressed()
    {   
        // Order matters: an open store footer closes first, then drawers, and the activity is left
        // only when neither was open, so it can take up to three presses to leave.
        if (!closeFooterIfNeeded() && !closeSortFilterIfNeeded())        
        {
            super.onBackPressed();
        }
    }
    
    private void goToRemoteStoreScreen(boolean hasAccount, String accountLogin)
    {
        Intent intent = MslIntentGenerator.Generate(this, ConnectRemoteStoreActivity.class);

        intent.putExtra("HasAccount", hasAccount);
        intent.putExtra("AccountLogin", accountLogin);

        startActivity(intent);
    }
    
    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse)
    {
        // When the base class does not accept the response, this stops and reports false without
        // acting on it.
        if (!super.onMslRequestSuccess(mslCommandResponse))
        {
            return false;
        }

        // Only a remote store account response leads to navigation; other accepted responses just
        // return true.
        if (mslCommandResponse instanceof MslCommandResponseGetRemoteStoreAccount)
        {
            MslCommandResponseGetRemoteStoreAccount mslCommandResponseGetRemoteStoreAccount = (MslCommandResponseGetRemoteStoreAccount) mslCommandResponse;

            goToRemoteStoreScreen(mslCommandResponseGetRemoteStoreAccount.isHasAccount(), mslCommandResponseGetRemoteStoreAccount.getAccountLogin());
        }

        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Catches list changes made while the activity was stopped and not registered as a cache
        // listener.
        updateListRelatedUI(MslGlobals.ActiveListCache.getList());
    }

    private void updateListRelatedUI(MslCommandResponseGetList list)
    {
        // A missing list shows a count of 0.
        int itemsCount = (list != null) ? list.getItemsCount() : 0;
        MslActionBarUtils.updateListActionItemCount(mListActionCounterTv, itemsCount);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		 MenuInflater inflater = getMenuInflater();
	     inflater.inflate(R.menu.check_prices_activity_action_items, menu);
	     
	     // updateListRelatedUI writes into this view, and the view exists only after the menu has
	     // been created.
	     mListActionCounterTv = MslActionBarUtils.setupListActionMenuItem(this, menu);
	     
	     MenuItem goToListMenuItem = menu.findItem(R.id.action_item_go_to_list);
	     
	     if (goToListMenuItem != null)
	     {
	    	 View view = goToListMenuItem.getActionView();
	    	 if (view != null)
	    	 {
	    		 // Clicks on a custom action view do not reach onOptionsItemSelected, so they are
	    		 // sent to onClick here.
	    		 view.setOnClickListener(this);
	    	 }
	     }
		
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId())
		{
			case R.id.action_item_go_to_list:
			{				
				FlowController.getInstance().openList(this);
				break;
			}
		}
	}
	
	 @Override
	    protected MslTrackPageViewEntity getPageViewEntity()
	    {
	        // Page name reported for analytics page views.
	        return new MslTrackPageViewEntity("Generic List/Check Prices");
	    }
	/*
	 * check booleans in pref and show dialog
	 */
	public void showTutorialDialogIfNeeded(FragmentManager fm)
	{
		// Both flags default to true, so when nothing is stored yet, as on first use, each
		// tutorial part is due.
		boolean mShouldShowDialogWitchSwitchStore = LocalStorage.getInstance().getBooleanFromPref("sp_key_navigate_swith_stores", "tutorials_sp", true);
		boolean mShouldShowDialogWitchNextItem = LocalStorage.getInstance().getBooleanFromPref("sp_key_navigate_next_item", "tutorials_sp", true);
		
		if(mShouldShowDialogWitchSwitchStore || mShouldShowDialogWitchNextItem)
		{
			if(mShouldShowDialogWitchSwitchStore)
			{
				// Each flag is cleared before the dialog is shown, so each part appears once; for
				// example, if only the next-item flag is still true, it is cleared and the dialog
				// is created with (false, true).
				LocalStorage.getInstance().putBooleanToPref("sp_key_navigate_swith_stores", false, "tutorials_sp");
			}
			if(mShouldShowDialogWitchNextItem)
			{
				LocalStorage.getInstance().putBooleanToPref("sp_key_navigate_next_item", false, "tutorials_sp");
			}
			
			FooterAndChooseProductTutorialDialogFragment dialogFragment = FooterAndChooseProductTutorialDialogFragment.newInstance(mShouldShowDialogWitchSwitchStore, mShouldShowDialogWitchNextItem);
			dialogFragment.show(fm, "FooterAndChooseProductTutorialDialogFragment");
		}
	}

	@Override
	public void onActiveListUpdated(MslCommandResponseGetList list)
	{
		
		// Called by the active list cache while this activity is registered, between onStart and
		// onStop.
		updateListRelatedUI(list);
		
	}
	
	 @Override
	    public void onStart()
	    {
	        super.onStart();
	        // Adds this activity as a listener on every onStart; onStop takes it off again.
	        registerForActiveListChanges();
	    }
	    
	 @Override
	    protected void onStop()
	    {
	        // Removed before super.onStop() so that list updates stop reaching the activity once
	        // it is stopped.
	        MslGlobals.ActiveListCache.removeActiveListUpdatedListener(this);
	        super.onStop();
	    }
	    
	 private void registerForActiveListChanges()
		{
			MslGlobals.ActiveListCache.addActiveListUpdatedListener(this);
		}
	    
}
