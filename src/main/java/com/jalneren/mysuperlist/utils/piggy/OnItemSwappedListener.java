/*
 * A callback that receives the name of an item once it is swapped.
 */
package com.jalneren.mysuperlist.utils.piggy;

public interface OnItemSwappedListener {
	public void onItemSwapped(String itemName);
}
