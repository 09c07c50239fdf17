/*
 * Swaps the app's main screens in and out of the activity's containers: the list, browse,
 * alternatives, swaps, shelves, shelf and product page. Each public method builds the target
 * fragment and hands it to one of two replace helpers, which first hide the footer for any screen
 * other than the list, then replace the container contents and tell the activity, if it listens,
 * which core fragment is now showing. One shared instance, created lazily by getInstance,
 * remembers the last list fragment so updateList can skip rebuilding a list that is already
 * visible.
 */
package com.jalneren.mysuperlist.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.alternatives.AlternativeFragment;
import com.jalneren.mysuperlist.alternatives.SwapsFragment;
import com.jalneren.mysuperlist.browse.BrowseFragment;
import com.jalneren.mysuperlist.browse.BrowseShelvesFragment;
import com.jalneren.mysuperlist.footer.IFooterController;
import com.jalneren.mysuperlist.general.IMainActivityCoreFragmentChangedListener;
import com.jalneren.mysuperlist.infra.ui.fragment.FragmentController;
import com.jalneren.mysuperlist.infra.ui.fragment.IFragmentController;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.list.GetListFragment;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.productpage.ProductPageFragment;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetPlanogram;
import com.jalneren.mysuperlist.rest.entities.data.SectionItem;
import com.jalneren.mysuperlist.shelves.ShelfFragment;
import com.jalneren.mysuperlist.utils.controller.IproductView;

import java.util.Hashtable;
import java.util.List;

public class ManageFragment {


    private static ManageFragment sInstance = null;
    /**
     * Set only by prepareList; updateList compares it by identity to detect that the list is
     * already on screen.
     */
    private GetListFragment mListFragment;

    public static ManageFragment getInstance() {
        if (sInstance == null)
            sInstance = new ManageFragment();

        return sInstance;
    }

    /**
     * Rebuilds the list only when the visible fragment in the main container is not the remembered
     * list instance; with no visible main fragment, or a different one, a new list is prepared.
     */
    public void updateList(FragmentActivity activity) {
        boolean prepareList = true;

        Fragment curFrag = getCurrentlyVisibleMainFragment(activity.getSupportFragmentManager());
        if (curFrag != null) {
            if (curFrag == mListFragment) {
                prepareList = false;
            }
        }

        if (prepareList)
            prepareList(activity);

    }

    public void prepareList(FragmentActivity activity) {
        mListFragment = new GetListFragment();
        replaceMainFragment(activity, mListFragment, "GetListFragment", true);
    }

    public void browse(FragmentActivity activity, String initialDepartmentNameToOpen) {
        BrowseFragment f = new BrowseFragment();

        // A null, empty or whitespace-only department name leaves the name unset on the fragment.
        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(initialDepartmentNameToOpen)) {
            f.setInitialDepartmentNameToOpen(initialDepartmentNameToOpen);
        }
        replaceMainFragment(activity, f, "BrowseFragment", true);
    }


    public void alternative(FragmentActivity activity, int alternativeMode, IproductView productView) {
        AlternativeFragment alternativeFragment = AlternativeFragment.newInstance(productView, alternativeMode);
        replaceMainFragment(activity, alternativeFragment, "AlternativeFragment", true);

    }

    public void swaps(FragmentActivity activity, int alternativeMode, GetSwap.Swap swaps) {
        SwapsFragment alternativeFragment = SwapsFragment.newInstance(swaps, alternativeMode);
        replaceMainFragment(activity, alternativeFragment, "SwapsFragment", true);

    }

    public void browseShelves(FragmentActivity activity, DepartmentGetPlanogram department, boolean goLeftRight) {
        BrowseShelvesFragment f = BrowseShelvesFragment.newInstance(department);

        // Unlike the other screens, this goes into the shelves-list container and is not added to
        // the back stack; goLeftRight selects the slide animation, otherwise no animation is
        // passed.
        replaceBrowseShelvesFragment(activity, f, "BrowseShelvesFragment", false, goLeftRight);
    }


    public void shelf(FragmentActivity activity, ShelfFragment.EShelfMode mode, String level, String levelTitle, Integer level2ID, boolean isKeyword, Hashtable<String, SectionItem> filtersMap, String sortValue, String findText, String level3ID, int specialStoreID) {
        FragmentManager fragMan = activity.getSupportFragmentManager();
        FragmentController fragController = new FragmentController(fragMan);
        String fragmentTag = "ShelfFragment";
        // The shelf tag is derived from the last back-stack entry: if its name starts with
        // 'ShelfFragment' that name is reused, and every mode except SORT, FILTER and LOAD_MORE
        // appends a dot. For example, a last entry of 'ShelfFragment.' with mode SORT keeps
        // 'ShelfFragment.', while any other mode gives 'ShelfFragment..'. With no entry, or a
        // non-shelf entry, the tag stays plain 'ShelfFragment'.
        FragmentManager.BackStackEntry backstackEntry = fragController.getLastBackStackEntry();
        if (backstackEntry != null && backstackEntry.getName().startsWith("ShelfFragment")) {
            fragmentTag = backstackEntry.getName();
            if (mode != ShelfFragment.EShelfMode.SORT && mode != ShelfFragment.EShelfMode.FILTER && mode != ShelfFragment.EShelfMode.LOAD_MORE) {
                fragmentTag += '.'; // a new shelf level gets a distinct back stack name
            }
        }

        ShelfFragment shelfFragment = ShelfFragment.newInstance(mode, level, levelTitle, level2ID, isKeyword, filtersMap, sortValue, findText, level3ID, specialStoreID);

        replaceMainFragment(activity, shelfFragment, fragmentTag, true);
    }

    public void productPage(FragmentActivity activity, int mode, Object id) {
        productPage(activity, mode, id, null);
    }

    public void productPage(FragmentActivity activity, int mode, Object id, String storeID) {

        FragmentManager fragMan = activity.getSupportFragmentManager();

        ProductPageFragment productPageFragment = (ProductPageFragment) fragMan.findFragmentByTag("ProductPageFragment");

        productPageFragment = ProductPageFragment.newInstance(mode, id, storeID);
        replaceMainFragment(activity, productPageFragment, "ProductPageFragment", true);
    }

    /**
     * Footer handling runs before the replace; afterwards the activity is notified with the new
     * fragment, only if it implements the listener interface.
     */
    private void replaceMainFragment(FragmentActivity activity, Fragment fragment, String tag, boolean addToBS) {
        showOrHideFooter(activity, tag);
        FragmentManager fragMan = activity.getSupportFragmentManager();
        FragmentController fragController = new FragmentController(fragMan);
        fragController.replaceFragment(fragment, fragMan, R.id.main_fragment_container, tag, addToBS, null);

        if (activity instanceof IMainActivityCoreFragmentChangedListener) {
            ((IMainActivityCoreFragmentChangedListener) activity).onCoreFragmentChanged(fragment);
        }
    }


    private void replaceBrowseShelvesFragment(FragmentActivity activity, Fragment fragment, String tag, boolean addToBS, boolean goLeftRight) {
        showOrHideFooter(activity, tag);
        FragmentManager fragMan = activity.getSupportFragmentManager();

        FragmentController fragController = new FragmentController(fragMan);
        fragController.replaceFragment(fragment, fragMan, R.id.frame_container_shelves_list, tag, addToBS, goLeftRight ? IFragmentController.AnimationType.SLIDE_RIGHT_LEFT : null);

        if (activity instanceof IMainActivityCoreFragmentChangedListener) {
            ((IMainActivityCoreFragmentChangedListener) activity).onCoreFragmentChanged(fragment);
        }
    }

    /**
     * Only ever hides: for 'GetListFragment' nothing is called, so the footer keeps whatever state
     * it had.
     */
    private void showOrHideFooter(FragmentActivity activity, String tag) {
        if (!tag.equals("GetListFragment")) {
            if (activity instanceof IFooterController) {
                ((IFooterController) activity).onHideFooter();
            }
        }
    }

    /**
     * Returns the first visible fragment whose container id is the main container, or null when
     * none is visible there; fragments in other containers, such as the shelves list, are ignored.
     */
    public Fragment getCurrentlyVisibleMainFragment(final FragmentManager fm) {
        Fragment curFrag = null;
        FragmentController fragController = new FragmentController(fm);
        List<Fragment> listOfVisibleFrags = fragController.getListOfVisibleFragments();
        for (Fragment frag : listOfVisibleFrags) {
            if (frag.getId() == R.id.main_fragment_container) {
                curFrag = frag;
                break;
            }
        }
        return curFrag;
    }
}
