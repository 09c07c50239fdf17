package com.jalneren.mysuperlist.infra.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The interface of the FragmentController
 *
 */
public interface IFragmentController {
	
	/**
	 * FragmentController acts only on ADD, REPLACE and REMOVE; the other values perform no
	 * fragment operation there.
	 */
	public enum FragmentTransactionType {
        ADD, REMOVE, ATTACH, DETACH, SHOW, HIDE, REPLACE
    };

    /**
     * In FragmentController, OPEN and CLOSE map to the platform transitions. SLIDE_RIGHT_LEFT and
     * SLIDE_LEFT_RIGHT set a custom enter animation only. SLIDE_TOP_DOWN, FADE and FLIP apply no
     * animation.
     */
    public enum AnimationType { SLIDE_TOP_DOWN, FADE, OPEN, CLOSE, FLIP, SLIDE_RIGHT_LEFT, SLIDE_LEFT_RIGHT };
    
	/**
	 * Replace the fragment hosted in the given container with the given fragment
	 * 
     * @param fragmentToReplace The fragment to put in the container
     * @param fragmentManager The FragmentManager to use to execute the FragmentTransaction
     * @param destContainerViewId The Id of the container to use for hosting the replacement fragment
     * @param tag The tag to associate with the FragmentTransaction
     * @param addToBackStack Whether to add the FragmentTransaction to the back stack or not.
     * @param animationType The animation type. 
     * @param isAllowStateLoss A flag to use {@link FragmentTransaction#commitAllowingStateLoss()}
     */
    public void replaceFragment(Fragment fragmentToReplace, FragmentManager fragmentManager,
            int destContainerViewId, String tag, boolean addToBackStack, AnimationType animationType, boolean isAllowStateLoss);

    /**
     * Remove the given fragment using the given FragmentManager
     *
     * @param fragmentToRemove The fragment to remove
     * @param fragmentManager The FragmentManager to use to execute the FragmentTransaction 
     * @param animationType The animation type
    * @param isAllowStateLoss A flag to use {@link FragmentTransaction#commitAllowingStateLoss()}
     */
    public void removeFragment(Fragment fragmentToRemove, FragmentManager fragmentManager, 
            AnimationType animationType, boolean isAllowStateLoss);
    
    /**
     * Add the given fragment using the given FragmentManager
     *
     * @param fragmentToAdd The fragment to add
     * @param fragmentManager The FragmentManager to use to execute the FragmentTransaction
     * @param destContainerViewId The Id of the container to use for hosting the replacement fragment
     * @param tag The tag to associate with the FragmentTransaction
     * @param addToBackStack Whether to add the FragmentTransaction to the back stack or not.
     * @param animationType The animation type.
     * @param isAllowStateLoss A flag to use {@link FragmentTransaction#commitAllowingStateLoss()}
     */
    public void addFragment(Fragment fragmentToAdd, FragmentManager fragmentManager, 
    		int destContainerViewId, String tag, boolean addToBackStack, AnimationType animationType, 
    		boolean isAllowStateLoss);
    
    public void displayDialogFragment(DialogFragment dialogFragment, Bundle inputData,
			MslDialogFragment.DialogResultCallback dialogResultCallback, Fragment callbackFragment, String tag);
    
    /**
    * Dismiss the last entry on the back stack
    * 
    * @return true if there was an entry to dismiss and it was popped, false otherwise
    */
    public boolean dismissLast();
    
    /**
     * Dismiss all entries on the back-stack up to and including the one with the given <code>tag</code>.
     *
     * @param tag The tag identifying the back stack entry with which the dismiss operation should end with
     *
     * @return <true> if something was popped; <false> if no operation was performed
     */
   public boolean dismissUpToFragmentByTag(String tag);
   
	/**
	 * 
	 * @param isAllowDismissLastEntry
	 *            true iff to allow even collapsing also last entry of the same
	 *            type.
	 * @return true iff all entries were collapsed successfully
	 */
	public boolean collapseTopBackStackEntriesOfSameType(boolean isAllowDismissLastEntry);
	
	/**
	 * Returns null when the back stack is empty.
	 */
	public FragmentManager.BackStackEntry getLastBackStackEntry();
	
	public int getBackStackEntryCount();
   
    /**
     * Clears the entire back stack 
     */
    public boolean clearBackStackEntries();
    
	/**
	 * Returns the manager the controller was built with. Back stack queries use it, not the
	 * manager passed to add, replace or remove.
	 */
	public FragmentManager getFragmentManager();
	
	/**
	 * Never null. Empty when no fragment is visible, and null slots from the manager are skipped.
	 */
	public List<Fragment> getListOfVisibleFragments();

	/**
	 * Returns null when no fragment is visible, otherwise the last visible fragment in the
	 * manager's list order.
	 */
	public Fragment getCurrentVisibleFragment();

}
