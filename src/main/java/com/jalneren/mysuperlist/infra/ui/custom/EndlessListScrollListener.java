package com.jalneren.mysuperlist.infra.ui.custom;

import android.widget.AbsListView;

/**
 * Calls loadMoreData once when scrolling stops with the last item visible. The subclass must call
 * setIsLoading(false) after loading, or no further call happens.
 */
public abstract class EndlessListScrollListener implements AbsListView.OnScrollListener {
    public static final String TAG = "EndlessListScrollListener";

    private int mCurrentFirstVisibleItem;
    private int mCurrentVisibleItemCount;
    private int mCurrentScrollState;
    private int mTotalItemCount;
    private boolean mIsLoading;

    /* (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.mCurrentScrollState = scrollState;
        // The end check runs only on scroll state changes, not on every onScroll, so loading waits
        // until the list settles.
        this.isScrollCompleted();
    }

    /* (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.mCurrentFirstVisibleItem = firstVisibleItem;
        this.mCurrentVisibleItemCount = visibleItemCount;
        this.mTotalItemCount = totalItemCount;
    }


    /**
     * @return the mIsLoading
     */
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * @param isLoading the mIsLoading to set
     */
    public void setIsLoading(boolean isLoading) {
        this.mIsLoading = isLoading;
    }

    private void isScrollCompleted() {
        // Example: first visible 40 plus 10 visible equals a total of 50, so the end is reached.
        // An empty list has no visible items and never triggers.
        if (mCurrentVisibleItemCount > 0 &&
                ((mCurrentFirstVisibleItem + mCurrentVisibleItemCount) ==
                mTotalItemCount) &&
                mCurrentScrollState == SCROLL_STATE_IDLE
                && !mIsLoading) {
                mIsLoading = true;
                loadMoreData();
        }
    }

    /**
     * Fires when the user scrolls down the page to the end. Should be implementd
     * by the child class to load more data.
     */
    protected abstract void loadMoreData();

}
