package com.jalneren.mysuperlist.search;

/**
 * Interface to control search view behaviour.
 */
public interface ISearchViewController {

	/**
	 * Implementers open or close their own search view when asked.
	 */
	void expandSearchView();

	void collapseSearchView();
}
