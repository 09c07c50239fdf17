package com.jalneren.mysuperlist.infra.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import com.jalneren.mysuperlist.infra.log.MslLogger;

/**
 * This class handles List Management such as restoring the scroll position to the first visible item. From child class the above is accessed through
 * the setListView() method offered by this class so that both the parent and child share the same object at mListView.
 */
public abstract class MslBaseListFragment<T extends ListView> extends MslBaseFragment {

    private static final String STATE_KEY_LIST_STATE = "listState";
    private static final String STATE_KEY_POS_OF_FIRST_ITEM = "posOfFirstItem";
    private static final String STATE_KEY_TOP_OFFSET_OF_FIRST_ITEM = "topOffsetOfFirstItem";

    public static final String TAG = "MslBaseListFragment";

    /**
     * Held only from onActivityCreated until onStart, because the list view is restored at start
     * rather than at creation.
     */
    private Bundle mSavedInstanceState;

    private T mListView;

    private Parcelable mListState;

    // Maintain moving position control variables in case the save mListState is deserialized
    private int mPosOfFirstItem;

    private int mTopOffsetOfFirstItem;



    @Override
    public void onActivityCreated(Bundle bundle) {

        super.onActivityCreated(bundle);

        mSavedInstanceState = bundle;
    }

    @Override
    public void onStart() {

        super.onStart();
        restoreListState(mSavedInstanceState);
        // Cleared so that later restarts restore from the fields saved in onStop, not from a stale
        // bundle.
        mSavedInstanceState = null;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        saveListState(bundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null bundle only updates the fields, so the next onStart can put the scroll position
        // back after the fragment returns.
        saveListState(null);
    }

    public T getListView() {
        return mListView;
    }

    public void setListView(T listView) {
        this.mListView = listView;
    }

    private void saveListState(Bundle bundle) {
        MslLogger.d(TAG, "saveListState(): outState=" + bundle);
        if (mListView != null) {
            mListState = mListView.onSaveInstanceState();
            mPosOfFirstItem = mListView.getFirstVisiblePosition();
            View childView = mListView.getChildAt(0);
            // The pixel top of the first visible child. It is negative when that child is partly
            // scrolled off, and 0 when the list has no children.
            mTopOffsetOfFirstItem = childView != null ? childView.getTop() : 0;

            if (bundle != null) {
                bundle.putParcelable(STATE_KEY_LIST_STATE, mListState);
                bundle.putInt(STATE_KEY_POS_OF_FIRST_ITEM, mPosOfFirstItem);
                bundle.putInt(STATE_KEY_TOP_OFFSET_OF_FIRST_ITEM, mTopOffsetOfFirstItem);
            }
        }
    }

    /**
     *
     * @param bundle
     *            the preserved list state. If null, the last state kept in
     *            memory is restored: listState,posOfFirstItem,topOffsetOfFirstItem
     */
    public void restoreListState(Bundle bundle) {
        MslLogger.d(TAG, "restoreListState(): savedInstanceState=" + bundle);
        if (bundle != null) {
            mListState = bundle.getParcelable(STATE_KEY_LIST_STATE);
            // getInt gives 0 for a missing key, which scrolls to the first item with no offset.
            mPosOfFirstItem = bundle.getInt(STATE_KEY_POS_OF_FIRST_ITEM);
            mTopOffsetOfFirstItem = bundle.getInt(STATE_KEY_TOP_OFFSET_OF_FIRST_ITEM);
        }

        if (mListView != null && mListState != null) {
            mListView.onRestoreInstanceState(mListState);
            // Placed after onRestoreInstanceState so the exact offset wins. For example, position
            // 12 with offset -30 puts item 12 thirty pixels above the list's top edge.
            mListView.setSelectionFromTop(mPosOfFirstItem, mTopOffsetOfFirstItem);
        }

    }
}
