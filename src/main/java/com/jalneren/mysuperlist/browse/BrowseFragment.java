/*
 * Shows the top-level department list of the planogram and can open one department by name. On
 * view creation it builds the list from the planogram held in MslGlobals. Only if none is held and
 * the network is up does it send a get-planogram request, and onConnected repeats that request
 * while mDataRetrieved is false. A successful response is stored back into MslGlobals, replaces
 * the adapter and sets mDataRetrieved. A name given through setInitialDepartmentNameToOpen is
 * matched once an adapter exists, from onStart or after the response, and opened through the
 * adapter's click handling.
 */
package com.jalneren.mysuperlist.browse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseListFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslActionBarUtils;
import com.jalneren.mysuperlist.offline.IConnectivityListener;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetPlanogram;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPlanogram;
import com.jalneren.mysuperlist.utils.activity.Reference;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

public class BrowseFragment extends MslBaseListFragment<ListView> implements Reference, IConnectivityListener {
    public final static String TAG = "BrowseFragment";

    private ProgressBar mProgressBar;
    private View mBrowseRootView;
    /**
     * Department name to open automatically, matched case-insensitively; cleared after the first
     * attempt against a list that has an adapter.
     */
    private String mInitialDepartmentNameToOpen;
    /**
     * True once the list was filled from stored or downloaded data; stops repeated requests on
     * reconnection.
     */
    private boolean mDataRetrieved = false;

    @Override
    public void setActionBarTitle() {
        updateActionBarTitle(getString(R.string.browse_departments_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MslGlobals.FragmentMode.sCurrent = MslConstants.FragmentMode.BROWSE;
        mBrowseRootView = inflater.inflate(R.layout.browse, container, false);
        // Must run before tryLoadOfflineData, which sets the adapter on the list view found here.
        setReference();

        // Stored data skips the network request; when offline with nothing stored, onConnected
        // fetches later.
        mDataRetrieved = tryLoadOfflineData();

        if (!mDataRetrieved && AndroidUtils.isNetworkConnected()) {
            executeGetPlanogramRequest();
        }

        return mBrowseRootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, but does nothing once the name was consumed or if none was set.
        openInitialDepartmentIfNeeded();
    }

    private void openInitialDepartmentIfNeeded() {
        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mInitialDepartmentNameToOpen)) {
            // Runs later on the main thread, after the current callback returns, reading whatever
            // adapter the list holds at that time.
            MslGlobals.Scheduler.sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int departmentItemPos = -1;

                    final ListView listView = getListView();
                    final BrowseAdapter adapter = listView != null ? (BrowseAdapter)listView.getAdapter() : null;
                    if (adapter != null &&
                            !adapter.isEmpty()) {
                        final int itemsCount = adapter.getCount();

                        // All items are scanned, so when several names match, the last match is
                        // opened; matches at positions 2 and 5 give position 5.
                        for (int i=0; i<itemsCount; i++) {
                            final DepartmentGetPlanogram currentDepartmentItem = adapter.getItem(i);
                            if (JavaUtils.equalsIgnoreCase(currentDepartmentItem.getName(), mInitialDepartmentNameToOpen)) {
                                departmentItemPos = i;
                            }
                        }

                    }

                    if (departmentItemPos != -1) {
                        // performItemClick reports only through the list's OnItemClickListener, so
                        // one is installed briefly to route the click to handleDepartmentViewClick
                        // and removed right after.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                adapter.handleDepartmentViewClick(view, adapter.getItem(position));
                            }
                        });

                        // The row passed in is freshly built by getView, so its tag holds the
                        // matched department, which handleDepartmentViewClick stores as the
                        // selection and forwards.
                        listView.performItemClick(adapter.getView(departmentItemPos, null, listView),
                                departmentItemPos,
                                adapter.getItemId(departmentItemPos ));

                        listView.setOnItemClickListener(null);
                      }

                    // Cleared once the list has an adapter, whether or not a match was found, so
                    // each name is tried once against loaded data.
                    if (adapter != null) {
                        mInitialDepartmentNameToOpen = null;
                    }
                }
            });
        }
    }

    /**
     * try to load Planogram from offline storage
     * @return true if loading was successful
     */
    private boolean tryLoadOfflineData() {
        boolean wasSuccessful = false;

        // onMslRequestSuccess stores the downloaded planogram here, so a later visit can skip the
        // request.
        MslCommandResponseGetPlanogram mslCommandResponseGetPlanogram = MslGlobals.PlanogramAndShelves.getPlanogram();
        if (mslCommandResponseGetPlanogram != null) {
            // A null department list becomes an empty one, so the adapter still gets a list and
            // the load still counts as successful.
            List<DepartmentGetPlanogram> planogramDepartmentsList =
                    mslCommandResponseGetPlanogram.getPlanogramDepartments() != null ? mslCommandResponseGetPlanogram.getPlanogramDepartments()
                    : new ArrayList<DepartmentGetPlanogram>();

            getListView().setAdapter(new BrowseAdapter(getContextRef(),
                    planogramDepartmentsList));

            wasSuccessful = true;
        }

        return wasSuccessful;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.browse_action_items, menu);

        MainActivity mainActivity = (MainActivity) getActivity();
        // The host must be a MainActivity for this cast; it receives the counter view of the list
        // action item.
        mainActivity.setListActionCounterTv(MslActionBarUtils.setupListActionMenuItem(mainActivity, menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {

            case R.id.action_item_go_to_list:
                FlowController.getInstance().openList(getActivity());
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void setReference() {
        setListView((ListView) mBrowseRootView.findViewById(R.id.brwose_list_lv));
        mProgressBar = (ProgressBar) mBrowseRootView.findViewById(R.id.brows_pb);
    }

    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        // Only get-planogram responses are handled; the progress bar is hidden even when the
        // response reports failure.
        if (mslCommandResponse instanceof MslCommandResponseGetPlanogram) {
            hideProgressBar();

            Context context = getContextRef();
            // A failed response or a missing context leaves the list and mDataRetrieved untouched,
            // so onConnected may request again.
            if (mslCommandResponse.isSuccess() && context != null) {
                MslCommandResponseGetPlanogram mslCommandResponseGetPlanogram = (MslCommandResponseGetPlanogram) mslCommandResponse;

                MslGlobals.PlanogramAndShelves.setPlanogram(mslCommandResponseGetPlanogram);
                List<DepartmentGetPlanogram> planogramDepartmentsList =
                        mslCommandResponseGetPlanogram.getPlanogramDepartments() != null ? mslCommandResponseGetPlanogram.getPlanogramDepartments()
                        : new ArrayList<DepartmentGetPlanogram>();

                getListView().setAdapter(new BrowseAdapter(context,
                        planogramDepartmentsList));

                // The initial department may only be found now that the downloaded list is
                // attached.
                openInitialDepartmentIfNeeded();

                mDataRetrieved = true;
            }
        }

        return true;
    }

    @Override
    protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
        // The key is the enum constant passed to execute, so identity comparison matches it.
        if (ERequestKeys.GET_PLANOGRAM == requestCacheKey) {
            hideProgressBar();
        }

        return false;
    }

    /**
     * Cache keys for the requests this fragment sends.
     */
    private enum ERequestKeys {
        GET_PLANOGRAM
    }

    private void executeGetPlanogramRequest() {
        // Shown before sending; hidden by either the success or the failure handler for this key.
        showProgressBar();

        @SuppressWarnings("unchecked")
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
                (RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]>) MslRESTManager.getMslSpringGetRequestFactory().
                        generateRequest
                                (new MslApiBaseCommand[] {MslCommandV1Builder.buildGetPlanogramCommand()});

        // cache expiry: one day in milliseconds
        ((SpiceFragmentActivity)getActivity()).getAsyncTaskManager().execute(request,
                    ERequestKeys.GET_PLANOGRAM, 86400000L, getMslRequestListener());
    }

    private void showProgressBar() {
        // Null checks keep these callable before setReference has found the progress bar.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return new MslTrackPageViewEntity("Browse/PlanogramRoot");
    }

    @Override
    public void onConnected() {
        // Reconnection triggers a fetch only if the list is still unfilled, for example after
        // starting offline with no stored planogram.
        if (!mDataRetrieved) {
            executeGetPlanogramRequest();
        }

    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Set this before onStart or before the planogram arrives for the name to be matched; a later
     * call takes effect at the next onStart or successful response.
     */
    public void setInitialDepartmentNameToOpen(String initialDepartmentNameToOpen) {
        mInitialDepartmentNameToOpen = initialDepartmentNameToOpen;
    }
}
