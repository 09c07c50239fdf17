/*
 * Shows the store-switch options for the active list in a list that fills most of the fragment,
 * with a tappable empty area below it that asks the parent fragment to collapse the view. Options
 * first come from the creation arguments, then get replaced whenever the active-list cache
 * notifies this fragment, which listens only between onStart and onStop. Tapping the list's
 * current store starts the order-online flow. Tapping another store sends one request that
 * switches the store and reloads the list. When the list response arrives, it is cached, the host
 * activity is told, and a shopping-environment request follows.
 */
package com.jalneren.mysuperlist.switchliststore;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.genericlist.CheckPricesActivity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.list.switchstore.ISwitchStoreController;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV2Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSwitchListStore;
import com.jalneren.mysuperlist.shelves.OnUpdateActiveListListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

/**
 * Switch Store Expandable
 * control.
 */
public class SwitchStoreExpandedFragment extends MslBaseFragment implements View.OnClickListener,MslGlobals.ActiveListCache.IActiveListUpdatedListener {

    public static final String TAG = "SwitchStoreExpandedFragment";
    /**
     * Argument key for the boolean read in updateFieldsFromArgs; a missing key reads as false, so
     * the fragment then behaves as not opened from a shelf.
     */
    private static final String FROM_SHELF_FRAGMENT = "isFromShelfFragment";

    public static final String ARGUMENT_STORE_OPTIONS = "storeOptions";

    private ListView mSwitchStoreList;
    private SwitchStoreAdapter mSwitchStoreAdapter;
    /**
     * Chooses which host activity is told after a new list arrives: the active-list listener when
     * false, the check-prices activity when true.
     */
    private boolean mIsFromShelfFragment;

    /**
     * Cache keys given to the async task manager, so a result or failure can be matched to the
     * request that produced it.
     */
    private enum ERequestKeys {
        SWITCH_LIST_STORE_AND_GET_LIST,
        GET_SHOPPING_ENV,
    }

    /**
     * A switch-store response needs no work here; only a get-list response updates the cache,
     * notifies the activity and chains the next request. True is returned for every response.
     */
    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        MslLogger.d(TAG, "--> onMslRequestSuccess()");

        Activity activityContext = null;

        if (mslCommandResponse instanceof MslCommandResponseSwitchListStore) {
            // Nothing to do for the switch response itself
        } else if (mslCommandResponse instanceof MslCommandResponseGetList) {
            // The cache is set before the activity is notified, so the cached list is already
            // current when the activity reacts.
            MslGlobals.ActiveListCache.setList((MslCommandResponseGetList) mslCommandResponse);
            activityContext = getActivity();
            // If the host activity does not implement the matching interface, nothing is notified,
            // but the cache update and the follow-up request still happen.
            if (!mIsFromShelfFragment) {
                if (activityContext instanceof OnUpdateActiveListListener) {
                    ((OnUpdateActiveListListener) activityContext).onUpdateActiveList();

                }
            } else {
			/* Update prices */
                if (activityContext instanceof CheckPricesActivity) {
                    ((CheckPricesActivity) activityContext).onGenericPricesStoreChanged();
                }
            }
            // The shopping environment is only requested after a list response, so it reflects the
            // store that list now has.
            executeGetShoppingEnvironmentRequest();
        }

        return true;
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();

        // Without arguments the flag keeps its default of false.
        if (args != null) {
            mIsFromShelfFragment = args.getBoolean(FROM_SHELF_FRAGMENT);
        }
    }

    @Override
    protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
        MslLogger.d(TAG, "--> onMslRequestFailure()");

        // False is returned whatever the request key is.
        if (MainActivity.ERequestKeys.GET_REMOTE_STORE_ACCOUNT != requestCacheKey) {
            if (ERequestKeys.SWITCH_LIST_STORE_AND_GET_LIST == requestCacheKey) {}
        }
        return false;
    }

    /**
     * The options are stored as a parcelable list under ARGUMENT_STORE_OPTIONS, so getOptions can
     * rebuild them from the arguments later.
     */
    public static SwitchStoreExpandedFragment newInstance(
            ArrayList<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions> options,
            boolean isFromShelfFragment) {
        final SwitchStoreExpandedFragment fragment = new SwitchStoreExpandedFragment();

        final Bundle args = new Bundle();
        args.putParcelableArrayList(ARGUMENT_STORE_OPTIONS, options);
        args.putBoolean(FROM_SHELF_FRAGMENT, isFromShelfFragment);
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Each resume scrolls the list back to its first item after any header.
        mSwitchStoreList.setSelectionAfterHeaderView();
        //if there is no internet connection, close the switch store view.
        if (!MslGlobals.Mode.sIsOnline ) {
            collapseSwitchStore();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the empty space below the list is wired to this listener; other ids fall through
        // with no action.
        switch (v.getId()) {
            case R.id.empty_space_view:
                collapseSwitchStore();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.switch_store_expandable, container, false);

        mSwitchStoreList = (ListView) view.findViewById(R.id.switch_store_listview_root);

        // The flag must be read here, before the click listeners below can start requests whose
        // results depend on it.
        updateFieldsFromArgs();

        final View emptySpaceView = view.findViewById(R.id.empty_space_view);

        // Splits the root height between the list and the empty space once real bounds exist. A
        // pass with all edges at zero is ignored. For a measured height of 999 px, the list gets
        // (int) 799.2 = 799 px and the empty space gets the remaining 200 px. The listener then
        // removes itself, so later layouts keep these sizes.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                if ((left != 0) || (top != 0) || (right != 0) || (bottom != 0)) {
                    final int expandableRootViewHeight = view.getMeasuredHeight();
                    final int switchStoreListHeight = (int) (expandableRootViewHeight * 0.8);

                    mSwitchStoreList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            switchStoreListHeight));
                    emptySpaceView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, expandableRootViewHeight - switchStoreListHeight));
                    view.removeOnLayoutChangeListener(this);
                }
            }
        });

        //Get the database helper from the parent activity
        final MslBaseFragmentActivity mslBaseFragmentActivity = this.getMslBaseFragmentActivity();
        final MslDatabaseHelper mslDatabaseHelper = mslBaseFragmentActivity.getHelper();

        // The first options come from the arguments. Later updates replace them through
        // onActiveListUpdated.
        mSwitchStoreAdapter = new SwitchStoreAdapter(getActivity(), 0, getOptions(), mslDatabaseHelper);
        mSwitchStoreList.setAdapter(mSwitchStoreAdapter);

        mSwitchStoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions options =
                        (MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions) parent.getItemAtPosition(position);

                final int optionsStoreId =  options.getStoreId();
                //We want to check if we are clicking on our own store
                //to trigger the eCommerce flow for the current user
                //or is we're switching store
                final MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();
                // The chosen option is compared with the store of the cached active list, so the
                // cache must already hold a list when the user taps.
                final int storeId = list.getStoreId();
                if (optionsStoreId == storeId) {
                    // Choosing the current store starts ordering online through the activity's
                    // request listener. No switch request is sent, and the view stays open.
                    FlowController.getInstance().startOrderOnlineFlow(
                            getMslBaseFragmentActivity(),
                            getMslBaseFragmentActivity()
                                    .getMslRequestListener(),
                            MainActivity.ERequestKeys.GET_REMOTE_STORE_ACCOUNT);
                } else {
                    //Track as Switch Store
                    MslTrackEventEntity eventEntity = new MslTrackEventEntity("List","Switch Store",String.valueOf(storeId));
                    // The event label carries the store the list had before the switch, not the
                    // chosen one.
                    AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);
                    // The request uses the cached list id with the chosen store id. The view
                    // collapses right away rather than waiting for the response.
                    executeSwitchListStoreAndGetListBundleRequest(MslGlobals.ActiveListCache.getListId(),optionsStoreId);
                    collapseSwitchStore();
                }
            }
        });

        emptySpaceView.setOnClickListener(this);

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so cache updates only reach this fragment while it
        // is started.
        registerForActiveListChanges();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterFromActiveListChanges();
    }

    /**
     * Follows list, piggy info, switch info, then options. A null at any step leaves the adapter
     * empty. The adapter is cleared first so that options from the old list never stay next to new
     * ones.
     */
    @Override
    public void onActiveListUpdated(MslCommandResponseGetList list) {

        MslCommandResponseGetList.PiggyInfo piggyInfo = null;
        if (list != null)   { piggyInfo = list.getPiggyInfo(); }

        MslCommandResponseGetList.PiggyInfo.SwitchInfo switchInfo = null;
        if (piggyInfo != null) { switchInfo = piggyInfo.getSwitchInfo(); }

        ArrayList<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions>
        switchOptions = null;
        if (switchInfo != null) { switchOptions = switchInfo.getSwitchOptions(); }
        mSwitchStoreAdapter.clear();
        if (switchOptions != null) { mSwitchStoreAdapter.addAll(switchOptions); }
        mSwitchStoreAdapter.notifyDataSetChanged();
    }

    /**
     * Register to handle changes to the active list
     */
    private void registerForActiveListChanges() { MslGlobals.ActiveListCache.addActiveListUpdatedListener(this);}

    /**
     * Unregister from handling changes to the active list
     */
    private void unregisterFromActiveListChanges() { MslGlobals.ActiveListCache.removeActiveListUpdatedListener(this); }

    /**
     * Never returns null: a missing bundle or a missing options entry gives an empty list.
     */
    private List<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions> getOptions() {
        List<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions> options = new ArrayList<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions>();
        final Bundle args = getArguments();

        if (args != null) {
            options = args
                    .getParcelableArrayList(ARGUMENT_STORE_OPTIONS);
            if (null == options) {options = new ArrayList<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions>();}
        }
        return options;

    }
    /**
     * Both commands go out in one request, switch first and then get-list, so the reply carries
     * the list as it is after the switch. The fragment's own request listener receives the result,
     * and a progress dialog with the switching-stores message is shown meanwhile.
     */
    private void executeSwitchListStoreAndGetListBundleRequest(int listId,int storeId) {

        final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
                MslRESTManager.getMslSpringGetRequestFactory().generateRequest(
                        new MslApiBaseCommand[] {
                                MslCommandV1Builder
                                        .buildSwitchListStoreCommand(listId, storeId),
                                MslCommandV1Builder.buildGetListCommand(listId),
                        });

        final MslBaseFragmentActivity mslParentActivity = this.getMslBaseFragmentActivity();

        mslParentActivity.getAsyncTaskManager().executeWithProgressBar(request,
                ERequestKeys.SWITCH_LIST_STORE_AND_GET_LIST, -1L,
                getMslRequestListener(), mslParentActivity, null,
                mslParentActivity
                        .getString(R.string.progress_dialog_message_switching_stores));

    }

    /**
     * Builds a V2 command from the unique device id, the platform string "android", the device
     * model, the OS release and the screen density name.
     */
    private void executeGetShoppingEnvironmentRequest() {

        final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
                .getMslSpringGetRequestFactory()
                .generateRequest(
                        new MslApiBaseCommand[] { MslCommandV2Builder
                                .buildGetShoppingEnvironmentCommand(
                                        AndroidUtils.generateUniqueDeviceId(),
                                        "android", Build.MODEL,
                                        Build.VERSION.RELEASE,
                                        AndroidUtils.getDeviceDensityName()) });

        final MslBaseFragmentActivity mslParentActivity = this.getMslBaseFragmentActivity();

        // If the fragment is no longer attached to its activity, the request is skipped.
        if (mslParentActivity != null) {

            // The result goes to the activity's request listener, not this fragment's, and it is
            // keyed GET_SHOPPING_ENV.
            mslParentActivity    .getAsyncTaskManager().executeWithProgressBar(request,
                    ERequestKeys.GET_SHOPPING_ENV, -1L,
                    mslParentActivity.getMslRequestListener(), mslParentActivity,
                    null, mslParentActivity
                            .getString(R.string.progress_dialog_message_switching_stores));
        }
    }

    /**
     * Collapsing is left to the parent fragment. If the parent does not implement
     * ISwitchStoreController, nothing happens.
     */
    private void collapseSwitchStore() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ISwitchStoreController) {
            ((ISwitchStoreController) parentFragment).collapseSwitchStore();
        }

    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // Page name reported for page-view tracking of this screen.
        return new MslTrackPageViewEntity("ActiveList/SwitchStore");
    }
}
