/*
 * Hook for an activity to wire its views once its layout is set.
 */
package com.jalneren.mysuperlist.utils.activity;

public interface Reference {

	/** ------ PUBLIC METHODS ------ **/
	public abstract void setReference();
}
