/*
 * Supplies the search view that the autocomplete base class needs, taking it from the options
 * menu's search item once MslSearchManager has configured that item. The item is known only after
 * onCreateOptionsMenu runs, so before then getSearchView returns null.
 */
package com.jalneren.mysuperlist.search;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.jalneren.mysuperlist.R;

public abstract class MslSearchFragmentActivity extends MslAutoCompleteFragmentActivity {

    /**
     * Search menu item
     */
    private MenuItem mSearchMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mSearchMenuItem = menu.findItem(R.id.action_view_search);

        MslSearchManager.getInstance().configureSearchView(mSearchMenuItem);
        return super.onCreateOptionsMenu(menu);
    }


    /** get the search menu item */
    protected MenuItem getSearchMenuItem() {
        return mSearchMenuItem;
    }

    @Override
    protected SearchView getSearchView() {
        // The action view is cast to the support SearchView. A null menu item yields null instead
        // of a lookup.
        SearchView searchView = mSearchMenuItem != null ? (SearchView) MenuItemCompat.getActionView(mSearchMenuItem)
                                                       : null;
        return searchView;
    }
}
