package com.jalneren.mysuperlist.infra.ui.fragment;

/**
 * An interface for fragments that contain a drawer.
 *
 */
public interface IDrawerFragment  {
	
	/**
	 * Close all open drawers.
	 */
	void closeAllDrawers();
	
	/**
	 * Check whether some drawer is opened or not
	 *
	 * @return True if there is an opened drawer, false if there's no opened drawer.
	 */
	boolean isAnyDrawerOpen();

}
