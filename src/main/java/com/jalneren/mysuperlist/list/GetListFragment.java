/*
 * Fragment for the active shopping list. It puts ExpanadbleGetListAdapter on an
 * ExpandableListView, with a quick-add bar (browse, search, scan) above it and a store-selector
 * child fragment in the footer. onCreateView builds the view, the adapter, the footer and a
 * one-time tutorial dialog, in that order. Between onStart and onStop the fragment listens to
 * MslGlobals.ActiveListCache and pushes each updated list to the action bar title, the adapter and
 * the store selector. Options-menu items start FlowController flows and then collapse the store
 * switcher.
 */
package com.jalneren.mysuperlist.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.cashback.CashbackManager;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.footer.IFooterController;
import com.jalneren.mysuperlist.general.FooterAndChooseProductTutorialDialogFragment;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.FragmentController;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseListFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.login.onboarding.StoreSelectorFragment;
import com.jalneren.mysuperlist.offline.IConnectivityListener;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetList;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.search.ISearchViewController;
import com.jalneren.mysuperlist.ui.fragments.ManageFragment;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetListFragment extends MslBaseListFragment<ExpandableListView>
		implements MslGlobals.ActiveListCache.IActiveListUpdatedListener, View.OnClickListener, IConnectivityListener {

	public static final String TAG = "GetListFragment";

	/**
	 * Set only when the hosting activity implements IFooterController; otherwise it stays null.
	 */
	private IFooterController mFooterController;

	// ////////////////////////////////////////////////////////////////////////////////
	// ////////// members

	private LinearLayout mAddBar;
	/**
	 * Created by setListAdapter during onCreateView. onActiveListUpdated relies on it, so updates
	 * must not arrive before the view exists.
	 */
	private ExpanadbleGetListAdapter mAdapter;
	/**
	 * Created once in setFooter. Menu and click handlers call collapseSwitchStore on it, so they
	 * depend on onCreateView having run first.
	 */
	private StoreSelectorFragment mSelectStore;
	private View mRootView;

	// ///////////////////////////////////////////////////////////////////////////////
	// ////////// overrides

	@Override
	public void setActionBarTitle() {
		MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();
		// For example, a list named "Weekly" with 12 items gives the title "Weekly (12)". With no
		// cached list the title is empty.
		String title = (list != null) ? (list.getName() + " (" + list.getItemsCount() + ")")
				: "";
		updateActionBarTitle(title);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof IFooterController) {
			mFooterController = (IFooterController) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		MslGlobals.FragmentMode.sCurrent = MslConstants.FragmentMode.LIST;

		mRootView = inflater.inflate(R.layout.get_list_fragment, container,
				false);
		// The list view must be set before setEmptyListView, which reads it back through
		// getListView.
		setListView((ExpandableListView) mRootView.findViewById(R.id.list));
		setEmptyListView(mRootView);

		// The adapter is attached here, before the footer and tutorial are set up, so the list has
		// content as soon as the view returns.
		configureQuickReturnTopBarAndListAdapter(mRootView);
		setFonts(mRootView);
		setFooter();

		showTutorialDialogIfNeeded(getFragmentManager(), getActivity());

		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with onStart and onStop, so a stopped fragment gets no updates.
		// onActiveListUpdated touches the adapter and the footer fragment.
		registerForActiveListChanges();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterFromActiveListChanges();
	}

	private void setEmptyListView(View rootView) {
		final View emptyView = rootView.findViewById(R.id.emptyList);
		// The empty view is shown whenever the adapter's isEmpty reports no cached list, items or
		// departments. Tapping it opens browsing.
		getListView().setEmptyView(emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManageFragment.getInstance().browse(getActivity(), null);
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_action_items, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// The snap-receipt action appears only while the total cashback value is above zero.
		boolean showSnapReceipt = CashbackManager.getInstance().getTotalCashbackValue() > 0;
		menu.findItem(R.id.action_item_snap_receipt).setVisible(showSnapReceipt);

		final MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();
		// Emptying is offered only when a list exists and has at least one item.
		final boolean showEmptyList = (list != null && list.getItemsCount() > 0);
		menu.findItem(R.id.action_item_empty_list).setVisible(showEmptyList);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_item_snap_receipt:
			FlowController.getInstance().startSendCashbackFlow(getMslBaseFragmentActivity(), this);
			break;
		case R.id.action_item_order_online:
			FlowController.getInstance().startOrderOnlineFlow(getMslBaseFragmentActivity(), //
					getMslBaseFragmentActivity().getMslRequestListener(), //
					MainActivity.ERequestKeys.GET_REMOTE_STORE_ACCOUNT);
			break;
		case R.id.action_item_share_list:
			FlowController.getInstance().startSendShareListFlow(getMslBaseFragmentActivity());
			break;
		case R.id.action_item_empty_list:
			showEmptyListDialog();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Each handled menu item collapses the store switcher before reporting the event consumed.
		// Unrecognised ids go to super without collapsing.
		mSelectStore.collapseSwitchStore();
		return true;
	}

	private void showEmptyListDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set dialog message
		alertDialogBuilder
				.setMessage(R.string.dialog_confirmation_msg_empty_list)
				.setCancelable(false)
				.setPositiveButton(R.string.dialog_btn_yes,
						new DialogInterface.OnClickListener() {
							// When online, emptying goes through the server flow. Offline, the
							// local cache is cleared directly. The dialog is not cancelable, so
							// one of its two buttons must be pressed.
							public void onClick(DialogInterface dialog, int id) {
								if (AndroidUtils.isNetworkConnected()) {
									FlowController.getInstance().startEmptyListFlow(getMslBaseFragmentActivity(), //
											getMslBaseFragmentActivity().getMslRequestListener(), //
											MainActivity.ERequestKeys.EMPTY_LIST);
								} else {
									MslGlobals.ActiveListCache.emptyList();
								}
							}
						})
				.setNegativeButton(R.string.dialog_btn_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.browse_layout:
			FlowController.getInstance().browsePlanogram(getActivity());
			break;

		case R.id.search_layout:
			((ISearchViewController) getActivity()).expandSearchView();
			break;

		case R.id.scan_layout:
			FlowController.getInstance().openScanner(getActivity());
			break;

		case R.id.switch_store_header:
			// Returns early so that tapping the switch-store header does not collapse the switcher
			// it belongs to.
			return;

		default:
			break;

		}
		mSelectStore.collapseSwitchStore();

	}

	private void setListAdapter() {
		final HashMap<String, List<DepartmentGetListItem>> children = new HashMap<String, List<DepartmentGetListItem>>();
		final ArrayList<String> departmentList = new ArrayList<String>();
		final ArrayList<String> boList = new ArrayList<String>();
		if (MslGlobals.ActiveListCache.getList() != null) {
			final List<DepartmentGetList> departments = MslGlobals.ActiveListCache.getList().getDepartments();
			if (departments != null) {
				DepartmentGetList currentDept;
				String name;
				List<DepartmentGetListItem> dep;
				final int len = departments.size();
				// Departments with the same name overwrite each other in the map, while each name
				// is still added to the group list.
				for (int i = 0; i < len; i++) {
					currentDept = departments.get(i);
					name = currentDept.getName();
					departmentList.add(name);
					boList.add(currentDept.getBestOffersShelf());
					dep = currentDept.getItems();
					children.put(name, dep);
				}
			}
		}

		// The end-of-list sentinel is added here only in online mode. Later updates through
		// onItemUpdate append it regardless.
		if (MslGlobals.Mode.sIsOnline) {
			departmentList.add("EndOfShopping");
		}
		mAdapter = new ExpanadbleGetListAdapter(getActivity(), departmentList,
				children);
		getListView().setAdapter(mAdapter);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////// implementation

	@Override
	public void onActiveListUpdated(MslCommandResponseGetList activeList) {
		// The title, the adapter and the footer are all refreshed from the same activeList
		// instance.
		setActionBarTitle();
		mAdapter.onItemUpdate(activeList);
		mSelectStore.updateSwitchStoreHeader(activeList);

	}

	private void registerForActiveListChanges() {
		MslGlobals.ActiveListCache.addActiveListUpdatedListener(this);
	}

	private void unregisterFromActiveListChanges() {
		MslGlobals.ActiveListCache.removeActiveListUpdatedListener(this);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// privates

	private void setFonts(View rootView) {
		final TextView emptyListTitleTv = (TextView) rootView
				.findViewById(R.id.empty_list_title_tv);
		// IL builds scale the title's current pixel size by the font ratio. For example, a 40px
		// title with a ratio of 0.8 becomes 32px. Other builds change the typeface instead.
		if (MslGlobals.GeneralAppInfo.isIL_Version()) {
			final float fontFraction = Font.getFontRatio();
			final float textSizeInPixels = emptyListTitleTv.getTextSize();
			emptyListTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPixels * fontFraction);
		} else {
			emptyListTitleTv.setTypeface(Font.jennasue());
		}
	}

	private void configureQuickReturnTopBarAndListAdapter(View rootView) {

		setListAdapter();
		// QR-bar
		mAddBar = (LinearLayout) rootView.findViewById(R.id.add_bar);

		mAddBar.findViewById(R.id.browse_layout).setOnClickListener(this);
		mAddBar.findViewById(R.id.search_layout).setOnClickListener(this);
		mAddBar.findViewById(R.id.scan_layout).setOnClickListener(this);

		// TV
		TextView browseTv = (TextView) mAddBar.findViewById(R.id.browse_tv);
		browseTv.setTypeface(Font.roboto_light());

		TextView searchTv = (TextView) mAddBar.findViewById(R.id.search_tv);
		searchTv.setTypeface(Font.roboto_light());

		TextView scanTv = (TextView) mAddBar.findViewById(R.id.scan_tv);
		scanTv.setTypeface(Font.roboto_light());
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		final MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();
		// Yields the page path "ActiveList/<store>", or "ActiveList/N/A" when there is no cached
		// list.
		final String storeName = list != null ? list.getStore() : "N/A";
		return new MslTrackPageViewEntity("ActiveList", "ActiveList" + "/"
				+ storeName);
	}

	@Override
	public void onConnected() {
		// Nothing to be done about connection status in Get list page.

	}

	@Override
	public void onDisconnected() {
		// Nothing to be done about connection status in Get list page.

	}

	private void setFooter() {
		FragmentManager fm = getChildFragmentManager();
		// The null check keeps the selector fragment from being added twice when the view is
		// recreated while this fragment instance survives.
		if (mSelectStore == null) {
			mSelectStore = StoreSelectorFragment.newInstance(false);
			final FragmentController fragmentController = new FragmentController(fm);
			fragmentController.replaceFragment(mSelectStore, fm, R.id.frame_contenair_footer, "StoreSelectorFragment", false, null, true);
		}
	}

	private void showTutorialDialogIfNeeded(final FragmentManager fragmentManager, final Context context) {
		final String STORES_BEHAVIOUR_OF_NAVIGATE_TO_SWITCH_STORES = "sp_key_navigate_swith_stores";
		// The preference defaults to true and is set to false before the dialog shows, so the
		// tutorial appears only once for as long as that preference persists.
		boolean mShouldShowDialogWitchSwitchStore = LocalStorage.getInstance().getBooleanFromPref(STORES_BEHAVIOUR_OF_NAVIGATE_TO_SWITCH_STORES, "tutorials_sp", true);
		if (mShouldShowDialogWitchSwitchStore) {
			LocalStorage.getInstance().putBooleanToPref(STORES_BEHAVIOUR_OF_NAVIGATE_TO_SWITCH_STORES, false, "tutorials_sp");
			// The flag passed in is always true at this point, since this branch runs only when it
			// is.
			final FooterAndChooseProductTutorialDialogFragment dialog = FooterAndChooseProductTutorialDialogFragment.newInstance(mShouldShowDialogWitchSwitchStore, false);
			dialog.show(fragmentManager, "FooterAndChooseProductTutorialDialogFragment");
		}
	}

}
