package com.jalneren.mysuperlist.shelves;

/**
 * When the active list is updated from that activity
 */
public interface OnUpdateActiveListListener {

    /**
     * Called after the active list has been updated.
     */
    void onUpdateActiveList();

}
