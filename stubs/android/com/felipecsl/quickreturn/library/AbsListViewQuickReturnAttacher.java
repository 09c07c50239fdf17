// Stand-in for the QuickReturn library's list attacher: slides its target views with the list's scroll and passes scroll and click events on.
package com.felipecsl.quickreturn.library;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class AbsListViewQuickReturnAttacher extends QuickReturnAttacher implements AbsListView.OnScrollListener {

    private final AbsListView mListView;
    private final List<AbsListView.OnScrollListener> mScrollListeners = new ArrayList<>();
    private final List<View> mTargets = new ArrayList<>();
    private final List<Integer> mTargetRanges = new ArrayList<>();
    private int mLastScrollY;

    public AbsListViewQuickReturnAttacher(AbsListView listView) {
        mListView = listView;
        listView.setOnScrollListener(this);
    }

    @Override
    public void addTargetView(View view, int position, int viewHeight) {
        mListView.setClipToPadding(false);
        if (position == POSITION_TOP) {
            mListView.setPadding(mListView.getPaddingLeft(), mListView.getPaddingTop() + viewHeight,
                    mListView.getPaddingRight(), mListView.getPaddingBottom());
            mTargetRanges.add(-viewHeight);
        } else {
            mListView.setPadding(mListView.getPaddingLeft(), mListView.getPaddingTop(),
                    mListView.getPaddingRight(), mListView.getPaddingBottom() + viewHeight);
            mTargetRanges.add(viewHeight);
        }
        mTargets.add(view);
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : mScrollListeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : mScrollListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        View first = view.getChildAt(0);
        if (first == null) {
            return;
        }
        // Takes every row to be as tall as the first visible one, so with rows of mixed height the
        // offset drifts; the library instead uses its QuickReturnAdapter's row measurements for
        // this.
        int scrollY = firstVisibleItem * first.getHeight() - first.getTop();
        int dy = scrollY - mLastScrollY;
        mLastScrollY = scrollY;
        for (int i = 0; i < mTargets.size(); i++) {
            int range = mTargetRanges.get(i);
            View target = mTargets.get(i);
            float translation = target.getTranslationY() + (range < 0 ? -dy : dy);
            target.setTranslationY(Math.max(Math.min(0, range), Math.min(Math.max(0, range), translation)));
        }
    }
}
