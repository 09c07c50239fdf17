package com.jalneren.mysuperlist.dragsortlistview;

/**
 * The app's name for the drag-sort-listview library's touch controller and float view manager.
 */
public class DragSortController extends com.mobeta.android.dslv.DragSortController {

    public DragSortController(DragSortListView dslv) {
        super(dslv);
    }
}
