package com.jalneren.mysuperlist.productpage;

/**
 * Implemented by screens that switch to the tab at a given index.
 */
public interface UpdateTab 
{
	/**
	 * Update the tab displayed.
	 * @param tabIndex The index of the tab.
	 */
	public void onUpdateTab(int tabIndex);
}
