/*
 * Shows the shelves of one department that is passed in as a Parcelable argument. newInstance
 * stores the department in the arguments bundle, and updateFieldsFromArgs reads it back into
 * mPlanogramDepartment. The title and the shelf adapter are built from that field, so the
 * arguments must be read before the action bar title is set or the view is created.
 */
package com.jalneren.mysuperlist.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetPlanogram;
import com.jalneren.mysuperlist.utils.activity.Reference;

public class BrowseShelvesFragment extends MslBaseFragment implements Reference {
    public static final String TAG = "BrowseShelvesFragment";
    /**
     * Bundle key shared by newInstance and updateFieldsFromArgs.
     */
    public static final String ARGUMENT_PLANOGRAM = "planogram";

    private DepartmentGetPlanogram mPlanogramDepartment;
    private View mView;

    public static BrowseShelvesFragment newInstance(DepartmentGetPlanogram planogramDepartment) {
        BrowseShelvesFragment planogramBrowseShelvesFragment = new BrowseShelvesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENT_PLANOGRAM, planogramDepartment);
        planogramBrowseShelvesFragment.setArguments(bundle);
        return planogramBrowseShelvesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle arguments = getArguments();
        // Fragments built through newInstance always carry arguments, so this branch runs for
        // them.
        if (arguments != null) {
            mPlanogramDepartment = (DepartmentGetPlanogram) arguments.getParcelable(ARGUMENT_PLANOGRAM);
        }
    }

    @Override
    public void setActionBarTitle() {
        updateActionBarTitle(mPlanogramDepartment.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the app as in browse mode, the same value BrowseFragment sets.
        MslGlobals.FragmentMode.sCurrent = MslConstants.FragmentMode.BROWSE;
        mView = inflater.inflate(R.layout.browse_shelves, null);
        setReference();

        return mView;
    }

    @Override
    public void setReference() {
        ListView list = (ListView) mView.findViewById(R.id.browse_shelves_list_lv);
            // The list shows the department's shelves in the order getShelves returns them.
            BrowseShelvesAdapter adapter = new BrowseShelvesAdapter(getActivity(), mPlanogramDepartment.getShelves());
            list.setAdapter(adapter);
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // The debug toast reports that this screen sends no page-view entity; null is returned
        // instead.
        AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
        return null;
    }
}
