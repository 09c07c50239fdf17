package com.jalneren.mysuperlist.footer;

/**
 * An interface for when the user chooses to group-by/filter by stuff.
 * its used to notify the fragment that implements this interface
 * sort / filter was requested
 */
public interface IFooterSortAndFilter {
    void onSortAndFilterClicked();
}
