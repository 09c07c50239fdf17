/*
 * Declares one callback, onSort, for implementers to react to a sort request.
 */
package com.jalneren.mysuperlist.footer;

public interface IFooterOnSortAndFilter {
    void onSort();
}
