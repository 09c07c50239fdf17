/*
 * Gives the check prices pager one ShelfFragment page per generic list entry, in FIND mode. Each
 * page gets its entry's display value, which is also its tab title, and the active list's store
 * id.
 */
package com.jalneren.mysuperlist.genericlist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.rest.entities.data.GenericListItem;
import com.jalneren.mysuperlist.shelves.ShelfFragment;

import java.util.List;

public class GenericCheckPricesAdapter extends FragmentStatePagerAdapter {

    public static final String TAG = "GenericCheckPricesAdapter";
	public GenericCheckPricesAdapter(FragmentManager fm, List<GenericListItem> genericListItems)
	{
		super(fm);
		mGenericListItems = genericListItems;
	}
	
	private List<GenericListItem> mGenericListItems;

	@Override
	public Fragment getItem(int position) { 		
		// Read when each page is created, so pages built before a store change keep the old store
		// until the adapter is replaced.
		int storeId =  MslGlobals.ActiveListCache.getStoreId();
		return ShelfFragment.newInstance(ShelfFragment.EShelfMode.FIND, null, null, storeId, false, null, null, (String)getPageTitle(position), null, 0);
	}

	@Override
	public int getCount() 
	{
		return mGenericListItems.size();
	}
	
	@Override
	public CharSequence getPageTitle (int position)
	{
		return mGenericListItems.get(position).getDisplayValue();
	}

}
