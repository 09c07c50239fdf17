/*
 * Shows the result screen after a swap or replacement. It has a colored header with a
 * mode-specific title, a product controller built manually for the swapped product, and an undo
 * button. The swap and the alternative mode come from the arguments bundle and decide the action
 * bar title, the header text and the header color. Pressing undo opens SwapDialogFragment in UnDo
 * mode for the same swap. The options menu adds a go-to-list action and a list counter on the
 * hosting MainActivity.
 */
package com.jalneren.mysuperlist.alternatives;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.controller.ProductControlFragment;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslActionBarUtils;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;

public class SwapsFragment extends MslBaseFragment implements Reference, View.OnClickListener {

    public static final String TAG = "SwapsFragment";

    /**
     * Public keys, so other code can build or read the same bundle.
     */
    public static final String ARGUMENT_SWAP = "swap";
    public static final String ARGUMENT_ALTERNATIVE_MODE = "alternativeMode"; // swap and save / alternatives

    private GetSwap.Swap mSwap;
    private int mAlternativeMode;

    /**
     * Kept so setReference can find the undo button; it must be set before setReference runs.
     */
    private View mRootView;

    public static SwapsFragment newInstance(GetSwap.Swap swap, int mode) {
        SwapsFragment fragment = new SwapsFragment();

        // Build arguments bundle.
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_SWAP, swap);
        args.putInt(ARGUMENT_ALTERNATIVE_MODE, mode);

        // Apply arguments.
        fragment.setArguments(args);

        return fragment;
    }

    @Override protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mSwap = args.getParcelable(ARGUMENT_SWAP);
            mAlternativeMode = args.getInt(ARGUMENT_ALTERNATIVE_MODE);
        }
    }

    @Override
    public void setActionBarTitle() {
        // Stays empty when the mode is neither SAS nor UNAVAILABLE.
        String actionbarTitle = "";

        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                actionbarTitle = getString(R.string.swap_and_save_title);
                break;

            case MslConstants.Alternatives.UNAVAILABLE:
                actionbarTitle = getString(R.string.alternative_title);
                break;
        }

        updateActionBarTitle(actionbarTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);  // Adds action items to actionbar...
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.swaps, null);

        // All three steps read mRootView or its children, so they run after the inflate.
        setReference();
        setTitle(mRootView);
        setController(inflater, container, savedInstanceState, mRootView);

        return mRootView;
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.swap_action_items, menu);
        // Assumes the fragment is hosted by MainActivity; any other host fails this cast.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setListActionCounterTv(MslActionBarUtils.setupListActionMenuItem(mainActivity, menu));
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch(item.getItemId()) {
            case R.id.action_item_go_to_list:
                FlowController.getInstance().openList(getActivity());
                retVal = true;
                break;

            default:
                // Other items fall through to the base fragment's handling.
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    private void setTitle(View rootView) {
        TextView title = (TextView) rootView.findViewById(R.id.swaps_title_tv);
        title.setTypeface(Font.roboto_bold());
        title.setText(getTitle());

        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.swaps_title_container_fl);
        switch(mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                // SAS uses a fixed blue header, and UNAVAILABLE uses the platform's black.
                container.setBackgroundColor(Color.parseColor("#0082c6"));
                break;

            case MslConstants.Alternatives.UNAVAILABLE:
                container.setBackgroundColor(getResources().getColor(android.R.color.black));
                break;
        }
    }

    private void setController(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View rootView) {
        // The flags are positional arguments to ConfigurationController, which defines their
        // meaning.
        ConfigurationController con = new ConfigurationController(false, false, false, false, false, true, false, false, true, false);
        FrameLayout controllerFrame = (FrameLayout) rootView.findViewById(R.id.swaps_controller_fragment);
        // The controller is not added through a fragment manager. Its context is set by hand and
        // its view is created directly, then placed into the frame.
        ProductControlFragment controller =  ProductControlFragment.newInstance(mSwap, con);

        controller.setContextRef(inflater.getContext());
        View controllerView = controller.performManualCreateView(inflater, controllerFrame);
        controllerFrame.addView(controllerView);
    }

    private String getTitle() {
        String title = null;

        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                // The swap's saving potential is formatted into the saved-amount string.
                title = AndroidUtils.getString(R.string.swap_and_save_title_saved_amount, mSwap.getSwapInfo().getSavingPotential());
                break;

            case MslConstants.Alternatives.UNAVAILABLE:
                title = AndroidUtils.getString(R.string.find_alternatives_title_saccessfully_replaced);
                break;
        }

        return title;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.swaps_undo_iv:
                // Opens the progress dialog with the same swap and mode but the UnDo direction, so
                // it sends an undo-swap and then goes back.
                SwapDialogFragment.newInstance(mSwap, mAlternativeMode, MslConstants.DoUnDo.UnDo)
                        .show(((MslBaseFragmentActivity) getContextRef()).getSupportFragmentManager(), SwapDialogFragment.TAG);
                break;
        }
    }

    @Override
    public void setReference() {
        ImageView unDo = (ImageView) mRootView.findViewById(R.id.swaps_undo_iv);
        unDo.setOnClickListener(this);
    }

    @Override
	protected MslTrackPageViewEntity getPageViewEntity() {
        // Reports one path pattern for both modes; a product id of 42 gives
        // "Product/42/Swap&Save".
        return new MslTrackPageViewEntity(String.format("Product/%d/Swap&Save", mSwap.getProductId()));
    }
}
