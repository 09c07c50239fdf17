/*
 * Shows a product shelf as a list, in one of several modes (browse, filter, sort, bundle,
 * cashback, find, load more), and keeps it in step with the server, the local database and the
 * active shopping list. For a new shelf, executeShelfRequest clears the adapter, starts a
 * background load from the database, and issues a server command whose parameters it keeps in
 * mLastShelfParams, so that filter, sort and load-more requests can rebuild that command later.
 * onMslRequestSuccess then merges the server products into the rows already shown, updates changed
 * prices in the database on a pool thread, and goes back to the UI thread to add ad rows, a
 * sort/filter row and the refine drawer data. The volatile mIsOnlineDataArrived flag is shared
 * across threads, so database loaders stop adding rows once server data has arrived. Ad rows and
 * marker rows are plain Product objects that are told apart only by their names.
 */
package com.jalneren.mysuperlist.shelves;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.felipecsl.quickreturn.library.AbsListViewQuickReturnAttacher;
import com.felipecsl.quickreturn.library.QuickReturnAttacher;
import com.felipecsl.quickreturn.library.widget.QuickReturnAdapter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.ads.MslAdsManager;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.db.entities.DBFolder;
import com.jalneren.mysuperlist.db.entities.DBProduct;
import com.jalneren.mysuperlist.db.entities.DBProductPrice;
import com.jalneren.mysuperlist.db.entities.DBSearchDictionary;
import com.jalneren.mysuperlist.feeds.EFeedType;
import com.jalneren.mysuperlist.feeds.FeedsManager;
import com.jalneren.mysuperlist.footer.IFooterOnSortAndFilter;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.genericlist.CheckPricesActivity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.custom.EndlessListScrollListener;
import com.jalneren.mysuperlist.infra.ui.fragment.FragmentController;
import com.jalneren.mysuperlist.infra.ui.fragment.IDrawerFragment;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseListFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslActionBarUtils;
import com.jalneren.mysuperlist.infra.utils.MslDateUtils;
import com.jalneren.mysuperlist.infra.utils.MslUtils;
import com.jalneren.mysuperlist.login.onboarding.StoreSelectorFragment;
import com.jalneren.mysuperlist.offline.IConnectivityListener;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.CoolaDataProductItem;
import com.jalneren.mysuperlist.rest.entities.data.DartGetShelf;
import com.jalneren.mysuperlist.rest.entities.data.GroupItem;
import com.jalneren.mysuperlist.rest.entities.data.OfferInfo;
import com.jalneren.mysuperlist.rest.entities.data.PPUInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfoComparison;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.entities.data.RatingAndReview;
import com.jalneren.mysuperlist.rest.entities.data.Section;
import com.jalneren.mysuperlist.rest.entities.data.SectionItem;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiFindCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiGetBundleSuggestionsCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiGetCashbackOfferCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiGetShelfBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiGetShelfCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetShelf;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.jalneren.mysuperlist.search.ISearchViewController;
import com.jalneren.mysuperlist.shelves.filter.ExpandableFilterAdapter;
import com.jalneren.mysuperlist.shelves.filter.ExpandableSortAdapter;
import com.jalneren.mysuperlist.tests.adapter.DataSetObserverTestLogger;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the shelf manager for the adapters it creates, including the refine drawer's sort and
 * filter adapters, which receive this fragment. It also listens for active-list changes,
 * connectivity changes and footer sort requests.
 */
public class ShelfFragment extends
							MslBaseListFragment<ListView> 
							implements 
							View.OnClickListener, 
							MslGlobals.ActiveListCache.IActiveListUpdatedListener,
							IShelfManager,
							IDrawerFragment,
							IConnectivityListener,
							IFooterOnSortAndFilter
{
	/* Data Members - Input Parameters - Start */
	private static final String ARGUMENT_ID = "id";
	/**
	 * Bundle keys written by newInstance and read back by updateFieldsFromArgs; a writer and its
	 * reader must use the same key.
	 */
	private static final String ARGUMENT_PRODUCT_ID = "productId";
	private static final String ARGUMENT_SHELF_MODE = "shelfMode";
	private static final String ARGUMENT_SHELF = "shelf";
	private static final String ARGUMENT_SHELF_TITLE = "shelfTitle";
	private static final String ARGUMENT_SPONSERED_SHELF_FROM_DEEPLINK = "sponseredShelfFromDeeplink";
	private static final String ARGUMENT_STORE_ID = "storeID";
	private static final String ARGUMENT_SORT_TYPE = "sortType";
	private static final String ARGUMENT_FIND_TEXT = "findText";
	private static final String ARGUMENT_CONDITIONS_MAP = "conditionsMap";
	
	/**
	 * The mode the fragment was created with. Store changes, reconnects and refine resets all
	 * reload in this mode, and it chooses the database preload path and the no-results message.
	 */
	private EShelfMode mInitialShelfMode;
	private String mShelf;
	private String mShelfTitle;
	private boolean mSponseredShelfFromDeeplink;
	private String mSortType;
	/**
	 * The live filter list. getShelfFilterConditions hands out this same object, and
	 * resetFilterAndSort clears it in place, so any code holding the list sees those changes.
	 */
	private ArrayList<ShelfFilterCondition> mConditions;
	/**
	 * Search text used in FIND mode. It becomes part of the request key and of the tracked page
	 * URL, and it is the term looked up in the local search dictionary.
	 */
	public String mFindText;
	private String mId;
	private int mProductId;
	/* Data Members - Input Parameters - End */
	
	private String mRecentRequestKey;
	/**
	 * Kept after the view is destroyed, so that returning from the back stack reuses the same view
	 * tree and adapter rows instead of inflating new ones.
	 */
	private View mRootView;
	private LinearLayout mQuickReturnTopAddBar;
	private ProgressBar mProgressBar;
	private RefineDrawer mRefineDrawer;
	private QuickReturnAttacher mQuickReturnAttacher;
	private ShelfAdapter mShelfAdapter;
	private boolean mIsGenericShelfMode; // To know if the fragment was launched from CheckPricesActivity (in order to hide the App specific UI compartments)
	/**
	 * Number of ad rows currently in the adapter. It goes back to 0 whenever a request clears the
	 * list, and insertAdDummyShelfProducts starts counting from it.
	 */
	private int mNumOfAdsInShelf;
	/**
	 * Store used for server requests. It comes from the arguments (0 when absent), from restored
	 * state, or from onActiveListUpdated when the active list moves to another store.
	 */
	private int mStoreID;
	
	/**
	 * Analytics values sent with each page view in executeShelfRequest. The sort type starts as
	 * "Relevance" and changes only on a SORT request, and FILTER and SORT requests keep the
	 * previous page URL.
	 */
	private String mRecentGAPageType;
	private String mRecentGAPageUrl;
	private String mRecentGASortType = "Relevance";
	
	private FrameLayout mFrameContenairFooter;
	/**
	 * Text of the chosen sort or filter. When it is non-empty, hasSortOrFilter is true and a
	 * marker row is placed at the top. Callers edit this shared buffer in place.
	 */
	private StringBuffer mSortSelected = new StringBuffer();
	/**
	 * Index of the selected entry in the drawer's sort list. Index 0 is the first entry that
	 * setDrawerSortParams adds.
	 */
	private int mSelectedSortPosition;
	
	/**
	 * Parameters of the last command issued. The field is null until the first request, and while
	 * it is null FILTER, SORT and LOAD_MORE issue nothing. Its page number is the last page
	 * requested, and it is saved with the instance state so those modes still work after the
	 * fragment is recreated.
	 */
	private MslApiGetShelfBaseCommand.MslGetShelfBaseParams mLastShelfParams;
	
	/**
	 * Child fragment shown in the footer. enableRefine, disableRefine and the failure handler
	 * switch its sort and filter controls on and off.
	 */
	private StoreSelectorFragment mSelectStoreFragment;
	
	/**
	 * Written on the UI thread and read by the pool-thread database loaders, hence volatile. It is
	 * set to false when each request is issued and to true when a successful shelf response
	 * arrives.
	 */
	private volatile boolean mIsOnlineDataArrived;
	

	public static final String TAG = "ShelfFragment";
	private static final String STATE_KEY_IS_OFFLINE_DATA_LOADED = "isOfflineDataLoaded";
	private static final String STATE_KEY_ONLINE_DATA_ARRIVED = "mIsOnlineDataArrived";

	/**
	 * Instance-state keys written by saveShelfState and read by restoreShelfState; each field
	 * needs the same key on both sides.
	 */
	private static final String STATE_KEY_SHELF = "shelf";
	private static final String STATE_KEY_SHELF_TITLE = "shelfTitle";
	private static final String STATE_KEY_SHELF_MODE = "shelfMode";
	private static final String STATE_KEY_ID = "id";
	private static final String STATE_KEY_PRODUCT_ID = "productId";
	private static final String STATE_KEY_FIND_TEXT = "findText";
	private static final String STATE_KEY_SPONSERED_SHELF_FROM_DEEPLINK = "sponseredShelfFromDeeplink";
	private static final String STATE_KEY_STORE_ID = "storeID";
	private static final String STATE_KEY_SORT_TYPE = "sortType";
	private static final String STATE_KEY_CONDITIONS_MAP = "conditionsMap";
	private static final String STATE_KEY_RECENT_REQUEST_KEY = "recentRequestKey";
	private static final String STATE_KEY_LAST_SHELF_PARAMS = "lastShelfParams";
	private static final String STATE_KEY_RECENT_GA_PAGE_TYPE = "recentGAPageType";
	private static final String STATE_KEY_RECENT_GA_PAGE_URL = "mRecentGAPageUrl";
	private static final String STATE_KEY_RECENT_GA_SORT_TYPE = "mRecentGASortType";
	private static final String STATE_KEY_NUM_OF_ADS_IN_SHELF = "mNumOfAdsInShelf";
	
	/**
	 * BROWSE, BUNDLE, CASHBACK and FIND build a new page-1 command. FILTER and SORT rebuild the
	 * last command with new conditions or sort type. LOAD_MORE asks for the next page of the last
	 * command. Each request key begins with the mode name, and onMslRequestFailure uses that
	 * prefix to pick its handling.
	 */
	public enum EShelfMode
	{
		BROWSE,
		FILTER,
		SORT,
		BUNDLE,
		CASHBACK,
		FIND,      // Find shelf products by text input
		LOAD_MORE; // Infinite Scrolling endless scroll listener action 
	}
	
	/**
	 * Called by the list's endless-scroll listener near the end of the list. A placeholder row is
	 * added only when a next-page request was actually issued.
	 * removeLoadingMoreIndicatorIfRequired takes that row off again when the response or failure
	 * arrives.
	 */
	private EndlessListScrollListener mShelfEndlessScrollListener =
			new EndlessListScrollListener()
	{
		@Override protected void loadMoreData()
		{
			if (executeShelfRequest(EShelfMode.LOAD_MORE, false))
			{
				Product loadMoreProductsIndicator = new Product();
				loadMoreProductsIndicator.setName("loadMoreIndicator");
				mShelfAdapter.add(loadMoreProductsIndicator);
				mShelfAdapter.notifyDataSetChanged();
			    
				// Scroll to the loading indicator at the end of the list
				getListView().setSelection(mShelfAdapter.getCount() - 1);
			}
		}
	};
	
	@Override
	public void onSort() {
		// The drawer opens only when the list has child views, so a shelf that is empty or shows
		// no results cannot be refined.
		if(mRefineDrawer != null && this.getListView().getChildCount() > 0)
		{
			mRefineDrawer.openDrawer();
		}
	}
	
	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 * 
	 * @param mode - The mode from which to kick the shelf request off with. BROWSE/FILTER/SORT etc.
	 * @param shelf - The shelf name
	 * @param shelfTitle - The shelf title shown in the app
	 * @param storeID - Supply current storeID if you want to override the store that is used by the app
	 * @param sponseredShelfFromDeeplink
	 * @param conditions - Filter conditions to apply on the issued request
	 * @param sortType
	 * @param findText - Text search string to pass with find shelf request
	 * @param id
	 * @param productId
	 * @return A new instance of fragment ShelfFragment.
	 */
	public static ShelfFragment newInstance( EShelfMode mode,
			                                 String shelf,
			                                 String shelfTitle,
			                                 Integer storeID,
			                                 boolean sponseredShelfFromDeeplink,
			                                 Map<String, SectionItem> conditions,
			                                 String sortType,
			                                 String findText,
			                                 String id,
			                                 int productId)
	{
		ShelfFragment shelfFragment = new ShelfFragment();
		MslLogger.d(TAG,
		            "newInstance(): shelfFragment=" + shelfFragment +
		            ", shelfMode=" + mode +
		            ", shelf=" + shelf +
		            ", sponseredShelfFromDeeplink=" + sponseredShelfFromDeeplink +
		            ", conditions=" + conditions +
		            ", sortType=" + sortType +
		            ", findText=" + findText +
		            ", id=" + id +
		            ", productId=" + productId);
		
		// The values are stored as arguments so that the framework can rebuild the fragment with
		// the same input; updateFieldsFromArgs reads them back.
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_SHELF_MODE,mode);
		args.putString(ARGUMENT_SHELF,shelf);
		args.putString(ARGUMENT_SHELF_TITLE,shelfTitle);
		
		// When storeID is null the key is left out, so updateFieldsFromArgs reads the int default,
		// 0.
		if (storeID != null)
		{
			args.putInt(ARGUMENT_STORE_ID,storeID);
		}
		
		args.putBoolean(ARGUMENT_SPONSERED_SHELF_FROM_DEEPLINK,sponseredShelfFromDeeplink);
		
		if (conditions != null)
		{	
			// The condition map is turned into a nested Bundle under the conditions key.
			Bundle b = JavaUtils.toBundle(conditions);
			args.putBundle(ARGUMENT_CONDITIONS_MAP, b);
		}
		
		args.putString(ARGUMENT_SORT_TYPE,sortType);
		args.putString(ARGUMENT_FIND_TEXT,findText);
		args.putString(ARGUMENT_ID, id);
		args.putInt(ARGUMENT_PRODUCT_ID, productId);
		
		shelfFragment.setArguments(args);
		return shelfFragment;
	}
	
	public ShelfFragment()
	{
		// Required empty public constructor
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		MslLogger.d(TAG,"onAttach(), mFindText=" + mFindText);
		super.onAttach(activity);
		// Set here because onCreateView, which runs later, uses it to choose between the plain
		// adapter and the quick-return setup, and several other methods check it.
		mIsGenericShelfMode = (activity instanceof CheckPricesActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MslLogger.d(TAG,"onCreate(): savedInstanceState=" + savedInstanceState + " mFindText=" + mFindText);
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
	}

	
	/**
	 * Puts a StoreSelectorFragment into the footer frame through the child fragment manager. The
	 * reference is kept so refine state can be pushed to its sort and filter controls.
	 */
	private void setFooter(View v) {

		mFrameContenairFooter = (FrameLayout)v.findViewById(R.id.frame_contenair_footer);
		FragmentManager fmInner = getChildFragmentManager();
		FragmentController controllerInner = new FragmentController(fmInner);
		
		
		mSelectStoreFragment = StoreSelectorFragment.newInstance(true);
		controllerInner.replaceFragment(mSelectStoreFragment,
				fmInner, R.id.frame_contenair_footer,
				"StoreSelectorFragment", false, null, true);
	}
	
	
	
	@Override
	public View onCreateView(	LayoutInflater inflater,
								ViewGroup container,
								Bundle savedInstanceState)
	{
		MslLogger.d(TAG,"onCreateView(): savedInstanceState=" + savedInstanceState + ", mFindText=" + mFindText);
		
		// Marks the shelf as the current fragment mode in the shared globals, each time a view is
		// requested.
		MslGlobals.FragmentMode.sCurrent = MslConstants.FragmentMode.SHELF;
		// The view tree is built only once. Later calls give back the same root after detaching it
		// from its old parent.
		if (mRootView == null)
		{
			// inflate a new view and setup the UI
			mRootView = inflater.inflate(R.layout.shelf_list,container,false);
			setListView((ListView) mRootView.findViewById(R.id.shelf_list));
			mQuickReturnTopAddBar = (LinearLayout) mRootView.findViewById(R.id.add_bar);
			
			// Generic mode, used under CheckPricesActivity: the add bar is hidden, the list gets
			// the plain adapter, and top padding is added in place of the bar.
			if (mIsGenericShelfMode)
			{
				mQuickReturnTopAddBar.setVisibility(View.GONE);
				configureSimpleListAdapter();
				int paddingTopInPx = (int) getResources().getDimension(R.dimen.pager_slider_tab_bottom_offset);
				mRootView.findViewById(R.id.shelf_list).setPadding(0,paddingTopInPx,0,0);
			}
			else
			{
				configureQuickReturnTopBarAndListAdapter();
			}
			
			mProgressBar = (ProgressBar) mRootView.findViewById(R.id.shelf_list_pb);
			
			// The drawer is set up after the list and adapter exist, and before the footer
			// fragment is placed.
			mRefineDrawer = new RefineDrawer();
			mRefineDrawer.init(getActivity(), mRootView,R.id.drawer_container);
			setFooter(mRootView);
			
			// With no network at creation, the no-results view is prepared, the drawer is locked
			// closed and the footer's sort and filter are turned off. onConnected reverses this
			// path later.
			if(!AndroidUtils.isNetworkConnected()){
				setEmptyShelfListView(); 
				disableRefine(true);
			}
			
			setFonts();
		}
		else
		{
			// Parent must remove itself from viewHierarchy, otherwise we'll get exception
			ViewGroup viewHierarchyParent = (ViewGroup) mRootView.getParent();
			if (viewHierarchyParent != null)
			{
				viewHierarchyParent.removeView(mRootView);
			}
		}
		
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		MslLogger.d(TAG,"onActivityCreated(): savedInstanceState=" + savedInstanceState + ", mFindText=" + mFindText);
		super.onActivityCreated(savedInstanceState);
		// Three cases. After process or configuration recreation, state is restored and the shelf
		// is requested again. On a first creation, mRecentRequestKey is still null, so the first
		// request is issued. When the fragment comes back from the back stack the key is set, and
		// the rows already shown are kept.
		if (savedInstanceState != null)
		{
			restoreShelfState(savedInstanceState);
			// For browse, bundle, cashback and find, passing true clears the rows that
			// restoreShelfState just gave the adapter and reloads them from the database and the
			// server.
			executeShelfRequest(mInitialShelfMode,true);
		}
		else if (mRecentRequestKey == null) // If a fragment is being re-created from back stack - do nothing
		{
			executeShelfRequest(mInitialShelfMode,true);
		}
		else
		{
			MslLogger.d(TAG,"onActivityCreated(), returning from back stack...");
		}
	}
	
	/**
	 * Prepares the no-results view and message. Nothing is done when the fragment is not added,
	 * because getString needs an attached context.
	 */
	private void setEmptyShelfListView()
	{
		if (isAdded())
		{
			// Setup no results view
			View noResultsRootView = mRootView.findViewById(R.id.shelf_no_results);
			noResultsRootView.setVisibility(View.VISIBLE);
			getListView().setEmptyView(noResultsRootView);
			
			TextView tv = (TextView) noResultsRootView.findViewById(R.id.no_results_title_tv);
			String msg = null;
			String storeName = MslGlobals.Stores.getStoreName(mStoreID);
			// Only FIND, BROWSE, BUNDLE and CASHBACK get a message; for the other modes the text
			// is set to null.
			switch(mInitialShelfMode)
			{
				case FIND:
					msg = getString(R.string.shelf_find_no_results,mFindText,storeName);
					break;
				case BROWSE:
				case BUNDLE:
				case CASHBACK:
					// The regex removes a trailing parenthesised part, which takes off the count
					// that onMslRequestSuccess appends: "Bread (42)" becomes "Bread". A blank
					// title falls back to the shelf name.
					String displayShelf = (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mShelfTitle)) ?
					                      	mShelfTitle.replaceAll(" *\\(.*\\)$","") :
					                      		mShelf;
					msg = getString(R.string.shelf_browse_no_results,storeName,displayShelf);
					break;
				default:
					break;	
			}
			
			// Make sure the no results layout is inflated an ready to display in case the listview remains empty
			tv.setText(msg);
			
			// Makes the list check again whether it is empty, so that the empty view appears when
			// no rows remain.
			mShelfAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Outside generic mode the host is cast to MainActivity, so this fragment must be hosted
		// by that activity there.
		if (!mIsGenericShelfMode)
		{
			inflater.inflate(R.menu.shelf_action_items, menu);
			
			// Setup List action items:
			MainActivity mainActivity = (MainActivity) getMslBaseFragmentActivity();
			TextView listActionCounterTv = MslActionBarUtils.setupListActionMenuItem(mainActivity, menu);
			mainActivity.setListActionCounterTv(listActionCounterTv);
		}
		
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the go-to-list item is handled here; any other item goes to the base class, and the
		// base class result is returned.
		boolean handled = true;
		
		switch(item.getItemId())
		{
			case R.id.action_item_go_to_list:
				FlowController.getInstance().openList(getActivity());
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		
		return handled;
	}
	
	/**
	 * Update the shelf.
	 */
	public void updateShelf() {
		
		// Posts the redraw to the UI thread, so callers on any thread can use it. The fragment
		// must be attached, since getActivity() is used without a null check.
		Activity activity = getActivity();
		Runnable updateShelfRunnable = new Runnable() {
			
			@Override
			public void run() {
				mShelfAdapter.notifyDataSetChanged();
			}
		};
		activity.runOnUiThread(updateShelfRunnable);
		
	}

	/**
	 * Initialize Data Members.
	 */
	@Override
	protected void updateFieldsFromArgs()
	{
		// Reads the creation arguments. When the keys are absent, the sort type defaults to
		// "Relevance", the store id to 0 and the product id to 0. Nothing changes when there are
		// no arguments at all.
		MslLogger.d(TAG,"updateFieldsFromArgs()");
		Bundle args = getArguments();
		if (args != null)
		{
			mInitialShelfMode = (EShelfMode) args.getSerializable(ARGUMENT_SHELF_MODE);
			mShelf = args.getString(ARGUMENT_SHELF);
			mShelfTitle = args.getString(ARGUMENT_SHELF_TITLE);
			mSortType = args.getString(ARGUMENT_SORT_TYPE, "Relevance");
			mId = args.getString(ARGUMENT_ID);
			mProductId = args.getInt(ARGUMENT_PRODUCT_ID);
			mFindText = args.getString(ARGUMENT_FIND_TEXT);
			mConditions = args.getParcelableArrayList(ARGUMENT_CONDITIONS_MAP);
			// A missing list is replaced with an empty one, so hasFilter, the filter builder and
			// the refine reset always have a list to work with.
			if (mConditions == null)
			{
				mConditions = new ArrayList<ShelfFilterCondition>();
			}
			mStoreID = args.getInt(ARGUMENT_STORE_ID);
			mSponseredShelfFromDeeplink = args.getBoolean(ARGUMENT_SPONSERED_SHELF_FROM_DEEPLINK);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Handles the quick-return add bar buttons and the filter layout. Any other view id is
		// ignored.
		switch(v.getId())
		{
			case R.id.browse_layout:
				// Open browse shelves activity
				FlowController.getInstance().browsePlanogram(getActivity());
				break;
			case R.id.search_layout:
				// Expand the SearchView in the ActionBar
				ISearchViewController searchViewController = (ISearchViewController) getActivity();
				searchViewController.expandSearchView();
				break;
			case R.id.scan_layout:
				// Open Scanner Activity
				FlowController.getInstance().openScanner(getActivity());
				break;
			case R.id.shelf_list_filter_layout:
				if(mRefineDrawer!=null)
				{
					mRefineDrawer.openDrawer();
				}
				break;
			default:
				break;
		}
			
	}
	
	private void setFonts() {
	}


	/**
	 * Configure the adapter for the ListView to work with a QuickReturn list adapter.
	 */
	private void configureQuickReturnTopBarAndListAdapter()
	{
		// The adapter is wrapped in a QuickReturnAdapter, and the attacher moves the add bar in
		// and out as the list scrolls.
		mShelfAdapter = new ShelfAdapter(getActivity(),this);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_GENERAL))
		{
			mShelfAdapter.registerDataSetObserver(new DataSetObserverTestLogger(mShelfAdapter));
		}
		
		getListView().setAdapter(new QuickReturnAdapter(mShelfAdapter));
		mQuickReturnAttacher = QuickReturnAttacher.forView(getListView());
		float addBarHeight = getResources().getDimension(R.dimen.add_bar_height);
		float addBarVerticalPadding = getResources().getDimension(R.dimen.add_bar_vertical_padding);
		
		// Note: We must include Top + Bottom vertical padding, otherwise will have glitches when scrolling...
		mQuickReturnAttacher.addTargetView(mQuickReturnTopAddBar,0,(int) (addBarHeight + 2 * addBarVerticalPadding));
		
		// Endless scrolling and row clicks are wired only when the attacher is the AbsListView
		// type. Otherwise the list gets neither listener.
		if (mQuickReturnAttacher instanceof AbsListViewQuickReturnAttacher)
		{
			AbsListViewQuickReturnAttacher listViewQuickReturnAttacher = (AbsListViewQuickReturnAttacher) mQuickReturnAttacher;
			listViewQuickReturnAttacher.addOnScrollListener(mShelfEndlessScrollListener);
			listViewQuickReturnAttacher.setOnItemClickListener(
					new AdapterView.OnItemClickListener()
			{
				@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Product item = (Product)parent.getItemAtPosition(position);
					if (getActivity() != null && item != null)
					{
						String name = item.getName();
						// Ad rows are recognised by their marker names and do not open a product
						// page. Every other row opens the product page by its id.
						if (!JavaUtils.equals(name,"shelfAdId") &&
						    !JavaUtils.equals(name,"offerShelfAdId"))
						{
							int productID = item.getId();
							FlowController.getInstance().openProductPage(getMslBaseFragmentActivity(), productID);
						}
					}
				}
			});
		}
		
		mQuickReturnTopAddBar.findViewById(R.id.browse_layout).setOnClickListener(this);
		mQuickReturnTopAddBar.findViewById(R.id.search_layout).setOnClickListener(this);
		mQuickReturnTopAddBar.findViewById(R.id.scan_layout).setOnClickListener(this);
		
		// Applies the light Roboto face to the three add bar labels.
		TextView tv = (TextView) mQuickReturnTopAddBar.findViewById(R.id.browse_tv);
		tv.setTypeface(Font.roboto_light());
		tv = (TextView) mQuickReturnTopAddBar.findViewById(R.id.search_tv);
		tv.setTypeface(Font.roboto_light());
		tv = (TextView) mQuickReturnTopAddBar.findViewById(R.id.scan_tv);
		tv.setTypeface(Font.roboto_light());
	}
	
	/**
	 * Configure the adapter for the ListView to work with a simple list adapter (without involving a QuickReturn list adapter).
	 * 
	 */
	private void configureSimpleListAdapter()
	{
		// In generic mode the scroll and click listeners go straight on the ListView, because no
		// quick-return attacher is used.
		mShelfAdapter = new ShelfAdapter(getActivity(),this);
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_GENERAL))
		{
			mShelfAdapter.registerDataSetObserver(new DataSetObserverTestLogger(mShelfAdapter));
		}
		
		ListView listView = getListView();
		listView.setAdapter(mShelfAdapter);
		listView.setOnScrollListener(mShelfEndlessScrollListener);
		listView.setOnItemClickListener(
				new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Product item = (Product)parent.getItemAtPosition(position);
				if (getActivity() != null && item != null)
				{
					String name = item.getName();
					if (!JavaUtils.equals(name, "shelfAdId") &&
					    !JavaUtils.equals(name,"offerShelfAdId"))
					{
						int productID = item.getId();
						FlowController.getInstance().openProductPage(getMslBaseFragmentActivity(),productID);
					}
				}
			}
		});
	}
	
	public ShelfAdapter getShelfAdapter() {
		return mShelfAdapter;
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity()
	{
		AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
		return null;
	}

	@Override
	public void setActionBarTitle()
	{
		// A blank or missing title leaves the current action bar title unchanged.
		String title = "";
		
		if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mShelfTitle))
		{
			title = mShelfTitle;
		}
		
		if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(title))
		{
			updateActionBarTitle(title);
		}
	}

	@Override
	public void updateActionBarTitle(String newTitle)
	{
		// In generic mode the action bar belongs to the host page, so the shelf never changes its
		// title.
		if (!mIsGenericShelfMode)
		{
			super.updateActionBarTitle(newTitle);
		}
	}

	@Override
	public void onStart()
	{
		MslLogger.d(TAG,"onStart(), mFindText=" + mFindText);
		super.onStart();
		// Active-list events are received only between onStart and onStop, which matches the
		// unregister call in onStop.
		registerForActiveListChanges();
	}

	@Override
	public void onStop()
	{
		MslLogger.d(TAG,"onStop(), mFindText=" + mFindText);
		super.onStop();
		unregisterFromActiveListChanges();
	}
	
	@Override
	public void onPause()
	{
		MslLogger.d(TAG,"onPause(), mFindText=" + mFindText);
		// The adapter is created in onCreateView, so pause and resume assume the view has already
		// been built.
		mShelfAdapter.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		MslLogger.d(TAG,"onResume(), mFindText=" + mFindText);
		super.onResume();	
		mShelfAdapter.onResume();
	}
	
	@Override
	public void onDestroyView()
	{
		MslLogger.d(TAG,"onDestroyView(), mFindText=" + mFindText);
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		MslLogger.d(TAG,"onDestroy(), mFindText=" + mFindText);
		// The null check covers a fragment that is destroyed before onCreateView has created the
		// adapter.
		if (mShelfAdapter != null)
		{
			mShelfAdapter.onDestroy();
		}
		
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		MslLogger.d(TAG,"onDetach(), mFindText=" + mFindText);
		super.onDetach();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		MslLogger.d(TAG,"onSaveInstanceState(), outState=" + outState + ", mFindText=" + mFindText);
		super.onSaveInstanceState(outState);
		// Shelf fields and adapter rows are added to the same Bundle after the base class has
		// saved its own state.
		saveShelfState(outState);
	}
	
	@Override
	public void onActiveListUpdated(MslCommandResponseGetList list)
	{
		// The rows are always redrawn. If the active list has moved to a different store, the
		// shelf switches to that store, clears its sort/filter text and reloads. For example,
		// store 3 switching to store 5 gives the request key "BROWSE#Bread#5".
		updateShelf();
		if (list != null && mStoreID != list.getStoreId())
		{
			mStoreID = list.getStoreId();
			clearSortAndFilterText();
			executeShelfRequest(mInitialShelfMode,true);
		}
	}
	
	/**
	 * Executes a shelf request according to the input mode.
	 * 
	 * @param shelfMode
	 * @param clearListAndLoadFromDb
	 * @return False - if the request was not executed for some reason (e.g. attempt to Sort/Filter when there is no shelf to act upon etc.)
	 */
	@Override
	public boolean executeShelfRequest(EShelfMode shelfMode,
	                                   boolean clearListAndLoadFromDb)
	{
		boolean shelfRequestExecuted = true;
		// Cleared on every request, so that the database preload started below may fill the list
		// until the server answers.
		mIsOnlineDataArrived = false;
		
		MslApiGetShelfBaseCommand getShelfCommand = null;
		
		// New requests start at page 1; LOAD_MORE replaces this value with the next page number.
		int pageNum = 1;
		
		switch(shelfMode)
		{
			case BROWSE:
				// Request key in the form mode#shelf#store. With the page number appended, it
				// becomes the cache key for the async request, for example "BROWSE#Bread#12#1",
				// which onMslRequestFailure compares against.
				mRecentRequestKey = EShelfMode.BROWSE + "#" + mShelf + "#" + mStoreID;
				mRecentGAPageUrl = "Shelf/Browse/" + mShelf;
				mRecentGAPageType = "Shelf/Browse";
				getShelfCommand = MslCommandV1Builder.buildGetShelfCommand(mShelf,
						                                                   null,// sortType
						                                                   pageNum,
						                                                   mStoreID);
				// With false, for example on reconnect, the current rows stay, and the server
				// response is merged into them rather than replacing them.
				if (clearListAndLoadFromDb)
				{
					mShelfAdapter.clear();
					showMainProgressBar();
					loadShelfDataFromDB();
				}
				break;
			case FILTER:
				// Filtering needs a previous command. That command is rebuilt from
				// mLastShelfParams with the current conditions and sent again from page 1. The key
				// includes the string form of the condition list.
				if (mLastShelfParams != null)
				{
					mRecentRequestKey = EShelfMode.FILTER + "#" + mConditions;
					mRecentGAPageType = "Browse/Filter";
						
					getShelfCommand = getLastShelfCommand();
					
					updateFilterConditionsOfLastShelfCommand(getShelfCommand);
					// The refined shelf starts again at page 1, not at the page scrolled to.
					((MslApiGetShelfBaseCommand.MslGetShelfBaseParams) getShelfCommand.getParams()).setPageNum(pageNum);
					
					// Filter and sort always clear the list and never preload from the database.
					mShelfAdapter.clear();
					showMainProgressBar();
				}
				else
				{
					shelfRequestExecuted = false;
				}
				break;
			case SORT:
				if (mLastShelfParams != null)
				{
					// The rebuilt command's parameters become mLastShelfParams before the sort
					// type and page are changed on them.
					mRecentRequestKey = EShelfMode.SORT + "#" + mSortType;
					mRecentGAPageType = "Browse/Sort";
					mRecentGASortType = mSortType;
					getShelfCommand = getLastShelfCommand();
					mLastShelfParams = ( (MslApiGetShelfBaseCommand.MslGetShelfBaseParams) getShelfCommand.getParams() );
					mLastShelfParams.setSortType(mSortType);
					mLastShelfParams.setPageNum(pageNum);
					
					mShelfAdapter.clear();
					showMainProgressBar();
				}
				else
				{
					shelfRequestExecuted = false;
				}
				break;
			case BUNDLE:
				// Bundle and cashback keys use the offer id, the product id and the store.
				mRecentRequestKey = EShelfMode.BUNDLE + "#" + mId + "#" + mProductId + "#" + mStoreID;
				mRecentGAPageType = "Shelf/Offer/Bundle";
				// The page URL is left unchanged for bundle shelves
				getShelfCommand = MslCommandV1Builder.buildGetBundleSuggestionsCommand(mId,
						                                                               mProductId,
						                                                               null, // sortType
						                                                               pageNum,
						                                                               mStoreID);
				if (clearListAndLoadFromDb)
				{
					mShelfAdapter.clear();
					showMainProgressBar();
					loadShelfDataFromDB();
				}
				break;
			case CASHBACK:
				mRecentRequestKey = EShelfMode.CASHBACK + "#" + mId + "#" + mProductId + "#" + mStoreID;
				mRecentGAPageType = "Shelf/Offer/Cashback";
				mRecentGAPageUrl = "Shelf/Offer/Cashback/" + mShelf;
				getShelfCommand = MslCommandV1Builder.buildGetCashbackOfferCommand(mId,
						                                                           mProductId,
						                                                           null, // sortType
						                                                           pageNum,
						                                                           mStoreID);
				if (clearListAndLoadFromDb)
				{
					mShelfAdapter.clear();
					showMainProgressBar();
					loadShelfDataFromDB();
				}
				break;
			case FIND:
				// The find key and page URL carry the search text, so a new search term counts as
				// a different request.
				mRecentRequestKey = EShelfMode.FIND + "#" + mFindText + "#" + mStoreID;
				mRecentGAPageType = "Shelf/Find";
				mRecentGAPageUrl = "Shelf/Find/" + mFindText;
				getShelfCommand = MslCommandV1Builder.buildFindCommand(mFindText,
						                                               null,      // sortType
						                                               pageNum,
						                                               mStoreID);
				if (clearListAndLoadFromDb)
				{
					mShelfAdapter.clear();
					showMainProgressBar();
					loadShelfDataFromDB();
				}
				break;
			// Asks for the next page only while the adapter holds fewer products than the server
			// total. For example, 40 of 95 loaded with page 2 as the last request means page 3 is
			// requested. The page is advanced in the stored parameters, and mRecentRequestKey
			// stays as it was, so the cache key becomes the previous key plus "#3".
			case LOAD_MORE:
				if (mLastShelfParams != null)
				{
					if (mShelfAdapter != null &&
						mShelfAdapter.getNumOfProducts() < mShelfAdapter.getTotalNumOfProducts())
					{
						getShelfCommand = getLastShelfCommand();
						MslApiGetShelfBaseCommand.MslGetShelfBaseParams params = ( (MslApiGetShelfBaseCommand.MslGetShelfBaseParams) getShelfCommand.getParams() );
						pageNum = params.getPageNum();
						++pageNum;
						params.setPageNum(pageNum);
					}
					else
					{
						// Everything is loaded, so false is returned and the scroll listener adds
						// no placeholder row.
						shelfRequestExecuted = false;
					}
				}
				else
				{
					shelfRequestExecuted = false;
				}
				break;
			default:
				shelfRequestExecuted = false;
				break;
		}
		
		if (shelfRequestExecuted)
		{
			// The drawer's item-count spinner is shown only when a network request can actually go
			// out.
			if (mRefineDrawer!=null && AndroidUtils.isNetworkConnected())
			{
				mRefineDrawer.showRefineProgressBar();
			}
			
			// The list was cleared above, so ads are counted again from the first one
			if (shelfMode != EShelfMode.LOAD_MORE &&
				(clearListAndLoadFromDb || shelfMode == EShelfMode.FILTER || shelfMode == EShelfMode.SORT))
			{
				// A reconnect reload that keeps its rows also keeps this count. For example, with
				// 2 ads already present, the next ad insertion counts on from 3.
				mNumOfAdsInShelf = 0;
			}
			
			// Disable sort and filter in the footer until the data arrives
			disableRefine(false);
			// Every executed request, load-more pages included, is tracked with its page number.
			AnalyticsAndTrackingManager.getInstance().trackPageView(new MslTrackPageViewEntity(mRecentGAPageType,
			                                                                                   mRecentGAPageUrl,
			                                                                                   mRecentGASortType,
			                                                                                   pageNum));
						
			
			// Stored after the switch, so that FILTER, SORT and LOAD_MORE rebuild from whatever
			// was issued last, and saveShelfState saves it.
			mLastShelfParams = (MslApiGetShelfBaseCommand.MslGetShelfBaseParams) getShelfCommand.getParams();
			
			// The command is sent as a one-element batch. The host must be a
			// SpiceFragmentActivity, because its async task manager runs the request with the
			// cache key built above.
			RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request =
					MslRESTManager.getMslSpringGetRequestFactory().generateRequest(new MslApiBaseCommand[]{getShelfCommand});
			// *** Execute request ***
			( (SpiceFragmentActivity) getActivity() ).getAsyncTaskManager().execute(request,
					                                                                mRecentRequestKey + "#" + pageNum,
					                                                                -1L,
					                                                                getMslRequestListener());
		}
		
		return shelfRequestExecuted;
	}
	
	@Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse)
	{
		MslLogger.d(TAG,"onMslRequestSuccess()");
		// Only shelf responses are handled. Any other response is ignored, but true is still
		// returned.
		if (mslCommandResponse instanceof MslCommandResponseGetShelf)
		{
			// The placeholder row is removed before anything else, so it is gone on both
			// successful and unsuccessful responses.
			removeLoadingMoreIndicatorIfRequired();
			
			if (mslCommandResponse.isSuccess())
			{
				// Set at once, so that database loaders still running on the pool stop adding
				// their older rows.
				mIsOnlineDataArrived = true;
				final MslCommandResponseGetShelf mslCommandResponseGetShelf = (MslCommandResponseGetShelf) mslCommandResponse;
				if (mRefineDrawer!=null)
				{
					// The drawer's filter sections and item count come from each shelf response,
					// load-more pages included.
					mRefineDrawer.updateFilterSections(mslCommandResponseGetShelf.getRefineFilter().getSections());
					mRefineDrawer.hideRefineProgressBarAndUpdateNumOfItems(mslCommandResponseGetShelf.getTotal());
				}
				
				try
				{
					final int totalNumOfProducts = mslCommandResponseGetShelf.getTotal();
					final DartGetShelf dartGetShelf = mslCommandResponseGetShelf.getDart();
					
					// Only the first group's products are used. With no groups the list is empty,
					// and the shelf then shows its empty view unless it already has rows.
					List<GroupItem> groups = mslCommandResponseGetShelf.getGroups();
					GroupItem firstGroup = null;
					
					if (groups != null && !groups.isEmpty())
					{
						firstGroup = groups.get(0);
					}
					
					List<Product> products = new ArrayList<Product>();
					if (firstGroup != null)
					{
						products = firstGroup.getProducts();
					}
					
					mShelfAdapter.setDart(dartGetShelf);
					mShelfAdapter.setTotalNumOfProducts(totalNumOfProducts);
					// The adapter's ad count is zeroed here and then set again from
					// mNumOfAdsInShelf as each ad row is inserted.
					mShelfAdapter.setNumOfAds(0);
					if (!mIsGenericShelfMode)
					{
						// The server title gets the total in brackets; for example, "Bread" with
						// 42 products becomes "Bread (42)". A null title becomes empty. Generic
						// mode keeps its given title.
						mShelfTitle = (mslCommandResponseGetShelf.getTitle() != null) ?
						               mslCommandResponseGetShelf.getTitle() + " (" + totalNumOfProducts + ")" : "";
					}
					
					updateActionBarTitle(mShelfTitle);
					
					final List<Product> productsToMerge = products;
					
					// Update prices in DB and merge data in background thread
					AsyncTask.THREAD_POOL_EXECUTOR.execute(
							new Runnable()
					{
						@Override public void run()
						{
							MslBaseFragmentActivity mslBaseFragmentActivity = getMslBaseFragmentActivity();
							boolean productPricesUpdated = mergeOfflineDataWithNewOnlineDataAndUpdatePricesInDB(productsToMerge);
							
							// When the fragment has been detached, the database merge still runs
							// but the UI step is skipped.
							if (mslBaseFragmentActivity != null)
							{
								mslBaseFragmentActivity.runOnUiThread(
										new Runnable()
								{
									@Override public void run()
									{
										// Hide the progress bar when the online data arrives:
										hideMainProgressBar();
										
										// The merge posted its append of new products to
										// MslGlobals.Scheduler.sMainHandler before this runnable
										// was posted, and the count read here is used to choose
										// between the list and the empty view.
										int numOfProducts = mShelfAdapter.getNumOfProducts();
										if (numOfProducts > 0)
										{
											// Ad rows are inserted only when ads are enabled and
											// the shelf is not in generic mode.
											if (MslAdsManager.getInstance().isShelfOrProductAdsEnabled() &&
												!mIsGenericShelfMode)
											{
												insertAdDummyShelfProducts(dartGetShelf);
											}
											// Inserted after the ads, so that the sort/filter
											// marker ends up at position 0.
											insertSortFilterIndicatorIfRequired();
											mShelfAdapter.notifyDataSetChanged();
											restoreListState(null);
											enableRefine();
											// The toast appears only when the merge changed at
											// least one stored price and the fragment is visible.
											if (productPricesUpdated && isVisible())
											{
												AndroidUtils.showToast(R.string.feeds_prices_updated,Toast.LENGTH_SHORT);
											}
										}
										else
										{
											setEmptyShelfListView();
										}
									}
								});
							}
						}
					});
				}
				catch(Exception e)
				{
					// Errors while reading the response are logged remotely, and the adapter keeps
					// whatever rows it had.
					MslLogger.getInstance().logRemoteException(e);
				}
			}
			else
			{
				// On an unsuccessful response the spinner is hidden and any database rows stay
				// shown.
				hideMainProgressBar();
			}
		}
		
		return true;
	}

	@Override
	protected boolean onMslRequestFailure(Object requestCacheKey,SpiceException spiceException)
	{
		// Returns false unless the failed request was a browse, bundle, cashback or find request,
		// judged by the key's prefix.
		boolean handled = false;
		MslLogger.d(TAG,"onMslRequestFailure()");
		
		removeLoadingMoreIndicatorIfRequired(); // Be prepared for possible failures, regardless if requested "load more"...
		
		// The cache key is the mode#...#page string built in executeShelfRequest.
		String requestCacheKeyStr = (String) requestCacheKey;
		
		// A failed later page is requested again by the next load-more
		if (mRecentRequestKey != null && mLastShelfParams != null && requestCacheKeyStr != null &&
			mLastShelfParams.getPageNum() > 1 &&
			requestCacheKeyStr.equals(mRecentRequestKey + "#" + mLastShelfParams.getPageNum()))
		{
			// For example, if "BROWSE#Bread#12#3" fails while the stored page is 3, the page goes
			// back to 2 and the next load-more asks for page 3 again. A key that does not match
			// the latest request leaves the page unchanged.
			mLastShelfParams.setPageNum(mLastShelfParams.getPageNum() - 1);
		}
		
		// Sort and filter in the footer were disabled when the request was issued
		if (mSelectStoreFragment != null && AndroidUtils.isNetworkConnected())
		{
			mSelectStoreFragment.enableOrDisableSortAndFilter(true);
		}
		
		// A failed filter or sort request, or an unknown key, hides the spinner that the request
		// showed, and the failure is left unhandled. A load-more key carries the prefix of the
		// mode before it: after a SORT, a failed page comes back as "SORT#...#2".
		if (requestCacheKeyStr == null ||
			requestCacheKeyStr.startsWith(EShelfMode.FILTER.toString()) ||
			requestCacheKeyStr.startsWith(EShelfMode.SORT.toString()))
		{
			// If request has failed when clearing list and showing progress bar than we must hide it here...
			hideMainProgressBar();
		}
		else if (requestCacheKeyStr.startsWith(EShelfMode.BROWSE.toString()) ||
				 requestCacheKeyStr.startsWith(EShelfMode.BUNDLE.toString()) ||
				 requestCacheKeyStr.startsWith(EShelfMode.CASHBACK.toString()) ||
				 requestCacheKeyStr.startsWith(EShelfMode.FIND.toString()))
		{
			// For the initial modes the failure counts as handled, and the spinner is not hidden
			// here.
			handled = true;
		}
		
		return handled;
	}
	
	/**
	 * Registers for active list change events
	 */
	private void registerForActiveListChanges()
	{
		// Called from onStart; onActiveListUpdated receives the events.
		MslGlobals.ActiveListCache.addActiveListUpdatedListener(this);
	}

	/**
	 * Unregisters from getting active list change events
	 */
	private void unregisterFromActiveListChanges()
	{
		MslGlobals.ActiveListCache.removeActiveListUpdatedListener(this);
	}
	
	/**
	 * Places ad marker rows every adIntervalInProducts products, up to maxAds in total. For
	 * example, with maxAds 3, interval 5, no earlier ads and 12 products: the first ad goes at 0
	 * and the next position is 6, the second at 6 and then 12, the third at 12 and then 18. The
	 * loop stops when the counter reaches 4, leaving 5 products between neighbouring ads. The
	 * bound is recomputed as the adapter grows.
	 */
	private void insertAdDummyShelfProducts(final DartGetShelf dartGetShelf)
	{
		// Set ad offer values
		if (dartGetShelf != null)
		{
			final int maxAds = dartGetShelf.getMaxAds();
			final int adIntervalInProducts = dartGetShelf.getAdInterval();
			
			int counter = 1 + mNumOfAdsInShelf; // One-based counter, because it is assumed that MaxAds includes the current ads placed, so must continue counting from last one+1 
			int insertAdAtPosition = 0;
			
			// Insert ad dummy shelf products so that the interval between them is 'adIntervalInProducts',
			// inserting no more than 'maxAds' ads in total
			while (	counter <= maxAds &&
					insertAdAtPosition < mShelfAdapter.getCount() + maxAds - mNumOfAdsInShelf)
			{
				Product adProduct = new Product();
				// Deeplink sponsored shelves use the offer marker name. The row click handlers
				// skip both names.
				adProduct.setName((mSponseredShelfFromDeeplink) ? "offerShelfAdId" : "shelfAdId");
				mShelfAdapter.insert(
						adProduct,
						Math.min(insertAdAtPosition,
						         mShelfAdapter.getCount())); // keep the position within the adapter bounds
				
				// Note: we increase it here, since adapter should represent the presence of ad shelf items at this point,
				// therefore when getCount is called and then we call getItem, we can be sure that getItem returns either
				// product or ad shelf item, but not null
				mNumOfAdsInShelf++;
				mShelfAdapter.setNumOfAds(mNumOfAdsInShelf);
				insertAdAtPosition = counter * (adIntervalInProducts + 1); // +1: the ad itself occupies a position between the products
				counter++;
			}
		}
	}
	
	/**
	 * Adds one marker row at the top when sort or filter text exists. The name check on the first
	 * row stops a second marker from being added when this runs again, for example once for
	 * database rows and once for server rows.
	 */
	private void insertSortFilterIndicatorIfRequired()
	{
		if (hasSortOrFilter())
		{
			// With an empty adapter, a marker is inserted whenever sort or filter text exists.
			if (mShelfAdapter.isEmpty() || (!mShelfAdapter.getItem(0).getName().equals("sortFilterIndicator")))
			{
				Product sortFilterIndicatorProduct = new Product();
				sortFilterIndicatorProduct.setName("sortFilterIndicator");
				mShelfAdapter.insert(sortFilterIndicatorProduct,0);
			}
		}
		
	}

	/**
	 * Once a new request to the server is about to be made, update the filter conditions scheme of the last shelf request parameters
	 * 
	 * @param getShelfCommand
	 */
	private void updateFilterConditionsOfLastShelfCommand(MslApiGetShelfBaseCommand getShelfCommand)
	{
		// Builds one condition per filter entry, from its key and its section item's friendly
		// name. When no filter is set, an empty list is sent, which removes the previous
		// conditions from the rebuilt command.
		List<MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition> conditions = new ArrayList<MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition>();
		if (hasFilter())
		{
			for (ShelfFilterCondition condition : mConditions)
			{
				conditions.add(new MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition(condition.getKey(), condition.getSectionItem().getFriendlyName()));
			}
		}
		
		MslApiGetShelfBaseCommand.MslGetShelfBaseParams params = (MslApiGetShelfBaseCommand.MslGetShelfBaseParams) getShelfCommand.getParams();
		params.setConditions(conditions);
	}
	
	
	/**
	 * Save all shelf Menu/Fragments member variables to a Bundle
	 * 
	 * @param outState
	 */
	private void saveShelfState(Bundle outState)
	{
    	// Saves inputs, the request key, the last command parameters, analytics values, the ad
    	// count, filter conditions and the online flag, and then lets the adapter add its rows.
    	MslLogger.d(TAG,"saveShelfState(), outState=" + outState);
		//Save the fragment's data members (Menu's/Fragments data members)
    	if (outState != null)
    	{
    		outState.putString(STATE_KEY_SHELF, mShelf);
    		outState.putString(STATE_KEY_SHELF_TITLE, mShelfTitle);
    		outState.putSerializable(STATE_KEY_SHELF_MODE, mInitialShelfMode);
    		outState.putString(STATE_KEY_SORT_TYPE, mSortType);
    		outState.putString(STATE_KEY_ID, mId);
    		outState.putInt(STATE_KEY_PRODUCT_ID, mProductId);
    		outState.putString(STATE_KEY_FIND_TEXT, mFindText);
    		outState.putBoolean(STATE_KEY_SPONSERED_SHELF_FROM_DEEPLINK , mSponseredShelfFromDeeplink );
    		outState.putInt(STATE_KEY_STORE_ID, mStoreID);
    		
    		outState.putString(STATE_KEY_RECENT_REQUEST_KEY, mRecentRequestKey);
    		// Saving the parameters lets filter, sort and load-more rebuild the command after the
    		// fragment is recreated.
    		outState.putParcelable(STATE_KEY_LAST_SHELF_PARAMS, mLastShelfParams);
    		
    		outState.putString(STATE_KEY_RECENT_GA_PAGE_TYPE, mRecentGAPageType);
    		outState.putString(STATE_KEY_RECENT_GA_PAGE_URL, mRecentGAPageUrl);
    		outState.putString(STATE_KEY_RECENT_GA_SORT_TYPE, mRecentGASortType);
    		
    		outState.putInt(STATE_KEY_NUM_OF_ADS_IN_SHELF, mNumOfAdsInShelf);
    		outState.putParcelableArrayList(STATE_KEY_CONDITIONS_MAP, mConditions);
    		outState.putBoolean(STATE_KEY_ONLINE_DATA_ARRIVED, mIsOnlineDataArrived);
    		
    		// Skipped when the view, and with it the adapter, was never created.
    		if (mShelfAdapter != null)
    		{
    			// Save the shelf product data so it can be restored during Activity recreation
    			mShelfAdapter.onSaveInstanceState(outState);
    		}
    	}
	}
	
	/**
	 * Restore all Shelf data members from a Bundle
	 * 
	 * @param savedInstanceState
	 */
	private void restoreShelfState(Bundle savedInstanceState)
	{
		// Reads back everything saveShelfState wrote. It runs from onActivityCreated, after
		// onCreateView, so the adapter normally exists by then.
		MslLogger.d(TAG,"restoreShelfState(), savedInstanceState=" + savedInstanceState);
		if (savedInstanceState != null)
		{
			mShelf = savedInstanceState.getString(STATE_KEY_SHELF);
			mShelfTitle = savedInstanceState.getString(STATE_KEY_SHELF_TITLE);
			mInitialShelfMode = (EShelfMode) savedInstanceState.getSerializable(STATE_KEY_SHELF_MODE);
			mSortType = savedInstanceState.getString(STATE_KEY_SORT_TYPE);
			mId = savedInstanceState.getString(STATE_KEY_ID);
			mProductId = savedInstanceState.getInt(STATE_KEY_PRODUCT_ID);
			mFindText = savedInstanceState.getString(STATE_KEY_FIND_TEXT);
			mSponseredShelfFromDeeplink = savedInstanceState.getBoolean(STATE_KEY_SPONSERED_SHELF_FROM_DEEPLINK);
			mStoreID = savedInstanceState.getInt(STATE_KEY_STORE_ID);
			
			mRecentRequestKey = savedInstanceState.getString(STATE_KEY_RECENT_REQUEST_KEY);
			mLastShelfParams = (MslApiGetShelfBaseCommand.MslGetShelfBaseParams) savedInstanceState.getParcelable(STATE_KEY_LAST_SHELF_PARAMS);
			
			mRecentGAPageType = savedInstanceState.getString(STATE_KEY_RECENT_GA_PAGE_TYPE);
			mRecentGAPageUrl = savedInstanceState.getString(STATE_KEY_RECENT_GA_PAGE_URL);
			mRecentGASortType = savedInstanceState.getString(STATE_KEY_RECENT_GA_SORT_TYPE);
			
			mNumOfAdsInShelf = savedInstanceState.getInt(STATE_KEY_NUM_OF_ADS_IN_SHELF);
			mConditions = savedInstanceState.getParcelableArrayList(STATE_KEY_CONDITIONS_MAP);
			mIsOnlineDataArrived = savedInstanceState.getBoolean(STATE_KEY_ONLINE_DATA_ARRIVED);
			
			// Adapter rows are restored here, and onActivityCreated then issues the request that
			// reloads them.
			if (mShelfAdapter != null)
			{
				// Restore the saved shelf product data
				mShelfAdapter.onRestoreInstanceState(savedInstanceState);
			}
		}
	}

	@Override
	public void updateShelfSortParams(String sortValue, int storeID)
	{
		// The shelf keeps its own store (a check-prices page or a linked store may differ from
		// the active list's); onActiveListUpdated follows the active list's store changes.
		mSortType = sortValue;
		
		if (mRefineDrawer!=null)
		{
			// Redraws the sort list so that it shows the new selection.
			mRefineDrawer.refreshSortData();
		}
	}
	
	@Override
	public void updateShelfFilterParams(ArrayList<ShelfFilterCondition> conditionsMap, int storeID)
	{
		// Replaces the list reference, and the store id is ignored. The next FILTER request reads
		// this list.
		mConditions = conditionsMap;
	}

	@Override
	public ArrayList<ShelfFilterCondition> getShelfFilterConditions()
	{
		return mConditions;
	}

	@Override
	public String getShelfSortType()
	{
		return mSortType;
	}

	@Override
	public boolean hasFilter()
	{
		// True when the condition list is non-null and non-empty.
		return (JavaUtils.isNotNullNotEmpty(mConditions));
	}

	@Override
	public boolean hasSortOrFilter()
	{
		// It is assumed that if there is any text, there is at least some sort or filter that we already sorted 
		return (mSortSelected.length() > 0);
	}

	@Override
	public void clearSortAndFilterText() {
		// Clears only the text, so hasSortOrFilter becomes false. The conditions and sort type
		// stay as they are.
		mSortSelected.setLength(0);
	}

	@Override
	public StringBuffer getSelectedSortText() {
		// Returns the shared buffer itself; callers change it in place.
		return mSortSelected;
	}
	
	@Override
	public int getSelectedSort() {
		// Index chosen in the sort list, kept for the sort adapter.
		return mSelectedSortPosition;
	}

	@Override
	public void setSelectedSort(int selectedIndex) {
		mSelectedSortPosition = selectedIndex;
	}

	@Override
	public EShelfMode getInitialShelfMode()
	{
		return mInitialShelfMode;
	}

	@Override
	public void closeAllDrawers()
	{
		if(mRefineDrawer!=null)
		{
			// Closes every drawer in the drawer layout through RefineDrawer.closeDrawer.
			mRefineDrawer.closeDrawer();
		}
	}

	@Override
	public boolean isAnyDrawerOpen()
	{
		// False when the drawer has not been set up yet.
		return (mRefineDrawer != null) ? mRefineDrawer.isDrawerOpen() : false;
	}
	
	
	/**
	 * Attempt to load the data from app DB in order to show the shelf products immediately,
	 *          before the online data arrives.
	 * NOTE: Called in BACKGROUND thread, hence must be mindful of the scenario in which ALREADY online data might have arrived in 'loadShelfDataFromDBInXXXXXMode()' method!!!
	 */
	private void loadShelfDataFromDB()
	{
		// Runs on a pool thread, and the steps stop as soon as server data has arrived. There must
		// be no feed processing, an initial mode, an attached activity and an unexpired price
		// feed. Only BROWSE, BUNDLE and FIND have a database path; other modes return. If nothing
		// could be loaded and there is no network, the spinner is hidden, because no server
		// response will hide it.
		final long startTimeStamp = SystemClock.uptimeMillis();
		
		AsyncTask.THREAD_POOL_EXECUTOR.execute(
				new Runnable()
		{
			@Override public void run()
			{
				try
				{
					// If already loaded data and update UI - no reason to do it again...
					if (mIsOnlineDataArrived)
					{
						return;
					}
					
					// Database reads are skipped while feeds are being processed, and the server
					// response is then the only source.
					if (FeedsManager.isFeedsProcessingIdle() &&
						mInitialShelfMode != null)
					{
						MslBaseFragmentActivity activity = getMslBaseFragmentActivity();
						if (activity == null)
						{
							return;
						}
						
						MslDatabaseHelper mslDatabaseHelper =
								activity.getHelper();
						
						boolean isPriceFeedExpired = FeedsManager.isFeedExpired(mslDatabaseHelper,
						                                                        EFeedType.PRICE);
						
						// Try to quickly load offline data only if the price feed is valid and online data hasn't arrived until now
						if (!isPriceFeedExpired && !mIsOnlineDataArrived)
						{
							boolean isOfflineDataLoaded = false;  // Default
							
							switch (mInitialShelfMode)
							{
								case BROWSE:
									isOfflineDataLoaded = loadShelfDataFromDBInBrowseMode(mslDatabaseHelper);
									break;
								case BUNDLE:
									isOfflineDataLoaded = loadShelfDataFromDBInBundleMode(mslDatabaseHelper);
									break;
								case FIND:
									isOfflineDataLoaded = loadShelfDataFromDBInFindMode(mslDatabaseHelper);
									break;
								default:
									return;
							}
							
							if (!isOfflineDataLoaded &&
								!AndroidUtils.isNetworkConnected() &&
								activity != null)
							{
								activity.runOnUiThread(
										new Runnable()
								{
									@Override public void run()
									{
										hideMainProgressBar();
									}
								});
							}
						}
					}
				}
				finally
				{ // Log for debug purposes the time it took to load data from DB
					// The finally block logs the elapsed time even after an early return.
					if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
					{
						MslLogger.d("Feeds","loadShelfDataFromDB() took " + String.valueOf(SystemClock.uptimeMillis() - startTimeStamp) + " mileseconds.");
					}
				}
			}
		});
	}
	
	/** 
	 * NOTE! Called in BACKGROUND thread!!!
	 * @return 'true' if products successfully loaded from DB and corresponding data is successfully updated in UI
	 */
	private boolean loadShelfDataFromDBInBrowseMode(MslDatabaseHelper mslHelper)
	{
		// First try fetching folder IDs by folder name
		List<DBFolder> folders = MslGlobals.PlanogramAndShelvesProductsFeed.getFolders(mslHelper);
		// Uses the last folder whose friendly name equals the shelf name. Product ids are looked
		// up by the active list's store id as a string key (0 without an active list), not by
		// mStoreID. The number of ids is capped by the feed settings' items-per-shelf, and with no
		// settings there is no cap.
		if (folders != null)
		{
			if (mIsOnlineDataArrived) return false;
			
			int productsByStoreFolderIDs[];
			HashMap<String,int[]> productsByStore;			
			DBFolder currentShelfDBFolder = null;
			
			// Fetch the right DBFolder 
			for (DBFolder folder : folders)
			{
				if (JavaUtils.equals(folder.getFriendlyName(),mShelf))
				{
					currentShelfDBFolder = folder;
				}
			}
			
			if (currentShelfDBFolder == null)
			{
				return false;
			}

			productsByStore = currentShelfDBFolder.getProductsByStore();
			if (!JavaUtils.isNotNullNotEmpty(productsByStore))
			{
				return false;
			}
			MslCommandResponseGetList activeList = MslGlobals.ActiveListCache.getList();
			int storeId = (activeList != null) ? activeList.getStoreId() : 0;
			productsByStoreFolderIDs = productsByStore.get(String.valueOf(storeId));
			
			// Decide how many products IDs to fetch
			MslCommandResponseV2GetShoppingEnvironment shoppingEnvironmentResponse = MslGlobals.ShoppingEnvironment.getShoppingEnvironment();
			// Integer.MAX_VALUE means every id listed for the store is fetched.
			int maxProductsToFetch = (shoppingEnvironmentResponse != null && shoppingEnvironmentResponse.getSettings() != null &&
			                          shoppingEnvironmentResponse.getSettings().getFeedSettings() != null) ?
			                          shoppingEnvironmentResponse.getSettings().getFeedSettings().getItemsPerShelf() :
			                          Integer.MAX_VALUE;
			
			if (!JavaUtils.isNotNullNotEmpty(productsByStoreFolderIDs))
			{
				return false;
			}
			
			// Feeds processing may have started meanwhile
 			if (!FeedsManager.isFeedsProcessingIdle())
 			{
 				return false;
 			}
			
			List<Product> productsByStoreAndFolder = null; // to be possibly fetched from DB by the ID's of products under shelf and store
			try
			{	
				// On SQLException the error is logged and the list stays null, so the method
				// returns false.
				productsByStoreAndFolder = loadProductsByStoreFromDB(mslHelper,productsByStoreFolderIDs,storeId,maxProductsToFetch);
			}
			catch(SQLException e)
			{
				MslLogger.getInstance().logRemoteAndLocal(Log.ERROR,TAG,"Failed fetching products for shelf=" + mShelf + ", Exception msg=" + e.getMessage());
				MslLogger.getInstance().logRemoteException(e);
			}

			// Update shelf UI if managed to successfully fetch products data from DB
			if (JavaUtils.isNotNullNotEmpty(productsByStoreAndFolder))
			{
				// The folder's display name becomes the title until the server title replaces it.
				updateShelfUIFromDB(currentShelfDBFolder.getDisplayName(),productsByStoreAndFolder);
				return true;
			}
			else
			{
				return false;
			}
		}
		
		return false;
	}
	
	
	
	/**
	 * Loads products by their IDs from the DB, keeping only their prices at the given store.
	 * 
	 * @param mslHelper
	 * @param productsByStoreFolderIDs
	 * @param storeId
	 * @param maxToFetch
	 * @return null if feeds are being processed or online data has arrived meanwhile
	 * @throws SQLException
	 */
	private List<Product> loadProductsByStoreFromDB(MslDatabaseHelper mslHelper,
			                                              int[] productsByStoreFolderIDs,
			                                              int storeId,
			                                              int maxToFetch)
		throws SQLException
	{
		// Queries the first min(ids, maxToFetch) ids in order; for example, 120 ids with a cap of
		// 50 query the first 50. Ids missing from the database are skipped. Each price row at the
		// store adds one UI product. Returns null when online data arrives partway, so the caller
		// shows no partial list.
		if (!FeedsManager.isFeedsProcessingIdle())
		{
			return null;
		}
		
		List<Product> productsByStoreAndFolder = new ArrayList<Product>();
		DBProduct product;
		int numOfProductIDsToFetch = Math.min(productsByStoreFolderIDs.length,maxToFetch);
		Dao<DBProduct,Integer> productDao = mslHelper.getProductDao();
		Product productToUI;
		
		for (int index = 0; index < numOfProductIDsToFetch; index++)
		{
			product = productDao.queryForId(productsByStoreFolderIDs[index]);
			if (product != null)
			{
				ForeignCollection<DBProductPrice> productPrices = product.getPrices();
				DBProductPrice productPrice;
				
				if (JavaUtils.isNotNullNotEmpty(productPrices))
				{
					for (Iterator<DBProductPrice> iterator = productPrices.iterator(); iterator.hasNext();)
					{
						productPrice = iterator.next();
						// Checked inside the price loop so that a long fetch stops soon after the
						// server answers.
						if (mIsOnlineDataArrived) return null;
						
						if (productPrice.getStoreId() == storeId)
						{
							productToUI = createAndPopulateProductFromDBProductAndPrice(product,productPrice);
							if (productToUI != null)
							{
								productsByStoreAndFolder.add(productToUI);
							}
						}
					}
					
					if (mIsOnlineDataArrived) return null;
				}
			}
		}
		
		return productsByStoreAndFolder;
	}
	
	/** 
	 * NOTE! Called in BACKGROUND thread!!!
	 * @return 'true' if products successfully loaded from DB and corresponding data is successfully updated in UI
	 */
	private boolean loadShelfDataFromDBInBundleMode(MslDatabaseHelper mslDatabaseHelper)
	{
		// Matches price rows by the bundle id and the active list's store. ORMLite's
		// queryForMatching uses only non-default template fields, so with store 0 the store does
		// not narrow the match.
		if (!FeedsManager.isFeedsProcessingIdle())
		{
			return false;
		}
		
		List<DBProductPrice> productPricesByProductBundle = null;
		DBProductPrice productPriceTemplateToMatchByBundleId;
		List<Product> productsByProductBundle = null;
		boolean ret = false;
		
		try
		{
			Dao<DBProductPrice,Integer> productPriceDao = mslDatabaseHelper.getProductPriceDao();
			
			productPriceTemplateToMatchByBundleId = new DBProductPrice();
			productPriceTemplateToMatchByBundleId.setBundleId(mId);
			MslCommandResponseGetList activeListResponse = MslGlobals.ActiveListCache.getList();
			int storeId = (activeListResponse != null) ? activeListResponse.getStoreId() : 0;
			productPriceTemplateToMatchByBundleId.setStoreId(storeId);
			productPricesByProductBundle = productPriceDao.queryForMatching(productPriceTemplateToMatchByBundleId);
			
			if (mIsOnlineDataArrived) return false;
			
			if (!JavaUtils.isNotNullNotEmpty(productPricesByProductBundle))
			{
				return false;
			}
			
			productsByProductBundle = new ArrayList<Product>(productPricesByProductBundle.size());
			Product productToUI;
			DBProduct product;
			
			Dao<DBProduct,Integer> productDao = mslDatabaseHelper.getProductDao();
			for (DBProductPrice productPrice : productPricesByProductBundle)
			{
				product = productPrice.getProduct();
				// A foreign product on a price row may hold only its id; refresh loads its other
				// columns before mapping.
				productDao.refresh(product);
				
				productToUI = createAndPopulateProductFromDBProductAndPrice(product,productPrice);
				if (productToUI != null)
				{
					productsByProductBundle.add(productToUI);
				}
			}
			
			// Checked after mapping, so a late server response wins over these rows.
			if (mIsOnlineDataArrived) return false;
		}
		catch(SQLException e)
		{
			MslLogger.getInstance().logRemoteException(e);
		}
		
		// Update shelf UI if manged to successfully fetch products data from DB
		if (JavaUtils.isNotNullNotEmpty(productsByProductBundle))
		{
			// Bundle shelves keep their given title.
			updateShelfUIFromDB(mShelfTitle,productsByProductBundle);
			ret = true;
		}
		
		return ret;
	}
	
	/** 
	 * NOTE! Called in BACKGROUND thread!!!
	 * @return 'true' if products successfully loaded from DB and corresponding data is successfully updated in UI
	 */
	private boolean loadShelfDataFromDBInFindMode(MslDatabaseHelper mslHelper)
	{
		// Needs a helper, non-blank search text and an active list store above 0; otherwise no
		// database data is shown. Only the first exact-match dictionary entry is used, and all of
		// its product ids are fetched.
		boolean ret = false;
		List<Product> productsBySearchTermAndStore = null; // to be possibly fetched from DB by the ID's of products under shelf and store
		MslCommandResponseGetList activeList = MslGlobals.ActiveListCache.getList();
		int storeId = (activeList != null) ? activeList.getStoreId() : 0;
		
		if (mslHelper != null &&
			JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mFindText) &&
			storeId > 0)
		{
			if (!FeedsManager.isFeedsProcessingIdle())
			{
				return ret;
			}
			
			try
			{
				List<DBSearchDictionary> searchDictionariesForMatchingSearchTermAndStore = FeedsManager.loadSearchDataFromDB(mslHelper,
						                                                                                                            mFindText,
						                                                                                                            storeId,
						                                                                                                            true); // exactMatch
				if (JavaUtils.isNotNullNotEmpty(searchDictionariesForMatchingSearchTermAndStore))
				{
					int productsIDsForCurrentStoreAndSearchTerm[];
					DBSearchDictionary searchDictionary = searchDictionariesForMatchingSearchTermAndStore.get(0);
					productsIDsForCurrentStoreAndSearchTerm = searchDictionary.getProductIDs();
					
					productsBySearchTermAndStore = loadProductsByStoreFromDB(mslHelper,productsIDsForCurrentStoreAndSearchTerm,storeId,Integer.MAX_VALUE);
				}
			}
			catch(SQLException e)
			{
				MslLogger.getInstance().logRemoteAndLocal(Log.ERROR,"ShelfFragment","Exception in loadShelfDataFromDBInFindMode(), mFindText =" + mFindText + ", storeId=" + storeId + ", exactMatch=true");
				MslLogger.getInstance().logRemoteException(e);
			}
		}
		
		// Update shelf UI if managed to successfully fetch products data from DB
		if (JavaUtils.isNotNullNotEmpty(productsBySearchTermAndStore))
		{
			updateShelfUIFromDB(mShelfTitle,productsBySearchTermAndStore);
			ret = true;
		}
		
		return ret;
	}

	/**
	 * Builds a UI product out of a DB product and one of its store prices.
	 * 
	 * @param product
	 * @param productPrice
	 * @return
	 */
	private Product createAndPopulateProductFromDBProductAndPrice(DBProduct product, DBProductPrice productPrice) {
		// Maps one database product and one of its store prices to the UI product. A null old
		// price becomes 0 and prices are formatted in pounds. The offer PPU is set only when the
		// after-offer PPU is positive and below the before-offer PPU: 2.50 before and 2.00 after
		// shows the 2.00 offer PPU, while 0 after gives null.
		Product productToUI;
		productToUI = new Product();
		
		PriceInfoComparison priceInfo = new PriceInfoComparison();
		priceInfo.setInventoryMode( (productPrice.getInventoryMode() != null) ?
		                            productPrice.getInventoryMode().getName() : null );
		
		OfferInfo offerInfo = new OfferInfo();
		Float oldPriceValue = productPrice.getOldPriceValue();
		
		offerInfo.setBundleId(productPrice.getBundleId());
		offerInfo.setOffer(productPrice.getOffer());
		offerInfo.setOfferExpiration(MslDateUtils.formatDate(productPrice.getOfferExpiration(),MslDateUtils.EDatePattern.MAIN_MSL_PATTERN));
		offerInfo.setOldPrice(PriceInfo.convertToStrPrice((oldPriceValue != null) ? oldPriceValue : 0.0f,PriceInfo.ECurrency.POUND));
		offerInfo.setOldPriceValue((oldPriceValue != null) ? oldPriceValue : 0.0f);
		offerInfo.setType(productPrice.getType());
		
		priceInfo.setOfferInfo(offerInfo);
		priceInfo.setPriceValue(productPrice.getPriceValue());
		priceInfo.setPrice(PriceInfo.convertToStrPrice(productPrice.getPriceValue(),PriceInfo.ECurrency.POUND));
		
		PPUInfo productPPUToUI = new PPUInfo();
		float ppuAfterOfferValue = (productPrice.getPpuAfterOfferValue() != null) ? productPrice.getPpuAfterOfferValue() : 0;
		float ppuBeforeOfferValue = (productPrice.getPpuBeforeOfferValue() != null) ? productPrice.getPpuBeforeOfferValue() : 0;
		
		productPPUToUI.setOfferPPU(
				(ppuAfterOfferValue < ppuBeforeOfferValue && ppuAfterOfferValue > 0) ?
				 PriceInfo.convertToStrPrice(ppuAfterOfferValue,PriceInfo.ECurrency.POUND) : null);
		productPPUToUI.setPPU(PriceInfo.convertToStrPrice(ppuBeforeOfferValue,PriceInfo.ECurrency.POUND));
		productPPUToUI.setPPUAfterOfferValue(ppuAfterOfferValue);
		productPPUToUI.setPPUBeforeOfferValue(ppuBeforeOfferValue);
		productPPUToUI.setUnit(productPrice.getPpuUnit());
		priceInfo.setPPUInfo(productPPUToUI);
		
		Integer savvyPriceDeltaPercent = productPrice.getSavvyPriceDeltaPercent();
		
		productToUI.setId(product.getProductId());
		productToUI.setName(product.getName());
		// A product counts as savvy only when its delta percent is present and greater than 0; a
		// missing value is stored as 0.
		productToUI.setIsSavvy(savvyPriceDeltaPercent != null && savvyPriceDeltaPercent > 0);
		productToUI.setPriceInfo(priceInfo);
		
		CoolaDataProductItem coolaData = new CoolaDataProductItem();
		coolaData.setBrand(product.getCooladataBrand());
		coolaData.setCategory(product.getCooladataCategory());
		coolaData.setIsOnOffer(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(productPrice.getOffer()));
		productToUI.setCoolaData(coolaData);
		
		RatingAndReview ratingAndReview = new RatingAndReview();
		ratingAndReview.setRatingAverage(product.getRating());
		ratingAndReview.setRatingCount(product.getRatingCount());
		productToUI.setRatingAndReview(ratingAndReview);
		
		productToUI.setCategory(product.getCooladataCategory());
		productToUI.setSavvyPriceDeltaPercent((savvyPriceDeltaPercent != null) ? savvyPriceDeltaPercent : 0);
		return productToUI;
	}
	
	/**
	 * NOTE! Called in BACKGROUND thread!!!
	 * @param shelfTitleFromDB
	 * @param productsForCurrentStore
	 */
	private void updateShelfUIFromDB(final String shelfTitleFromDB,
			                         final List<Product> productsForCurrentStore)
	{
		// Runs on the UI thread and checks the online flag again there, because the server
		// response may have arrived between the database read and this post. Total and count are
		// both set to the number of database rows; for example, 30 rows give 30 of 30, so
		// load-more asks for nothing until the server total arrives.
		MslBaseFragmentActivity mslBaseFragmentActivity = getMslBaseFragmentActivity();
		if (mslBaseFragmentActivity != null)
		{
			mslBaseFragmentActivity.runOnUiThread(
				new Runnable()
				{
					@Override public void run()
					{
						if (!mIsOnlineDataArrived)
						{
							// Set products from DB if relevant data has indeed been loaded from DB
							if (JavaUtils.isNotNullNotEmpty(productsForCurrentStore))
							{
								hideMainProgressBar(); /* hide progress bar when offline data arrives... */
							}
							
							mShelfTitle = shelfTitleFromDB;
							updateActionBarTitle(mShelfTitle); // Even if do not have shelf UI data to update, we can still update title
							
							int numOfProductsFromDB = productsForCurrentStore.size();
							mShelfAdapter.setTotalNumOfProducts(numOfProductsFromDB);
							mShelfAdapter.setNumOfProducts(numOfProductsFromDB);
							// The database rows are appended, not swapped in; the list was cleared
							// when the request was issued.
							mShelfAdapter.addAll(productsForCurrentStore);
							insertSortFilterIndicatorIfRequired();
							mShelfAdapter.notifyDataSetChanged();
							restoreListState(null);
						}
					}
				 });
		}
	}

	/**
	 * Merge data in DB with online data (if it makes sense to do so)
	 * 
	 * NOTE! Called in BACKGROUND thread!!!
	 * 
	 ** @return "true" if online data needed to update some price in DB, so that we can notify the user, 'Prices have been updated'.
	 */
	private boolean mergeOfflineDataWithNewOnlineDataAndUpdatePricesInDB(final List<Product> productsFromServer)
	{
		// Runs on a pool thread. Server products are put into a map by id in server order; a
		// repeated id keeps its first position but takes the later product. Current rows with a
		// matching id take the server data, and their stored price is updated when the PPU
		// differs. Server products left in the map are appended on the main handler.
		MslLogger.d(TAG,"mergeOfflineDataWithNewOnlineDataAndUpdatePricesInDB(), mFindText=" + mFindText);
		
		final long startTimeStamp = SystemClock.uptimeMillis();
		
		boolean productPricesUpdated = false;
		
		MslBaseFragmentActivity mslBaseFragmentActivity = getMslBaseFragmentActivity();
		
		if (mslBaseFragmentActivity != null && JavaUtils.isNotNullNotEmpty(productsFromServer))
		{
			// run through products from server response, and copy their properties to the corresponding items from the shelf adapter which has some old releveant data...
			
			// create a temporary HashMap in the mean time, so to speed up performance of forth-back jumping between adapter to online data,
			// and to allow easy removal of "used" products from the online data products
			
			final int INITIAL_CAPACITY = productsFromServer.size();
			// Using LinkedHashMap instead of HashMap so to keep the server order of products
			final Map<Integer,Product> productIdToProductMap = new LinkedHashMap<Integer,Product>(INITIAL_CAPACITY);
			for (Product productFromServer : productsFromServer)
			{
				if (productFromServer != null)
				{
					productIdToProductMap.put(productFromServer.getId(),productFromServer);
				}
			}
			
			if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
			{
				StringBuilder debugSB = new StringBuilder("Online Products (" + productsFromServer.size() + ")={");
				for (Product productFromServer : productsFromServer)
				{
					if (productFromServer != null)
					{
						debugSB.append(productFromServer.toString());
						debugSB.append(", ");
					}
				}
				debugSB.append("}");
				MslLogger.d("Feeds",debugSB.toString());
			}
			
			MslCommandResponseGetList activeListResponse = MslGlobals.ActiveListCache.getList();
			int storeId = (activeListResponse != null) ? activeListResponse.getStoreId() : 0;
			// The row count is read once on this thread. Rows added on the UI thread after this
			// point are not merged, and a sort or filter may clear them while the loop runs.
			final int numOfCurrentProducts = mShelfAdapter.getCount();
			// Decided once before the loop; while feeds are processing, no prices are written to
			// the database.
			boolean updatePricesInDB = FeedsManager.isFeedsProcessingIdle();
			
			StringBuilder debugSB = null;
			if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
			{
				debugSB = new StringBuilder("Current Products (" + numOfCurrentProducts + ")={");
			}
			// First run through current products in shelf, search them in online products map and merge data accordingly...
			for (int i = 0; i < numOfCurrentProducts; i++)
			{
				Product offlineProduct;
				try
				{
					offlineProduct = mShelfAdapter.getItem(i);
				}
				catch (IndexOutOfBoundsException e)
				{
					// The rows were cleared on the UI thread, so this older data is not added
					return productPricesUpdated;
				}
				if (offlineProduct == null)
				{
					continue;
				}
				
				if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
				{
					debugSB.append(offlineProduct.toString());
					debugSB.append(", ");
				}
				
				int productIdToSearch = offlineProduct.getId();
				// Read before copyProperties runs, so it holds the price shown before the merge.
				float prevPPUValue = MslUtils.getPPUValue(offlineProduct,true);
				if (productIdToSearch <= 0) // Not a real product (e.g. an ad or sort/filter indicator), so don't search online data for it
				{
					continue;
				}
				
				Product correspondingOnlineProduct = productIdToProductMap.get(productIdToSearch);
				
				if (correspondingOnlineProduct != null)
				{
					float onlinePPUValue = MslUtils.getPPUValue(correspondingOnlineProduct,true);
					// For example, a stored PPU of 1.20 against a server PPU of 1.10 writes the
					// server price to the database. The result is OR-ed, so one change is enough
					// for the toast.
					if (updatePricesInDB && !PriceInfo.isIdenticalPriceValueOfSameCurrency(prevPPUValue, onlinePPUValue))
					{
						productPricesUpdated |= updateShelfProductPricesInDB(productIdToSearch,storeId,correspondingOnlineProduct.getPriceInfo());
					}
					
					// Transfer the products new properties values as indicated by the online data
					correspondingOnlineProduct.copyProperties(offlineProduct);
				}
				
				// Must remove product once it has been "consumed" so to know which products remain only to be added at end of iteration to shelf adapter UI
				productIdToProductMap.remove(productIdToSearch);
			}
			
			if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
			{
				debugSB.append("}");
				MslLogger.d("Feeds",debugSB.toString());
			}
			
			// At this point send a message to the handler so to append remaining online data items to the adapter (if any exist)
			MslGlobals.Scheduler.sMainHandler.post(
					new Runnable() {
						@Override public void run() {
							// New products raise the product count; for example, 30 rows with 15
							// unmatched server products give 45.
							mShelfAdapter.setNumOfProducts(mShelfAdapter.getNumOfProducts() + productIdToProductMap.size());
							
							if (JavaUtils.isNotNullNotEmpty(productIdToProductMap))
							{
								// Taken from the row count read before the merge, which excludes
								// the load-more placeholder removed earlier on the UI thread.
								int prevItemCount = numOfCurrentProducts;
								mShelfAdapter.addAll(productIdToProductMap.values());
								
								if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
								{
									int numOfMergedProducts = mShelfAdapter.getCount();
									StringBuilder debugSB = new StringBuilder("Merged Products (" + numOfMergedProducts + ")={");
									for (int i = 0; i < numOfMergedProducts; i++)
									{
										Product mergedProduct = mShelfAdapter.getItem(i);
										if (mergedProduct != null)
										{
											debugSB.append(mergedProduct.toString());
											debugSB.append(", ");
										}
									}
									debugSB.append("}");
									MslLogger.d("Feeds",debugSB.toString());
								}
								
								// In case this is a "load more" request, must not take the user back to top of list, so must select from which place to continue... 
								if (mLastShelfParams != null && mLastShelfParams.getPageNum() > 1) // > 1 to validate this is not the initial response...
								{
									ListView listView = getListView();
									// For pages after the first, the list jumps to the last row it
									// had before the append; for example, 40 earlier rows select
									// index 39.
									listView.setSelection(prevItemCount - 1);
								}
							}
						}
					}
					);
			
			if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
			{ // Log for debug purposes the time it took to merge the data
				MslLogger.d("Feeds","mergeOfflineDataWithNewOnlineDataAndUpdatePricesInDB() took " + String.valueOf(SystemClock.uptimeMillis() - startTimeStamp) + " mileseconds.");
			}
		}
		else
		{
			MslLogger.d(TAG,"mergeOfflineDataWithNewOnlineDataAndUpdatePricesInDB(), mslBaseFragmentActivity=" + mslBaseFragmentActivity + " products=" + productsFromServer);
		}
		
		return productPricesUpdated;
	}
	
	/**
	 * NOTE: Called in BACKGROUND thread!!!
	 * 
	 * @param productIdToSearch
	 * @param storeId
	 * @param priceInfoHintFromServer - the price data received from the server
	 * 
	 * @return TRUE if prices updated
	 */
	private boolean updateShelfProductPricesInDB(int productIdToSearch, int storeId, PriceInfo priceInfoHintFromServer)
	{
		// Writes the server price data into each of the product's price rows at the store, inside
		// one SQLite transaction. A null price hint returns before anything is marked successful,
		// and endTransaction then rolls back. Reaching the end returns true whether or not a
		// matching product or store price existed.
		final long startTimeStamp = SystemClock.uptimeMillis();
		MslBaseFragmentActivity mslBaseFragmentActivity = getMslBaseFragmentActivity();
		MslDatabaseHelper mslDatabaseHelper = mslBaseFragmentActivity.getHelper();
		SQLiteDatabase sqLiteDatabase = mslDatabaseHelper.getWritableDatabase();
		
		try
		{	// Start Transactions on DB
			sqLiteDatabase.beginTransaction();
			
			Dao<DBProduct,Integer> productDao = mslDatabaseHelper.getProductDao();
			
			if (priceInfoHintFromServer == null)
			{
				return false;
			}
			
			DBProduct existingProduct = productDao.queryForId(productIdToSearch);
			if (existingProduct != null)
			{
				// Merge data of existing DB product (with respect to the received data from server)
				ForeignCollection<DBProductPrice> productPrices = existingProduct.getPrices();
				
				PPUInfo ppuFromServer = priceInfoHintFromServer.getPPUInfo();
				OfferInfo offerInfoFromServer = priceInfoHintFromServer.getOfferInfo();
				
				// Every price row of the product at this store is overwritten, not only the first.
				for(DBProductPrice productPrice : productPrices)
				{
					if (productPrice.getStoreId() == storeId)
					{
						productPrice.setPriceValue(priceInfoHintFromServer.getPriceValue());
						productPrice.setSavvyPriceDeltaPercent(priceInfoHintFromServer.getSavvyPriceDeltaPercent());
						if (ppuFromServer != null)
						{
							productPrice.setPpuUnit(ppuFromServer.getUnit());
							productPrice.setPpuBeforeOfferValue(ppuFromServer.getPPUBeforeOfferValue());
							productPrice.setPpuAfterOfferValue(ppuFromServer.getPPUAfterOfferValue());
						}
						if (offerInfoFromServer != null)
						{
							productPrice.setType(offerInfoFromServer.getType());
							productPrice.setOffer(offerInfoFromServer.getOffer());
							productPrice.setOldPriceValue(offerInfoFromServer.getOldPriceValue());
							// The offer expiry is parsed with the same pattern that
							// createAndPopulateProductFromDBProductAndPrice uses to format it.
							productPrice.setOfferExpiration(MslDateUtils.parseDate(offerInfoFromServer.getOfferExpiration(),MslDateUtils.EDatePattern.MAIN_MSL_PATTERN));
							productPrice.setBundleId(offerInfoFromServer.getBundleId());
						}
						productPrices.update(productPrice);
					}
				}
			}
			
			// Without this call, endTransaction rolls the work back; the SQLException path skips
			// it and returns false.
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch(SQLException e)
		{
			MslLogger.e(TAG,"updateProductPricesInDB failed!, e.getMessage()=" + e.getMessage());
			MslLogger.getInstance().logRemoteException(e);
			return false;
		}
		finally
		{
			try
			{
				// The transaction is ended in finally on every path. A failure here is only
				// logged.
				sqLiteDatabase.endTransaction();
			}
			catch(Exception e)
			{
				MslLogger.getInstance().logRemoteAndLocal(Log.ERROR,
						TAG,
						"Failed merging offline & online products (prices not updated in DB), Exception msg="
								+ e.getMessage());
				MslLogger.getInstance().logRemoteException(e);
			}
			if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_FEEDS))
			{ // Log for debug purposes the time it took to update DB
				MslLogger.d("Feeds",
						"updateShelfProductPricesInDB() took "
								+ String.valueOf(SystemClock.uptimeMillis() - startTimeStamp)
								+ " mileseconds.");
			}
		}
		
		return true;
	}
	
	private void showMainProgressBar()
	{
		// In any case make sure the progress bar is displayed - when data arrives we can hide it immediately...
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	private void hideMainProgressBar()
	{
		// Also called from failure, empty-result and offline paths, so hiding an already hidden
		// bar has to be harmless.
		mProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Runs only while the scroll listener is marked as loading. The flag is cleared so that the
	 * next scroll can request again. The last row is removed only if it is still the placeholder,
	 * because the rows may have changed since it was added.
	 */
	private void removeLoadingMoreIndicatorIfRequired()
	{
		if (mShelfEndlessScrollListener.isLoading())
		{
			mShelfEndlessScrollListener.setIsLoading(false);
			
			if (mShelfAdapter != null && !mShelfAdapter.isEmpty())
			{
				int lastItemIndex = mShelfAdapter.getCount() - 1;
				Product lastItem = mShelfAdapter.getItem(lastItemIndex);
				
				if (lastItem.getName().equals("loadMoreIndicator"))
				{
					mShelfAdapter.remove(lastItem);
				}
			}
		}
	}
	
	@Override
	public void onConnected()
	{
		// If the current request never got server data, it is sent again without clearing, so any
		// database rows stay and are merged with the reply.
		if (!mIsOnlineDataArrived)
		{
			executeShelfRequest(mInitialShelfMode,false);
		}
		
	}

	@Override
	public void onDisconnected()
	{
		// Locks the drawer and turns off the footer's sort and filter, then redraws the rows.
		disableRefine(true);
		
		mShelfAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Unlocks the drawer and turns the footer's sort and filter back on. It is called once server
	 * products are shown.
	 */
	private void enableRefine()
	{
		if (mRefineDrawer != null)
		{
			mRefineDrawer.enableDrawer();
		}
		
		if (mSelectStoreFragment != null)
		{
			mSelectStoreFragment.enableOrDisableSortAndFilter(true);
		}
	}
	
	/**
	 * With false, only the footer's controls are turned off and the drawer stays usable, as while
	 * a request is in progress. With true the drawer is also locked closed.
	 */
	private void disableRefine(boolean disableDrawer)
	{
		if (mRefineDrawer != null && disableDrawer)
		{
			mRefineDrawer.disableDrawer();
		}
		
		if (mSelectStoreFragment != null)
		{
			mSelectStoreFragment.enableOrDisableSortAndFilter(false);
		}
	}
	
	
	
	/**
	 * ********************************************************************************************************************************************************************
	 * ********************************************************************************************************************************************************************
	 * 
	 * INTERNAL CLASSES SECTION
	 * 
	 * ********************************************************************************************************************************************************************
	 * ********************************************************************************************************************************************************************
	 */
	
	public class RefineDrawer implements View.OnClickListener
	{
		private DrawerLayout mDrawerContainer;
		private ExpandableListView mRefineSortList;
		private ExpandableListView mRefineFilterList;
		private ExpandableFilterAdapter mFilterAdapter;
		private ExpandableSortAdapter mSortAdapter;
		private TextView mRefineNumOfItems;
		private ProgressBar mRefineRefreshedPB;
		private TextView mRefineTitle;
		private TextView mRefineReset;
		
		
		/**
		 * Looks up the drawer views, fills the sort list once and adds the reset footer. The
		 * filter adapter is set up later, from the first server response.
		 */
		public void init(Context context, View rootView, int drawerId) {

			mDrawerContainer = (DrawerLayout)rootView.findViewById(drawerId);
			ViewGroup contentsLayout = (ViewGroup) rootView.findViewById(R.id.right_drawer);
			mRefineSortList =(ExpandableListView) contentsLayout.findViewById(R.id.shelf_refine_sort_elv);
			mRefineFilterList =(ExpandableListView) contentsLayout.findViewById(R.id.shelf_refine_filter_elv);
			mRefineNumOfItems=(TextView) contentsLayout.findViewById(R.id.num_of_items_after_refine_tv);
			mRefineRefreshedPB=(ProgressBar) contentsLayout.findViewById(R.id.num_of_items_refreshed_pb);
			mRefineTitle=(TextView) contentsLayout.findViewById(R.id.shelves_refine_title_tv);
			mRefineTitle.setTypeface(Font.roboto_regular());
			mRefineNumOfItems.setTypeface(Font.roboto_regular());
			
			TextView refineDone = (TextView)contentsLayout.findViewById(R.id.done_refine_tv);
			refineDone.setOnClickListener(this);
			
			
			setDrawerSortParams();
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View listFooterView =inflater.inflate(R.layout.shelf_refine_footer, null,false);
			// Added here, before setDrawerFilterParams first sets the filter adapter; older
			// ListView versions reject addFooterView after setAdapter.
			mRefineFilterList.addFooterView(listFooterView);
			mRefineReset = (TextView)listFooterView.findViewById(R.id.shelf_refine_reset_tv);
			mRefineReset.setOnClickListener(this);
			
		}

		@Override
		public void onClick(View v) {
			// Done closes the drawer and reset clears all refinement; any other id is ignored.
			switch(v.getId()) {
			
			case R.id.done_refine_tv:
				closeDrawer();
				break;
			case R.id.shelf_refine_reset_tv:
				resetFilterAndSort();
				break;
			}
			
		}
		
		private void resetFilterAndSort()
		{
			// Clears the live condition list in place, then reloads the initial mode with a fresh
			// DB preload. The store id comes from the active list, and is 0 without one. Sort index 0 and "Relevance"
			// match the first entry of setDrawerSortParams.
			ArrayList<ShelfFilterCondition> conditions = getShelfFilterConditions();
			
			conditions.clear();
			
			getSelectedSortText().setLength(0);
			Integer storeId = MslGlobals.ActiveListCache.getStoreId();
			
			updateShelfFilterParams(conditions, storeId);
			
			updateShelfSortParams("Relevance", storeId);
			
			setSelectedSort(0);
			
			// Reloads in the initial mode with a cleared list and a database preload. Because the
			// sort text is now empty, no marker row is added.
			executeShelfRequest(getInitialShelfMode(), true);
		}

		public void enableDrawer() {
			// Unlocked lets the user swipe the drawer open; locked closed keeps it shut against
			// swipes.
			mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
		
		public void disableDrawer() {
			mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		
		public void closeDrawer() {
			mDrawerContainer.closeDrawers();
		}
		
		public void openDrawer() {
			// Opens the drawer on the end edge, which isDrawerOpen also checks.
			mDrawerContainer.openDrawer(Gravity.END);
			
		}
		
		public boolean isDrawerOpen()
		{
			return mDrawerContainer.isDrawerOpen(Gravity.END);
		}
		
		/**
		 * While a request is pending, the spinner takes the place of the item count;
		 * hideRefineProgressBarAndUpdateNumOfItems swaps them back.
		 */
		public void showRefineProgressBar()
		{
			mRefineNumOfItems.setVisibility(View.GONE);
			mRefineRefreshedPB.setVisibility(View.VISIBLE);
		}
		
		
		public void hideRefineProgressBarAndUpdateNumOfItems(int numOfItems)
		{
			mRefineRefreshedPB.setVisibility(View.GONE);
			mRefineNumOfItems.setText(formatNumOfItems(numOfItems));
			mRefineNumOfItems.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Groups digits by three with commas and adds brackets; for example, 12345 becomes
		 * "(12,345)".
		 */
		private String formatNumOfItems(int numOfItems)
		{
			DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
			otherSymbols.setGroupingSeparator(',');
			DecimalFormat formatter = new DecimalFormat();
			formatter.setDecimalFormatSymbols(otherSymbols);
			formatter.setGroupingSize(3);
			return "("+formatter.format(numOfItems)+")";
		}

		/**
		 * Five entries in a fixed order, and index 0 is the one resetFilterAndSort selects.
		 */
		private void setDrawerSortParams(){
			ArrayList<String> valuesArr = new ArrayList<String>();
			valuesArr.add(AndroidUtils.getString(R.string.shelf_sort_by_relevance));
			valuesArr.add(AndroidUtils.getString(R.string.shelf_sort_by_price));
			valuesArr.add(AndroidUtils.getString(R.string.shelf_sort_by_price_per_unit) +AndroidUtils.getString(R.string.shelf_sort_by_price_per_unit_detailes)); 
			valuesArr.add(AndroidUtils.getString(R.string.shelf_sort_by_popularity)+AndroidUtils.getString(R.string.shelf_sort_by_popularity_detailes)); 
			valuesArr.add(AndroidUtils.getString(R.string.shelf_sort_by_a_to_z));
			mSortAdapter = new ExpandableSortAdapter(	getActivity(),
			                                         	ShelfFragment.this,
			                                         	null,
					                      					valuesArr);
			mRefineSortList.setAdapter(mSortAdapter);
			
			
		}
		
		public void refreshSortData()
		{
			mSortAdapter.notifyDataSetChanged();
		}
		
		public void updateFilterSections(List<Section> sections)
		{
			setDrawerFilterParams(sections);
		}
		
		/**
		 * Maps each section name to its items; when two sections share a name, the later one wins.
		 * The adapter is created on the first call and updated in place after that.
		 */
		private void setDrawerFilterParams(List<Section> sections){
			HashMap<String, List<SectionItem>> itemMapList = new HashMap<String,List<SectionItem>>();  
			for(int i = 0;i<sections.size();i++)
			{
				itemMapList.put(sections.get(i).getName(), sections.get(i).getItems());
			}
		
			if (mFilterAdapter == null)
			{
				mFilterAdapter = new ExpandableFilterAdapter(
						getActivity(),
						ShelfFragment.this,
						sections,
						itemMapList);
				mRefineFilterList.setAdapter(mFilterAdapter);
			}
			else
			{
				mFilterAdapter.updateData(sections,itemMapList);
			}
		}
	}

	/**
	 * Chooses the command builder that matches the runtime type of mLastShelfParams. Returns null
	 * for a null or unknown type, so callers check mLastShelfParams first.
	 */
	private MslApiGetShelfBaseCommand getLastShelfCommand()
	{
		MslApiGetShelfBaseCommand ret = null;
		
		if (mLastShelfParams instanceof MslApiGetShelfCommand.MslGetShelfParams)
		{
			ret = MslCommandV1Builder.buildGetShelfCommand((MslApiGetShelfCommand.MslGetShelfParams) mLastShelfParams);
		}
		else if (mLastShelfParams instanceof MslApiGetBundleSuggestionsCommand.MslGetBundleSuggestionsParams)
		{
			ret = MslCommandV1Builder.buildGetBundleSuggestionsCommand((MslApiGetBundleSuggestionsCommand.MslGetBundleSuggestionsParams) mLastShelfParams);
		}
		else if (mLastShelfParams instanceof MslApiGetCashbackOfferCommand.MslGetCashbackOfferParams)
		{
			ret = MslCommandV1Builder.buildGetCashbackOfferCommand((MslApiGetCashbackOfferCommand.MslGetCashbackOfferParams) mLastShelfParams);
		}
		else if (mLastShelfParams instanceof MslApiFindCommand.MslFindParams)
		{
			ret = MslCommandV1Builder.buildFindCommand((MslApiFindCommand.MslFindParams) mLastShelfParams);
		}
		
		return ret;
	}
	
	
}
