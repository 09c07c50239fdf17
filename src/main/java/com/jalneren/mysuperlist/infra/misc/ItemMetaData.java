/*
 * Mutable holder pairing a pending-request flag with a requested quantity for an item. Both values
 * are set in the constructor and can be changed through setters. There is no validation, so the
 * quantity can be any int, including zero or negative.
 */
package com.jalneren.mysuperlist.infra.misc;

public class ItemMetaData {
    private boolean mHasPendingRequest;
    private int mRequestedQuantity;

    public ItemMetaData(boolean hasPendingRequest, int requestedQuantity) {
        mHasPendingRequest = hasPendingRequest;
        mRequestedQuantity = requestedQuantity;
    }

    public boolean hasPendingRequest() {
        return mHasPendingRequest;
    }

    public void setHasPendingRequest(boolean hasPendingRequest) {
        mHasPendingRequest = hasPendingRequest;
    }

    public int getRequestedQuantity() {
        return mRequestedQuantity;
    }

    public void setRequestedQuantity(int requestedQuantity) {
        mRequestedQuantity = requestedQuantity;
    }
}
