/*
 * Assembles the alternatives screen for one product from three manually created child fragments
 * stacked in its layout: a product controller for the original item, a title, and the list of
 * suggestions fetched from the server. The product view and mode arrive through the argument
 * bundle. The mode picks the action bar title and is passed on to the title and list fragments.
 * The options menu adds an item that opens the list through FlowController. As a connectivity
 * listener, the fragment asks the list's adapter to redraw its rows whenever the network comes or
 * goes.
 */
package com.jalneren.mysuperlist.alternatives;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.controller.ProductControlFragment;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslActionBarUtils;
import com.jalneren.mysuperlist.offline.IConnectivityListener;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;
import com.jalneren.mysuperlist.utils.controller.IproductView;

public class AlternativeFragment extends MslBaseFragment implements IConnectivityListener {

    public static final String ARGUMENT_PRODUCT_VIEW = "productView";
    public static final String ARGUMENT_ALTERNATIVE_MODE = "alternativeMode";
    public static final String TAG = "AlternativeFragment";

    private IproductView mProductView;
    private View mRootView;
    private AlternativeListFragment mListFragment;
    private int mAlternativeMode;

    /**
     * The product view is stored only when it implements Parcelable. Otherwise the bundle has no
     * entry for it, and updateFieldsFromArgs reads back null.
     */
    public static AlternativeFragment newInstance(IproductView productView, int alternativeMode) {
        AlternativeFragment fragment = new AlternativeFragment();
        Bundle args = new Bundle();
        if (productView instanceof Parcelable) {
            args.putParcelable(ARGUMENT_PRODUCT_VIEW, (Parcelable) productView);
        }
        args.putInt(ARGUMENT_ALTERNATIVE_MODE, alternativeMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mProductView = (IproductView) args.getParcelable(ARGUMENT_PRODUCT_VIEW);
            mAlternativeMode = args.getInt(ARGUMENT_ALTERNATIVE_MODE);
        }
    }

    /**
     * A mode outside the two known cases passes a null title to updateActionBarTitle.
     */
    @Override
    public void setActionBarTitle() {
        String title = null;
        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                title = getString(R.string.swap_and_save_title);
                break;
            case MslConstants.Alternatives.UNAVAILABLE:
                title = getString(R.string.alternative_title);
                break;
        }
        updateActionBarTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked for this fragment, so the swap menu
        // items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three child views are built in the order controller, title, list. Building the list
        // view also starts its suggestion request, which uses the id and quantity of mProductView.
        mRootView = inflater.inflate(R.layout.alternative, null);
        setController(inflater, container, savedInstanceState);
        setTitle(inflater, container, savedInstanceState);
        setList(inflater, container, savedInstanceState);

        setActionBarTitle();

        return mRootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.swap_action_items, menu);
        // The host activity must be MainActivity, and the counter view returned by the menu setup
        // is handed to it.
        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setListActionCounterTv(MslActionBarUtils.setupListActionMenuItem(mainActivity, menu));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_item_go_to_list:
                FlowController.getInstance().openList(getActivity());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The progress bar belongs to this screen's layout and is passed to the list fragment, which
     * shows it while the request runs and hides it afterwards. mProductView must be set at this
     * point, because its id and quantity are read directly.
     */
    private void setList(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout listFrame = (FrameLayout) mRootView.findViewById(R.id.alternative_list_fragment);
        ProgressBar pb = (ProgressBar) mRootView.findViewById(R.id.alternative_list_pb);
        mListFragment = AlternativeListFragment.newInstance(mAlternativeMode
                , mProductView.getProductId()
                , mProductView.getQuantity()
                , pb);
        mListFragment.setContextRef(mRootView.getContext());
        View listView = mListFragment.performManualCreateView(inflater, listFrame);
        listFrame.addView(listView);
    }

    private void setTitle(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout titleFrame = (FrameLayout) mRootView.findViewById(R.id.alternative_title_fragment);
        TitleFragment titleFragment = TitleFragment.newInstance(mAlternativeMode);
        titleFragment.setContextRef(mRootView.getContext());
        View titleView = titleFragment.performManualCreateView(inflater, titleFrame);
        titleFrame.addView(titleView);
    }

    /**
     * Only the sixth and ninth flags are true, unlike the row content that AlternativeAdapter sets
     * up.
     */
    private void setController(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConfigurationController con = new ConfigurationController(false
                , false
                , false
                , false
                , false
                , true
                , false
                , false
                , true
                , false);
        FrameLayout controllerFrame = (FrameLayout) mRootView.findViewById(R.id.alternative_controller_fragment);
        ProductControlFragment controller = ProductControlFragment.newInstance(mProductView, con);
        controller.setContextRef(inflater.getContext());
        View controllerView = controller.performManualCreateView(inflater, controllerFrame);
        controllerFrame.addView(controllerView);
    }

    /**
     * Returns null so this screen sends no page view, and a debug toast names the class instead.
     */
    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
        return null; //Dont send.
    }

    /* START: IConnectivityListener methods */

    @Override
    public void onConnected() {
        // The list's adapter is an AlternativeAdapter only after the request has returned swaps.
        // Before that the instanceof check fails and nothing is redrawn. Notifying makes the list
        // ask for its rows again, and AlternativeAdapter.getView builds new controller fragments
        // for them.
        if (mListFragment != null) {
            ListAdapter adapter = mListFragment.getListView().getAdapter();
            if (adapter instanceof ArrayAdapter) {
                ((ArrayAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDisconnected() {
        // Performs the same redraw as onConnected, this time triggered when the connection is
        // lost.
        if (mListFragment != null) {
            ListAdapter adapter = mListFragment.getListView().getAdapter();
            if (adapter instanceof ArrayAdapter) {
                ((ArrayAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    /* END: IConnectivityListener methods */
}
