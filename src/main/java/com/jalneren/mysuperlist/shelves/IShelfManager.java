package com.jalneren.mysuperlist.shelves;

import java.util.ArrayList;

/**
 * This interface describes the managing capabilities which the shelf fragments and adapters needs
 *
 */
public interface IShelfManager {

    /**
     * Returns the current selected sort item position.
     * Should return '-1' if there's no currently selected sort.
     */
    int getSelectedSort();

    /**
     * The refine bar's clear button calls this with 0 right after setting the sort type to
     * "Relevance". Use -1 to mean no selected sort, as getSelectedSort() reports it.
     */
    void setSelectedSort(int selectedSortPosition);

    /** Returns the selected sort StringBuffer */
    StringBuffer getSelectedSortText();

    /**
     * If getSelectedSort() returns '-1', which means there's no currently selected sort, then this
     * shouldn't be used.
     */
    String getShelfSortType();

    /** Returns the filter conditions that should be applied to the shelf server request */
    ArrayList<ShelfFilterCondition> getShelfFilterConditions();

    /**
     * Returns if there is any sort or filter.
     * Returns true if there is an active sort or filter.
     * Returns false otherwise.
     */
    boolean hasSortOrFilter();

    /**
     * Updates the filter params that should be used for shelf requests.
     * If no filters are to be used then a call to this method should be done with an empty filter
     * conditions list
     */
    void updateShelfFilterParams(ArrayList<ShelfFilterCondition> shelfFilterConditionsArrayList, int storeId);


    /** Resets all sort/ filter indicators */
    void clearSortAndFilterText();

    /**
     * Executes a request for a shelf products list.
     * It's up to the implementation to decide whether to execute the request immediately or to wait
     * for some event (e.g. user releases the dragging scroll) before executing the request.
     * @param isClickedByUser true if called as a result of the user clicking on read more products.
     * false if the request isn't result of the user explicitly asking for more products (e.g. user
     * opens the shelf for the first time)
     * @return true if canceled the request.
     *      false if the request was executed immediately or no prev request has been cancelled.
     */
    boolean executeShelfRequest(ShelfFragment.EShelfMode shelfMode, boolean isClickedByUser);

    /** Returns the initial shelf mode when creating the shelf fragment */
    ShelfFragment.EShelfMode getInitialShelfMode();

    /** Returns whether there's any filter conditions that are being applied */
    boolean hasFilter();

    /**
     * Sets the sort type sent with shelf requests for the given store. The refine bar's clear
     * button passes "Relevance" here after clearing the filters and before executing a new
     * request.
     */
    void updateShelfSortParams(String sortType, int storeId);
}
