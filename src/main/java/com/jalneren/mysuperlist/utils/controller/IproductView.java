/*
 * Describes the product data a product view reads: its name and images, price details, store, and
 * swap, cashback and alternative information. It also covers the product's id and quantity. A
 * second group of methods tracks requests still pending: how many items are queued, whether a
 * request is in transit, and a way to clear that in-transit state.
 */
package com.jalneren.mysuperlist.utils.controller;

import com.jalneren.mysuperlist.rest.entities.data.CashBackInfo;
import com.jalneren.mysuperlist.rest.entities.data.CoolaDataProductItem;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.SwapInfo;

public interface IproductView {
	
	public String getName();
	
	public String getImage();

	public String getFullImage();
	
	public String getTrackingToken();

	public PriceInfo getPriceInfo();

	/**
	 * The total price comes in two forms, a String for display and a double for arithmetic.
	 */
	public String getTotalPrice();
	
	public double getTotalPriceValue();
	
	public int getTotalProducts();

	public CoolaDataProductItem getCoolaData();
	
	public String getStore();
	
	public SwapInfo getSwapInfo();
	
	public boolean hasSwapAndSave();
	
	public boolean hasCashback();
	
	public CashBackInfo getCashBackInfo();
	
	public boolean hasSavvySuggestions();
	
	public boolean hasAlternatives();
	
	public boolean getSavvy();
	
	public boolean isReplaced();
	
	public int getProductId();
	
	public int getQuantity();

	/**
	 * This quantity, together with hasPendingRequest and clearHasRequestInTransit, tracks a
	 * request that has not yet completed.
	 */
	public int getPendingRequestQuantity();
	
	public boolean hasPendingRequest();
	
	public void clearHasRequestInTransit();
	
	public boolean isOnBundleCashbackOffer();
}
