/*
 * Wraps Android support-library fragment transactions and back-stack queries behind one
 * controller. The add, replace and remove calls each funnel into executeFragmentTransaction, which
 * sets a transition or custom animation, applies the operation, may add it to the back stack under
 * the tag, commits, and can then flush pending transactions. The back-stack methods (dismiss,
 * collapse, clear, counts and visible-fragment lookups) work on the FragmentManager held from
 * construction. Transactions instead use the FragmentManager passed to each call, so the two
 * managers may differ.
 */
package com.jalneren.mysuperlist.infra.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.ui.animation.ITransitionAnimationHandler;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentController implements IFragmentController, ITransitionAnimationHandler {

	public static final String TAG = "FragmentController";

	/**
	 * If set to true then pending Fragment transactions will be executed
	 * immediately on {@link FragmentManager} after {@link FragmentTransaction#commit} is called.
	 */
	private boolean mExecutePendingTransactions;
	
	/**
	 * The FragmentManager of the fragment that owns the cycle (the one where fragment transactions
	 * are to take place).  
	 */
	private FragmentManager mFragmentManager;
	
    /**
     * Constructor that sets to automatically executing any pending transactions immediately
     * once it is executed explicitly via {@link FragmentTransaction#commit}.
     *
     * @param fragmentManager The fragment manager of the fragment that owns the fragment transactions
     */
    public FragmentController(FragmentManager fragmentManager) {
        // Passes true, so every commit made through an instance built this way is executed
        // synchronously before the call returns.
        this(fragmentManager, true);
    }
	
    /**
	 * @param fragmentManager The fragment manager of the fragment that owns the fragment transactions
	 * @param executePendingTransactions if set to true then pending Fragment transactions will be executed
	 * immediately on {@link FragmentManager} after {@link FragmentTransaction#commit} is called.
	 */
	public FragmentController(FragmentManager fragmentManager, boolean executePendingTransactions) {
		
        // The stored manager is read only by the back-stack and visible-fragment methods; the add,
        // replace and remove calls use the manager given to them.
        this.mFragmentManager = fragmentManager;
        this.mExecutePendingTransactions = executePendingTransactions;

	}
	
	
	@Override
	public void replaceFragment(Fragment fragmentToReplace, FragmentManager fragmentManager, 
			int destContainerViewId, String tag, boolean addToBackStack, AnimationType animationType, 
			boolean isAllowStateLoss) {
		
		// The tag is used both as the fragment's tag and, when addToBackStack is true, as the
		// back-stack entry name, which is what dismissUpToFragmentByTag and the collapse methods
		// match on.
		executeFragmentTransaction(fragmentToReplace, fragmentManager, FragmentTransactionType.REPLACE, 
				destContainerViewId, tag, addToBackStack, animationType, isAllowStateLoss);

	}

	public void replaceFragment(Fragment fragmentToReplace, FragmentManager fragmentManager, 
			int destContainerViewId, String tag, boolean addToBackStack, AnimationType animationType) {

		// Overloads without the state-loss flag pass false, so they always use plain commit, which
		// throws IllegalStateException if the host state has already been saved.
		executeFragmentTransaction(fragmentToReplace, fragmentManager, FragmentTransactionType.REPLACE, 
				destContainerViewId, tag, addToBackStack, animationType, false);
	}

	@Override
	public void removeFragment(Fragment fragmentToRemove, FragmentManager fragmentManager, AnimationType animationType, 
				boolean isAllowStateLoss) {
		
	      // A remove needs no container or tag, so -1 and null are passed; removals made here are
	      // never added to the back stack.
	      executeFragmentTransaction(fragmentToRemove, fragmentManager, FragmentTransactionType.REMOVE, -1, null,
	              false/*addToBackStack*/, animationType, isAllowStateLoss);
	}

	public void removeFragment(Fragment fragmentToRemove, FragmentManager fragmentManager, AnimationType animationType) {
		
	      executeFragmentTransaction(fragmentToRemove, fragmentManager, FragmentTransactionType.REMOVE, -1, null,
	              false/*addToBackStack*/, animationType, false);
	}

	@Override
	public void addFragment(Fragment fragmentToAdd, FragmentManager fragmentManager, 
			int destContainerViewId, String tag, boolean addToBackStack, AnimationType animationType,
			boolean isAllowingStateLoss) {
		
	        executeFragmentTransaction(fragmentToAdd, fragmentManager, FragmentTransactionType.ADD, 
	                destContainerViewId, tag, addToBackStack, animationType, isAllowingStateLoss);
	 }

	
	public void addFragment(Fragment fragmentToAdd, FragmentManager fragmentManager, 
			int destContainerViewId, String tag, boolean addToBackStack, AnimationType animationType) {
		
	        executeFragmentTransaction(fragmentToAdd, fragmentManager, FragmentTransactionType.ADD, 
	                destContainerViewId, tag, addToBackStack, animationType, false);
 }


	@Override
	public void displayDialogFragment(DialogFragment dialogFragment,
			Bundle inputData, MslDialogFragment.DialogResultCallback dialogResultCallback,
			Fragment callbackFragment, String tag) {
    }

	
	public void displayDialogFragment(Bundle inputData, MslDialogFragment.DialogResultCallback dialogResultCallback, Fragment callbackFragment,
			String tag) {
		
		displayDialogFragment(null, inputData, dialogResultCallback, callbackFragment, tag);
		
	}

	@Override
	public boolean dismissLast() {
		// Returns false when the stack is empty and nothing was popped.
		return mFragmentManager.popBackStackImmediate();
	}

	@Override
	public boolean dismissUpToFragmentByTag(String tag) {
		// Pops every entry above the newest entry named tag, and that entry itself because of the
		// inclusive flag.
		return mFragmentManager.popBackStackImmediate(tag,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

	}

	@Override
	public boolean collapseTopBackStackEntriesOfSameType(boolean isAllowDismissLastEntry) {
		// Works through a second controller over the same manager, which is built with pending
		// execution enabled; an empty back stack counts as already collapsed and returns true.
		FragmentController fragmentController = new FragmentController(mFragmentManager);
		FragmentManager.BackStackEntry lastBackStackEntry = fragmentController.getLastBackStackEntry();		
		if (lastBackStackEntry == null) {
			return true;
		}
		return fragmentController.collapseTopBackStackEntriesOfSameType(lastBackStackEntry.getName(), isAllowDismissLastEntry);
	}
	
	/**
	 * 
	 * @param fragmentNameToCollapse
	 * @param isAllowDismissTopEntry if true then also the first entry of the given type 
	 * will be dismissed despite it's on top of a different type entry.
	 * @return true iff all the popped entries were popped successfully
	 */
	private boolean collapseTopBackStackEntriesOfSameType(String fragmentNameToCollapse, boolean isAllowDismissTopEntry) {
		
		// Walks from the top entry down and pops while names match, using JavaUtils.equals to
		// compare them. With names [A, B, B, B] and isAllowDismissTopEntry false, the two upper B
		// entries are popped and [A, B] remains; with true, [A] remains. If the matching run
		// reaches index 0, the i - 1 >= 0 check fails there, and that bottom entry is popped as
		// well.
		boolean isAllTopSameEntriesPopped = true;

		int numOfBackStackEntries = mFragmentManager.getBackStackEntryCount();
		for (int i = numOfBackStackEntries - 1; i >= 0; i--) {
			FragmentManager.BackStackEntry backStackEntry = mFragmentManager.getBackStackEntryAt(i);
			if (JavaUtils.equals(backStackEntry.getName(), fragmentNameToCollapse)) {
				
				// pop only other entries of the same type and keep the first one on top
				if (isAllowDismissTopEntry == false && i - 1 >= 0) {
					
					FragmentManager.BackStackEntry prevBackStackEntry = mFragmentManager.getBackStackEntryAt(i - 1);
					if (JavaUtils.equals(prevBackStackEntry.getName(), fragmentNameToCollapse) == false) {
						// The next entry down has a different name, so this entry is the last of
						// its run and is kept.
						break;
					}

				}			
				// Popping removes the entry at index i, so the next pass at i - 1 reads the new
				// top; a single failed pop turns the result false, but the loop keeps going.
				isAllTopSameEntriesPopped &= mFragmentManager.popBackStackImmediate();
			} else {
				break;
			}
		}
		return isAllTopSameEntriesPopped;
	}
	

	@Override
	public FragmentManager.BackStackEntry getLastBackStackEntry() {
		int numOfBackStackEntries = mFragmentManager.getBackStackEntryCount();
		// Returns null on an empty stack; the public collapse method relies on that.
		return numOfBackStackEntries > 0 ? mFragmentManager.getBackStackEntryAt(numOfBackStackEntries - 1) : null;
	}
	
	@Override
	public int getBackStackEntryCount() {
		return mFragmentManager.getBackStackEntryCount();
	}

	@Override
	public boolean clearBackStackEntries() {
		// Stays false when the stack is already empty.
		boolean isAllBackStackEntriesPopped = false;
		
		int numOfBackStackEntries = mFragmentManager.getBackStackEntryCount();
		if (numOfBackStackEntries > 0) {
			FragmentManager.BackStackEntry backStackEntry = mFragmentManager.getBackStackEntryAt(0);
			// Popping inclusively by the id of the bottom entry clears the whole stack in one
			// call.
			isAllBackStackEntriesPopped = mFragmentManager.popBackStackImmediate(backStackEntry.getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		
		return isAllBackStackEntriesPopped;
	}

	@Override
	public FragmentManager getFragmentManager() {
		return mFragmentManager;
	}

	@Override
	public List<Fragment> getListOfVisibleFragments() {
		
		List<Fragment> fragments = mFragmentManager.getFragments();
		// Always returns a new list, even when the manager returns null or holds null slots.
		List<Fragment> visibleFragments = new ArrayList<Fragment>();
		
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null && fragment.isVisible()) {
					visibleFragments.add(fragment);
				}
			}
		}
		
		return visibleFragments;
	}
	
	@Override
	public Fragment getCurrentVisibleFragment() {
		Fragment currVisibleFragment = null;
		List<Fragment> listOfVisibleFragments =  getListOfVisibleFragments();
		if(JavaUtils.isNotNullNotEmpty(listOfVisibleFragments)) {
			// Picks the visible fragment that comes last in the manager's list order.
			currVisibleFragment = listOfVisibleFragments.get(listOfVisibleFragments.size() - 1);
		}
		return currVisibleFragment;
	}

	 private void executeFragmentTransaction(Fragment fragmentToActOn,
	            FragmentManager fragmentManager, FragmentTransactionType type,
	            int destContainerViewId, String tag, boolean addToBackStack,
	            AnimationType animationType, boolean isAllowStateLoss) {

	        // Animation settings must be set before the operation is added and the transaction
	        // committed.
	        FragmentTransaction ft = fragmentManager.beginTransaction();

	   		if (animationType != null) {
	   			if (animationType == AnimationType.OPEN) {
					ft.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN );	           
				} else if (animationType == AnimationType.CLOSE) {
					ft.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_CLOSE );
				} 
	   			else if (animationType == AnimationType.SLIDE_TOP_DOWN || animationType == AnimationType.FADE || animationType == AnimationType.FLIP 
				) {
                    // no animation is applied for these types
	            }
                else if (animationType == AnimationType.SLIDE_RIGHT_LEFT) {
                    // The enter animation is set with 0 as the exit, so the outgoing fragment
                    // leaves without animation.
                    ft.setCustomAnimations(R.anim.right_to_left, 0);
                }
                else if (animationType == AnimationType.SLIDE_LEFT_RIGHT) {
                    ft.setCustomAnimations(R.anim.left_to_right, 0);
                }

	   		}
						

	        // Types other than ADD, REPLACE and REMOVE add no operation, so such a transaction
	        // commits empty.
	        if (type == FragmentTransactionType.ADD) {
	            ft.add(destContainerViewId, fragmentToActOn, tag);
	        } else if (type == FragmentTransactionType.REPLACE) {
	            ft.replace(destContainerViewId, fragmentToActOn, tag);
	        } else if (type == FragmentTransactionType.REMOVE) {
	            ft.remove(fragmentToActOn);
	        }

	        if (addToBackStack) {
	            // The entry takes the tag as its name, which is why a null tag gives an unnamed
	            // entry that tag lookups cannot find.
	            ft.addToBackStack(tag);
	        }
	        // commitAllowingStateLoss lets the commit go through after state is saved, but the
	        // change can be lost if the host is recreated.
	        if (isAllowStateLoss) {
	            ft.commitAllowingStateLoss();
	        } else {
	            ft.commit();
	        }
	        if (mExecutePendingTransactions) {
	            // Runs on the manager passed in, not on the stored one, so a later back-stack
	            // query on either sees the change at once.
	            fragmentManager.executePendingTransactions();
	        }

	    }
	
}
