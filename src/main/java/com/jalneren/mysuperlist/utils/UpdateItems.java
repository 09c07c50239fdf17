/*
 * Immutable value holding one item update: a product id, a quantity and a scratched flag. All
 * three are set once in the constructor and read only through getters.
 */
package com.jalneren.mysuperlist.utils;

public class UpdateItems{

	/** ------- MEMBERS ------- **/
	private int mProductId;
	private int mQuantity;
	private boolean isScratched;

	/** ------- CONSTRUCTORS ------- **/
	public UpdateItems(int productId, int quantity, boolean isScratched){

		mProductId = productId;
		mQuantity = quantity;
		this.isScratched = isScratched;
	}

	/** ------- PUBLIC METHODS ------- **/
	public int getProductId() {

		return mProductId;
	}
	
	public int getQuantity() {

		return mQuantity;
	}

	public boolean isScratched(){
		
		return isScratched;
	}
}
