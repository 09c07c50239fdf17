package com.jalneren.mysuperlist.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the drag-sort-listview library's list (com.mobeta.android.dslv), with its
 * listener types.
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DropListener extends com.mobeta.android.dslv.DragSortListView.DropListener {
    }

    public interface RemoveListener extends com.mobeta.android.dslv.DragSortListView.RemoveListener {
    }
}
