/*
 * Shows the store footer for the active list: the store logo, total price, cashback, and either a
 * cheapest-store label or a count of cheaper stores. It also lets the user expand a child panel of
 * switch options. Data comes from MslGlobals.ActiveListCache, which is read once when the view is
 * built and again on each cache notification, received only between onStart and onStop. Tapping
 * the logo toggles the panel, creating its child fragment only if none is in the container yet.
 * The shelf flag from the arguments hides the price and cheapest-store parts and shows a
 * sort-and-filter control instead, whose clicks go to the host activity.
 */
package com.jalneren.mysuperlist.login.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.FacebookAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.cashback.CashbackManager;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.footer.IFooterController;
import com.jalneren.mysuperlist.footer.IFooterSortAndFilter;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.FragmentController;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.list.switchstore.ISwitchStoreController;
import com.jalneren.mysuperlist.offline.IConnectivityListener;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.switchliststore.SwitchStoreExpandedFragment;

import java.util.ArrayList;

public class StoreSelectorFragment extends MslBaseFragment implements MslGlobals.ActiveListCache.IActiveListUpdatedListener, ISwitchStoreController, View.OnClickListener, IConnectivityListener {

	public static final String TAG = StoreSelectorFragment.class.getSimpleName();
	
	/**
	 * Argument key for the shelf flag, written by newInstance and read back in
	 * updateFieldsFromArgs.
	 */
	private static final String FROM_SHELF_FRAGMENT = "isFromShelfFragment";

	private LinearLayout mLogoContenair;
	private ImageView mStoreLogo;
	private ImageView mTriangleSelector;
	private TextView mTotalPrice;
	private TextView mTotalCashback;
	private TextView mNumOfCheaperStores;
	private LinearLayout mShelfListFilterLayout;
	private TextView mCheaperStores;
	/**
	 * True while the expanded panel is shown; written only by toggleSwitchStore, flipped from
	 * onClick and reported by isStoreOpen.
	 */
	private boolean mIsSwitchStoreOpen;
	private RelativeLayout mSwitchStoreExpandableLayout;
	private IFooterController mFooterController;
	private TextView mCheapestStore;
	private LinearLayout mLinearLayoutCheapestStore;
	private LinearLayout mLinearLayoutPriceAndCashBack;
	private LinearLayout mContenairCheaperStores;
	private IFooterSortAndFilter mFooterSortAndFilter;
	private TextView mEmptyList;
	/**
	 * Holds the last value passed to enableOrDisableSortAndFilter; setCheapestStore sets it again
	 * on every header update and toggle.
	 */
	private boolean mIsSortAndFilterEnabled;

	/**
	 * Set in updateFieldsFromArgs, which onCreateView calls before binding views, so the layout
	 * branches below see the right value.
	 */
	private boolean mIsFromShelfFragment;

	/**
	 * Keeps the flag in the arguments bundle so it survives fragment re-creation; a bare
	 * constructor would leave the flag false.
	 */
	public static StoreSelectorFragment newInstance(boolean isFromShelfFragment) {

		StoreSelectorFragment storeSelectorFragment = new StoreSelectorFragment();

		// Supply the shelf flag as an argument.
		Bundle args = new Bundle();
		args.putBoolean(FROM_SHELF_FRAGMENT, isFromShelfFragment);
		storeSelectorFragment.setArguments(args);

		return storeSelectorFragment;
	}

	@Override
	protected void updateFieldsFromArgs() {
		Bundle args = getArguments();
		if (args != null) {
			// A missing key reads as false, which gives the full price layout.
			mIsFromShelfFragment = args.getBoolean(FROM_SHELF_FRAGMENT);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both interfaces are optional; if the activity implements neither, the matching field
		// stays null.
		if (activity instanceof IFooterController) {
			mFooterController = (IFooterController) activity;
		}
		if (activity instanceof IFooterSortAndFilter ) {
			mFooterSortAndFilter = (IFooterSortAndFilter) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.store_selector_fragment, container, false);

		// Must run before configureSwitchStorefooter, which branches on mIsFromShelfFragment.
		updateFieldsFromArgs();

		configureSwitchStorefooter(rootView);

		return rootView;
	}

	/**
	 * Binds the views, applies the shelf or full layout, fills the header from the cached list and
	 * starts with the panel closed. The visibility set here is applied again by setCheapestStore,
	 * which updateSwitchStoreHeader and toggleSwitchStore both call.
	 */
	private void configureSwitchStorefooter(View rootView) {

		mLogoContenair = (LinearLayout) rootView.findViewById(R.id.ll_logo);
		mStoreLogo = (ImageView) rootView.findViewById(R.id.store_logo_iv);
		mTriangleSelector = (ImageView) rootView.findViewById(R.id.triangle_selector_iv);
		mTotalPrice = (TextView) rootView.findViewById(R.id.total_price_tv);
		mTotalCashback = (TextView) rootView.findViewById(R.id.total_cashback_tv);
		mNumOfCheaperStores = (TextView) rootView.findViewById(R.id.num_of_cheaper_stores_tv);
		mCheaperStores = (TextView) rootView.findViewById(R.id.cheaper_stores_tv);
		mLinearLayoutCheapestStore = ((LinearLayout) rootView.findViewById(R.id.ll_contenair_cheapest_store));
		mLinearLayoutPriceAndCashBack = ((LinearLayout) rootView.findViewById(R.id.ll_contenair_price_and_cashback));
		mShelfListFilterLayout = ((LinearLayout) rootView.findViewById(R.id.shelf_list_filter_layout));

		if (mIsFromShelfFragment) {
			mLinearLayoutCheapestStore.setVisibility(View.GONE);
			mLinearLayoutPriceAndCashBack.setVisibility(View.GONE);
			// On a new instance this field is still false, so the control is only shown by the
			// later call from setCheapestStore.
			if(mIsSortAndFilterEnabled) {
				enableOrDisableSortAndFilter(true);
			}
		}
		else {
			mLinearLayoutCheapestStore.setVisibility(View.VISIBLE);
			mLinearLayoutPriceAndCashBack.setVisibility(View.VISIBLE);
			enableOrDisableSortAndFilter(false);
		}
		
		
		
		
		
		mSwitchStoreExpandableLayout = (RelativeLayout) rootView.findViewById(R.id.switch_store_expandable_fragment_container);
		mCheapestStore = (TextView) rootView.findViewById(R.id.textView_cheapest);
		mContenairCheaperStores = (LinearLayout) rootView.findViewById(R.id.ll_contenair_cheaper_stores);
		mEmptyList = (TextView) rootView.findViewById(R.id.textView_empty_list);

		// The cached list may be null here; price, logo and cashback are then left as inflated,
		// and outside shelf mode the empty-list label is shown.
		updateSwitchStoreHeader(MslGlobals.ActiveListCache.getList());
		// Starting closed sets the expand arrow and hides the container; the false path never
		// creates a child fragment.
		toggleSwitchStore(false);

		// Only the logo container is wired to this fragment's onClick.
		mLogoContenair.setOnClickListener(this);
	}

	/**
	 * Refreshes price, logo and cashback from the given list, then recomputes the cheaper-store
	 * area from the cache, not from the argument. A null list skips price, logo and cashback, and
	 * a blank total keeps the previous price text.
	 */
	public void updateSwitchStoreHeader(MslCommandResponseGetList mslCommandResponseGetList) {

		String totalSum = "";
		if (mslCommandResponseGetList != null) {
			totalSum = mslCommandResponseGetList.getTotal();
		}

		if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(totalSum)) {
			mTotalPrice.setText(totalSum);
		}

		if (mslCommandResponseGetList != null) {
			// Needs the fragment attached to an MslBaseFragmentActivity, whose database helper is
			// used to load the logo by store id.
			MslBaseFragmentActivity mslBaseFragmentActivity = getMslBaseFragmentActivity();
			MslDatabaseHelper mslDatabaseHelper = mslBaseFragmentActivity.getHelper();
			MslGlobals.loadLogo(mslDatabaseHelper, mslCommandResponseGetList.getStoreId(), mStoreLogo);
		}

		String totalCashback = "";
		if (mslCommandResponseGetList != null) {
			totalCashback = mslCommandResponseGetList.getTotalCashback();
		}
		// An empty cashback leaves the label as it was. A value with no non-zero digit hides it.
		if (!TextUtils.isEmpty(totalCashback)) {
			// For example, "0.00" has no digit 1-9 and hides the label, while "2.50" is shown
			// followed by a space and the cashback string.
			if (!totalCashback.matches(".*[1-9].*")) {
				mTotalCashback.setVisibility(View.GONE);
			}
			else {
				mTotalCashback.setVisibility(View.VISIBLE);
				mTotalCashback.setText(totalCashback + " " + getString(R.string.switch_store_cashback));
			}
		}
		
		// set cheapest store
		setCheapestStore();

	}

	/*
	 * Return if switch Store is open
	 */
	public boolean isStoreOpen() {
		return mIsSwitchStoreOpen;
	}

	/**
	 * Closing only hides the container; the child fragment stays in the child fragment manager and
	 * is reused on the next open.
	 */
	private void toggleSwitchStore(boolean isOpen) {
		mIsSwitchStoreOpen = isOpen;
		int arrowResource = isOpen ? R.drawable.mega_list_store_arrow_collapse : R.drawable.mega_list_store_arrow_expand;
		mTriangleSelector.setImageResource(arrowResource);
		

		if (isOpen) {
			// Show expended switch store fragment
			FragmentManager fmgr = getChildFragmentManager();
			Fragment switchStoreExpandableFragment = fmgr.findFragmentById(R.id.switch_store_expandable_fragment_container);
			MslCommandResponseGetList mslCommandResponseGetList = MslGlobals.ActiveListCache.getList();

			// An existing child in the container is reused, so reopening does not add a second
			// one; with no cached list the container is shown empty.
			if (switchStoreExpandableFragment == null && mslCommandResponseGetList != null) {
				
				MslCommandResponseGetList.PiggyInfo piggyInfo = mslCommandResponseGetList.getPiggyInfo();
				
				MslCommandResponseGetList.PiggyInfo.SwitchInfo switchInfo = null;
				
				if (piggyInfo != null) {
					switchInfo = piggyInfo.getSwitchInfo();
				}
				
				// Missing piggy or switch info passes a null options list on to the child
				// fragment.
				ArrayList<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions> switchOptions = null;
				if (null != switchInfo) {
					switchOptions = switchInfo.getSwitchOptions();
				}
				switchStoreExpandableFragment = SwitchStoreExpandedFragment.newInstance(switchOptions, mIsFromShelfFragment);

				FragmentController fragmentController = new FragmentController(fmgr);

				fragmentController.replaceFragment(switchStoreExpandableFragment, fmgr, R.id.switch_store_expandable_fragment_container, "SwitchStoreExpandedFragment", true, null);
			}

		}
		
		// Reapplies the shelf or full layout and the cheaper-store count on every toggle.
		setCheapestStore();

		// Finally, toggle the visibility
		mSwitchStoreExpandableLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the no-connection dialog only when isIL_Version is false; otherwise the tap does
	 * nothing.
	 */
	private void popupMessageInUK() {
		if (!MslGlobals.GeneralAppInfo.isIL_Version()) {
			//no connection popup message, texts are set for UK
			DialogUtils.showSimpleErrorDialog(getActivity(), getString(R.string.connection_error_no_connection_title), getString(R.string.connection_error_no_connection_message),
					getString(R.string.ok), null, null, null);
		}
	}
	@Override
	public void expandSwitchStore() {
		toggleSwitchStore(true);

	}

	/**
	 * Chooses between the cheapest-store label, the cheaper-store count and the empty-list label,
	 * using the cached list. In shelf mode it hides the price parts and turns sort and filter on
	 * without reading the list; otherwise it turns sort and filter off.
	 */
	private void setCheapestStore() {

		ArrayList<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions> switchOptionsList = null;
		int savingsCount = 0;

		//here we decide to show cheapest option or list of cheapest options
		
		//if list is shelf list just hide this view and don't bother to do the check
		if(mIsFromShelfFragment) {
			mLinearLayoutCheapestStore.setVisibility(View.GONE);
			mLinearLayoutPriceAndCashBack.setVisibility(View.GONE);
			enableOrDisableSortAndFilter(true);
			
		}
		else {
			mLinearLayoutCheapestStore.setVisibility(View.VISIBLE);
			mLinearLayoutPriceAndCashBack.setVisibility(View.VISIBLE);
			enableOrDisableSortAndFilter(false);
			
			MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();
			// A null list or zero items shows the empty-list label and hides both store views.
			if (list != null && list.getItemsCount() != 0) {
				MslCommandResponseGetList.PiggyInfo piggyInfo = list.getPiggyInfo();
				MslCommandResponseGetList.PiggyInfo.SwitchInfo switchInfo = null;
				if (piggyInfo != null) {
					switchInfo = piggyInfo.getSwitchInfo();
				}
				if (null != switchInfo) {
					switchOptionsList = switchInfo.getSwitchOptions();
				}
				if (JavaUtils.isNotNullNotEmpty(switchOptionsList)) {
					for (int j = 0; j < switchOptionsList.size(); j++) {
						MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions currentStore = switchOptionsList.get(j);
						String currentItemTotalPrice = currentStore.getStoreTotal();
						String currentItemSavingsStr = currentStore.getSavings();
						// An option counts only if its savings text is non-blank and contains a
						// digit, and its total contains a digit. With totals that have digits,
						// savings "3.10", "" and "free" give a count of 1.
						boolean validNumber = JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(currentItemSavingsStr) && currentItemSavingsStr.matches(".*\\d.*") && currentItemTotalPrice.matches(".*\\d.*");
						if (validNumber) {
							savingsCount++;
						}

					}

				}
				mEmptyList.setVisibility(View.GONE);
				// No counted option means the current store is shown as cheapest; otherwise the
				// count is shown as text, e.g. 2 becomes "2".
				if (savingsCount == 0) {
					mCheapestStore.setVisibility(View.VISIBLE);
					mContenairCheaperStores.setVisibility(View.GONE);
				}
				else {
					mCheapestStore.setVisibility(View.GONE);
					mContenairCheaperStores.setVisibility(View.VISIBLE);
					mNumOfCheaperStores.setText(savingsCount + "");
				}
			}
			else {
				mEmptyList.setVisibility(View.VISIBLE);
				mCheapestStore.setVisibility(View.GONE);
				mContenairCheaperStores.setVisibility(View.GONE);
			}
		}
		
		
	}

	@Override
	public void collapseSwitchStore() {
		toggleSwitchStore(false);
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_logo:
			// The panel opens or closes only with a network connection; offline, the state is left
			// as it was.
			if(AndroidUtils.isNetworkConnected()) {
				toggleSwitchStore(!mIsSwitchStoreOpen);
			}
			else {
				popupMessageInUK();
			}
			break;

		default:
			collapseSwitchStore();
			break;
		}

	}

	@Override
	public void onActiveListUpdated(MslCommandResponseGetList list) {
		// Called by the cache only while registered, between onStart and onStop. The list passed
		// in feeds the price, logo and cashback, while setCheapestStore reads the cache itself.
		setActionBarTitle();
		// This method would be called after list is loaded
		updateSwitchStoreHeader(list);

	}
	@Override
	public void onStart() {
		super.onStart();
		// Pairs with the removal in onStop, so this fragment is not notified while stopped.
		registerForActiveListChanges();
	}

	@Override
	public void onConnected() {
		//do nothing
		
	}

	@Override
	public void onDisconnected() {
	//do nothing
		
	}
	
	/**
	 * Logs a checkout-initiated event before handing the fragment manager to the cashback
	 * singleton, which shows the dialog.
	 */
	public void showCashbackDialog() {
		FacebookAnalytics.logFB_InitiatedCheckout("redeem cashback");
			CashbackManager.getInstance().showCashbackDialog(getFragmentManager());
	}
	
	/**
	 * Stores the flag even before the views exist; the layout changes only once
	 * mShelfListFilterLayout is bound. Each enable call sets a new click listener that forwards to
	 * the host's sort-and-filter callback.
	 */
	public void enableOrDisableSortAndFilter(boolean isSortandFilterEnable) {
		mIsSortAndFilterEnabled  = isSortandFilterEnable;
		
		if(null != mShelfListFilterLayout) {
			if(isSortandFilterEnable) {
				mShelfListFilterLayout.setVisibility(View.VISIBLE);
				mShelfListFilterLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mFooterSortAndFilter.onSortAndFilterClicked();
						
					}
				});
			}
			else {
				mShelfListFilterLayout.setVisibility(View.GONE);
			}
		}
		
	}
	

	
	@Override
	public void onStop() {
		super.onStop();
		unregisterFromActiveListChanges();
	}
	private void registerForActiveListChanges() {
		MslGlobals.ActiveListCache.addActiveListUpdatedListener(this);
	}

	private void unregisterFromActiveListChanges() {
		MslGlobals.ActiveListCache.removeActiveListUpdatedListener(this);
	}
}
