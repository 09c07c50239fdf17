/*
 * Runs the app's main screen: it swaps fragments for the list, planogram browsing, shelves,
 * product pages, alternatives and swaps, and acts on server responses. On each resume,
 * onResumeFragments handles a search intent if one is present; otherwise it handles a page-to-go
 * extra and then a deep-link URI, removing each extra or URI it consumes so a later resume does
 * not repeat it. Requests are built as command batches and sent through the async task manager.
 * onMslRequestSuccess updates the shared active-list cache and chains follow-ups: a new list's id
 * leads to a set-active and get-list batch, and each get-list response leads to a
 * shopping-environment request. toggleFooter shows or removes the cashback footer after UI
 * updates, back-stack changes and active-list updates, and back presses close overlays in a fixed
 * order before any fragment is popped.
 */
package com.jalneren.mysuperlist.general;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.alternatives.OnBackPressed;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.browse.BrowseFragment;
import com.jalneren.mysuperlist.browse.BrowseShelvesFragment;
import com.jalneren.mysuperlist.browse.OnUpdateBrowse;
import com.jalneren.mysuperlist.cashback.CashbackManager;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.deeplink.EDeeplinkCommand;
import com.jalneren.mysuperlist.footer.IFooterController;
import com.jalneren.mysuperlist.footer.IFooterSortAndFilter;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.FragmentController;
import com.jalneren.mysuperlist.infra.ui.fragment.IDrawerFragment;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslActionBarUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.list.GetListFragment;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.login.SkippedUserAuthActivity;
import com.jalneren.mysuperlist.login.onboarding.StoreSelectorFragment;
import com.jalneren.mysuperlist.orderonline.ConnectRemoteStoreActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetPlanogram;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV2Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseCreateNewList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseCreateRecipeList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetPendingCashback;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetRemoteStoreAccount;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSetActiveList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSetListItemQuantity;
import com.jalneren.mysuperlist.search.ISearchViewController;
import com.jalneren.mysuperlist.search.MslProductSuggestionProvider;
import com.jalneren.mysuperlist.search.MslSearchFragmentActivity;
import com.jalneren.mysuperlist.search.MslSearchManager;
import com.jalneren.mysuperlist.shelves.OnUpdateActiveListListener;
import com.jalneren.mysuperlist.shelves.ShelfFragment;
import com.jalneren.mysuperlist.ui.fragments.CashbackFooterFragment;
import com.jalneren.mysuperlist.ui.fragments.ManageFragment;
import com.jalneren.mysuperlist.utils.Screen;
import com.jalneren.mysuperlist.utils.activity.Reference;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the active-list cache and to fragment back-stack changes only between onStart and
 * onStop, so neither source calls toggleFooter while the activity is stopped.
 */
public class MainActivity extends MslSearchFragmentActivity implements Reference,
		OnUpdateBrowse, OnUpdateActiveListListener, OnBackPressed,
		IMainActivityCoreFragmentChangedListener, FragmentManager.OnBackStackChangedListener,
		MslGlobals.ActiveListCache.IActiveListUpdatedListener, IFooterController, ISearchViewController,
		IFooterSortAndFilter {

	public static final String TAG = "MainActivity";

	/**
	 * Cache keys for requests sent from this screen; most requests pass getStrIdentifier() rather
	 * than the constant itself.
	 */
	public static enum ERequestKeys {
		/**
		 * Most constants use their own name as identifier; ADD_LIST_ITEM and
		 * SCRATCH_LIST_ITEM_GET_LIST end in '#' and serve as prefixes for per-item keys.
		 */
		CREATE_NEW_LIST, SET_ACTIVE_LIST_GET_LIST, GET_REMOTE_STORE_ACCOUNT, CREATE_RECIPE_LIST, EMPTY_LIST, ADD_LIST_ITEM(
				"ADD_LIST_ITEM#"), SCRATCH_LIST_ITEM_GET_LIST(
				"SCRATCH_LIST_ITEM_GET_LIST#"), ADD_MULTIPLE_PRODUCTS_FROM_DEEPLINK, SWITCH_LIST_STORE_AND_GET_LIST, GET_SHOPPING_ENV;

		/**
		 * For SCRATCH_LIST_ITEM_GET_LIST this is joined with an item id and flag, e.g. item 42
		 * scratched gives "SCRATCH_LIST_ITEM_GET_LIST#42true".
		 */
		private final String mStrIdentifier;

		/**
		 * Default constructor: the identifier equals the constant's name, e.g. "CREATE_NEW_LIST".
		 */
		private ERequestKeys() {
			mStrIdentifier = name();
		}

		/**
		 * Used only by the two constants with an explicit '#'-terminated prefix.
		 */
		private ERequestKeys(final String strIdentifier) {
			mStrIdentifier = strIdentifier;
		}

		public String getStrIdentifier() {
			return mStrIdentifier;
		}
	}

	/**
	 * Target page read from the INTENT_EXTRA_KEY_PAGE_TO_GO extra with getSerializableExtra in
	 * onResumeFragments; each value reads its own subset of the extras below.
	 */
	public static enum EPageToGo {
		LIST, PRODUCT_BY_BARCODE, PRODUCT_BY_ID, BROWSE_PLANOGRAM, SHELF, TOP_DEALS, PRODUCT_ALTERNATIVES, SWAP_AND_SAVE_SUGGESTIONS
	}

	/**
	 * Extra keys for the page-to-go intent; the product-id and store-id keys are shared by more
	 * than one page, so onResumeFragments removes them as soon as they are read.
	 */
	public static final String INTENT_EXTRA_KEY_PAGE_TO_GO = "pageToGo";
	public static final String INTENT_EXTRA_KEY_PRODUCT_BARCODE = "productBarcode";
	public static final String INTENT_EXTRA_KEY_PRODUCT_ID = "productId";
	public static final String INTENT_EXTRA_KEY_SHELF_MODE = "shelfMode";
	public static final String INTENT_EXTRA_KEY_STORE_ID = "storeId";
	public static final String INTENT_EXTRA_KEY_BUNDLE_ID = "bundleId";
	public static final String INTENT_EXTRA_KEY_CASHBACK_OFFER_ID = "cashbackOfferId";
	public static final String INTENT_EXTRA_KEY_FIND_TEXT = "findText";
	public static final String INTENT_EXTRA_KEY_SHELF_KEY = "shelfKey";
	public static final String INTENT_EXTRA_KEY_SHELF_TITLE = "shelfTitle";
	public static final String INTENT_EXTRA_KEY_SPONSERED_SHELF_FROM_DEEPLINK = "sponseredShelfFromDeeplink";
	public static final String INTENT_EXTRA_KEY_DEPARTMENT_TO_OPEN = "departmentToOpen";
	public static final String INTENT_EXTRA_KEY_PRODUCT = "product";
	public static final String INTENT_EXTRA_KEY_ALTERNATIVE_MODE = "alternativeMode";
	public static final String INTENT_EXTRA_KEY_SWAP_DATA = "swapData";

	/**
	 * Footer container whose visibility updateUI, onShowFooter and onHideFooter set, and which the
	 * cashback footer fragment occupies.
	 */
	private ViewGroup mFooterFragmentContainer;
	/**
	 * Planogram shelves-list overlay; its visibility is the state that handleBackFromPlanogram
	 * tests to decide whether a back press only closes the overlay.
	 */
	private FrameLayout mFrameContenairShelvesList;
	private FragmentManager mFragmentManager;
	private boolean mIsFromDeepLink;

	/**
	 * Id of the list returned by a create-new-list response, used right away to make that list
	 * active.
	 */
	private int mActiveListId;
	/**
	 * True when no main fragment is visible or the visible one is tagged "GetListFragment"; set by
	 * updateUI and read by toggleFooter.
	 */
	private boolean mIsShowingList;

	/**
	 * Shelf key from a top-deals deep link, kept until handleToDealsDeeplink opens it and sets it
	 * back to null.
	 */
	private String mTopDealsShelfStr;
	/**
	 * Held weakly, so this field does not keep the action-bar counter view from being garbage
	 * collected; readers must accept a null view.
	 */
	private WeakReference<TextView> mListActionCounterTvWeakRef;

	/**
	 * will mark that shelves list overlay should be opened when return from
	 * shelf to planogram
	 */
	private boolean mShouldKeepShelvesOverlayOpenInPlanogram;

	@Override
	protected boolean onMslRequestSuccess(
			final MslBaseCommandResponse mslCommandResponse) {
		// The base class runs first; the type dispatch below runs only when the base class returns
		// true.
		MslLogger.d(TAG, "--> onMslRequestSuccess()");

		boolean isHandled;
		if (!super.onMslRequestSuccess(mslCommandResponse)) {
			// When the base class reports the response as not handled, no screen-specific action
			// is taken and false is returned.
			isHandled = false;
		} else {
			isHandled = true;

			// Each branch tests one response type. If a type extends MslCommandResponseGetList,
			// its branch must stay above the GetList branch at the end, or that branch would catch
			// it first.
			if (mslCommandResponse instanceof MslCommandResponseGetRemoteStoreAccount) {
				final MslCommandResponseGetRemoteStoreAccount mslCommandResponseGetRemoteStoreAccount = (MslCommandResponseGetRemoteStoreAccount) mslCommandResponse;

				// go to remote-store screen
				goToRemoteStoreScreen(
						mslCommandResponseGetRemoteStoreAccount.isHasAccount(),
						mslCommandResponseGetRemoteStoreAccount
								.getAccountLogin());
			} else if (mslCommandResponse instanceof MslCommandResponseCreateNewList) {
				final MslCommandResponseCreateNewList mslCommandResponseCreateNewList = (MslCommandResponseCreateNewList) mslCommandResponse;

				// This starts a chain: the set-active and get-list batch ends in a GetList
				// response, which the last branch caches before it requests the shopping
				// environment.
				mActiveListId = mslCommandResponseCreateNewList.getListId();
				executeSetActiveListAndGetListBundleRequest(mActiveListId);
			} else if (mslCommandResponse instanceof MslCommandResponseSetActiveList) {
				// nothing to do here
			} else if (mslCommandResponse instanceof MslCommandResponseCreateRecipeList) {
				// set the newly created recipe as the active list
				MslGlobals.ActiveListCache
						.setList((MslCommandResponseGetList) mslCommandResponse);
			} else if (mslCommandResponse instanceof MslCommandResponseSetListItemQuantity) {
				// quantity value was not changed - show the error message
				if (!mslCommandResponse.isSuccess()) {
					// A failed quantity change from the add-products deep-link batch shows the
					// server's message in one warning dialog per failing item.
					DialogUtils
							.showSimpleWarningDialog(
									this,
									mslCommandResponse.getErrorMsg(),
									null /* no onClick callback */);
				}
			} else if (mslCommandResponse instanceof MslCommandResponseGetPendingCashback) {
				// asked for by the cashback footer
				CashbackManager.getInstance().onPendingCashbackReceived(
						((MslCommandResponseGetPendingCashback) mslCommandResponse).getPendingCashback());
			} else if (mslCommandResponse instanceof MslCommandResponseV2GetShoppingEnvironment) {
				// asked for after each list: the stores and settings of a user who signed in on this device
				MslGlobals.ShoppingEnvironment.setShoppingEnvironment((MslCommandResponseV2GetShoppingEnvironment) mslCommandResponse);
			} else if (mslCommandResponse instanceof MslCommandResponseGetList) {
				// set get-list command response that was received
				MslGlobals.ActiveListCache
						.setList((MslCommandResponseGetList) mslCommandResponse);

				// get shopping environment
				executeGetShoppingEnvironmentRequest();
			}
		}
		// True whenever the base class handled the response, whether or not a branch above
		// matched.
		return isHandled;
	}

	/**
	 * Returns without action when the pending key is null, empty or only whitespace. Otherwise it
	 * opens the shelf titled as top deals in the cached active list's store, which must be
	 * present.
	 */
	private void handleToDealsDeeplink() {
		if (!(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mTopDealsShelfStr))) {
			return;
		}

		openBrowseShelf(
				mTopDealsShelfStr,
				getString(R.string.shelf_top_deals),
				MslGlobals.ActiveListCache.getList().getStoreId(),
				false /* sponseredShelfFromDeeplink */);
		// Cleared after opening so the same top-deals key opens only once.
		mTopDealsShelfStr = null;
	}

	/**
	 * Returns false for every cache key, ADD_LIST_ITEM included, so failures are reported as not
	 * handled here.
	 */
	@Override
	protected boolean onMslRequestFailure(final Object requestCacheKey,
			final SpiceException spiceException) {
		boolean isHandled;

		if (ERequestKeys.ADD_LIST_ITEM == requestCacheKey) {
		}

		isHandled = false;
		return isHandled;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before setReference, which looks up the footer container and
		// the shelves overlay by id.
		setContentView(R.layout.main_activity);

		setReference();
		// The action-bar up arrow is routed through onSupportNavigateUp to the same logic as the
		// back button.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	// - - - P R I V A T E M E T H O D S - - - - - - - - - - - - - - -

	private void updateUI() {
		// updateUI derives the list-showing state from the current main fragment's tag.
		Fragment currentlyVisibleMainFragment = ManageFragment.getInstance()
				.getCurrentlyVisibleMainFragment(mFragmentManager);

		final String currentVisibleFragmentTag = null == currentlyVisibleMainFragment ? null
				: currentlyVisibleMainFragment.getTag();

		final boolean isCurrentListFragment = null == currentVisibleFragmentTag ? false
				: currentVisibleFragmentTag.equals("GetListFragment");

		// is list shown?
		mIsShowingList = null == currentVisibleFragmentTag || isCurrentListFragment ? true
				: false;

		// Example: with no main fragment or tag "GetListFragment" the footer container becomes
		// VISIBLE; with tag "BrowseFragment" mIsShowingList is false and the container is GONE.
		mFooterFragmentContainer
				.setVisibility(mIsShowingList ? View.VISIBLE : View.GONE);

		// Must follow the assignment of mIsShowingList, which toggleFooter reads.
		toggleFooter();
	}

	/**
	 * This will navigate the user to the app root.<br />
	 * When the user accidentally gets to MainActivity without valid data
	 * (active-list, etc).
	 */
	private void goToSplashScreen() {
		// go back to the beginning...
		Intent splashScreenIntent = MslIntentGenerator.Generate(this, SplashScreen.class);
		// Finishing after the start removes this activity from the task, so back from the splash
		// screen does not return to a screen without valid data.
		startActivity(splashScreenIntent);

		finish();
	}

	/**
	 * && binds tighter than ||: the footer is removed when the list is not shown and the top
	 * fragment is not a GetListFragment, or when in online mode with total cashback of 0 or less.
	 * Example: online with 0.0 cashback removes it even on the list; offline on the list shows it.
	 * A new footer is added only if the container does not already hold a CashbackFooterFragment,
	 * so repeated calls do not replace it.
	 */
	private void toggleFooter() {
		Fragment currentFrag = ManageFragment.getInstance()
				.getCurrentlyVisibleMainFragment(mFragmentManager);
		if ((!mIsShowingList && !(currentFrag instanceof GetListFragment))
				|| MslGlobals.Mode.sIsOnline && !(CashbackManager.getInstance().getTotalCashbackValue() > 0.0D)) {
			removeCashbackFooterIfNeeded();
		} else if (!(mFragmentManager.findFragmentById(R.id.footer_fragment_container) instanceof CashbackFooterFragment)) {
			showCashbackFooter();
		}
	}

	private void showCashbackFooter() {
		FragmentManager fragMgr = getSupportFragmentManager();
		FragmentController fragmentController = new FragmentController(fragMgr);
		// A fresh CashbackFooterFragment replaces whatever the footer container holds, under the
		// tag "FooterOnlineFragment".
		fragmentController.replaceFragment(new CashbackFooterFragment(), fragMgr,
				R.id.footer_fragment_container,
				"FooterOnlineFragment",
				false, null, true);
	}

	private void removeCashbackFooterIfNeeded() {
		FragmentManager fragMgr = getSupportFragmentManager();
		// Looks up whatever fragment sits in the footer container, not only a cashback footer.
		Fragment footeFragment = fragMgr.findFragmentById(R.id.footer_fragment_container);

		// An empty container makes removal a no-op.
		if (footeFragment != null) {
			new FragmentController(fragMgr).removeFragment(footeFragment, fragMgr, null);
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setReference() {
		// Caches the screen width globally and stores the fragment manager and views that
		// updateUI, toggleFooter and the back handlers read, so it has to run in onCreate before
		// any of them.
		MslGlobals.ScreenSize.sWidth = Screen.instance().getWidth(this);

		mFragmentManager = getSupportFragmentManager();

		mFooterFragmentContainer = (ViewGroup) findViewById(R.id.footer_fragment_container);

		// initialization is narrowed to "shelves list" frame-layout
		mFrameContenairShelvesList = (FrameLayout) findViewById(R.id.frame_container_shelves_list);
	}

	private void closeTabs() {
	}

	/**
	 * Called when a department's shelves list should show on top of the planogram.
	 */
	@Override
	public void onUpdateBrowseShelvesList(
			final DepartmentGetPlanogram planogramDepartment) {
		// keep the shelves overlay open when returning to planogram
		mShouldKeepShelvesOverlayOpenInPlanogram = true;

		boolean doAnim = false;
		// Only a hidden overlay is cleared of old views and animated in; if it is already visible,
		// the new department replaces its content without animation.
		if (mFrameContenairShelvesList.getVisibility() == View.GONE) {
			mFrameContenairShelvesList.removeAllViews();
			mFrameContenairShelvesList.setVisibility(View.VISIBLE);
			doAnim = true;
		}

		ManageFragment.getInstance().browseShelves(this, planogramDepartment, doAnim);
	}

	private void openBrowseShelf(final String shelfKey, final String shelfTitle, final Integer storeId,
								 final boolean sponseredShelfFromDeeplink) {
		// hide frame layout
		mFrameContenairShelvesList.setVisibility(View.GONE);

		// Opens the shelf in BROWSE mode; the trailing nulls and 0 fill the shelf's other
		// parameters for this mode.
		ManageFragment.getInstance().shelf(this,
				ShelfFragment.EShelfMode.BROWSE, shelfKey, shelfTitle, storeId, sponseredShelfFromDeeplink, null, null, null, null, 0);
	}

	@Override
	public void onUpdateActiveList() {
		// Delegates the list refresh to ManageFragment with this activity as host.
		ManageFragment.getInstance().updateList(this);
	}

	public void openFindShelf(final String query, final Integer targetStoreId) {
		// always close the search when "find"-ing
		MslSearchManager.getInstance().closeSearchbar(this);

		closeTabs();
		// The query becomes the shelf title in single quotes, e.g. milk gives 'milk', and is also
		// passed as the find text.
		String title = "'" + query + "'";

		ManageFragment.getInstance().shelf(this, ShelfFragment.EShelfMode.FIND, null, title, targetStoreId, false, null, null, query,
				null, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the removal in onStop, so back-stack callbacks arrive only while the
		// activity is started.
		getSupportFragmentManager().addOnBackStackChangedListener(this);

		// register for changes in active-list (as interface; decoupling)
		registerForActiveListChanges();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Mirrors onStart, so the active-list cache stops calling onActiveListUpdated on a stopped
		// activity.
		getSupportFragmentManager().removeOnBackStackChangedListener(this);

		// unregister from changes in active-list
		unregisterFromActiveListChanges();
	}

	@Override
	protected void onResumeFragments() {
		// Runs on every resume, so each consumed intent input below is removed to keep it from
		// running again.
		super.onResumeFragments();

		// handle search intent
		if (isSearchActionOrViewReceived()) {
			// A search or view intent takes precedence: on that resume the page-to-go extras and
			// deep-link data are not read, and the data is cleared below.
			handleProductSearchQuery();

			// to prevent handling the search again on onResumeFragments()
			getIntent().setAction(null);
			getIntent().setData(null);

			// update ui
			updateUI();
		} else {
			// update ui
			updateUI();

			// check if request for any deep link stuff...
			Intent intent = getIntent();
			// Null when no page was requested or when it was already consumed on an earlier
			// resume.
			EPageToGo pageToGo = (EPageToGo) intent.getSerializableExtra(INTENT_EXTRA_KEY_PAGE_TO_GO);

			if (pageToGo != null) {
				// to prevent handling it again on onResumeFragments() (for
				// example when coming back from background) we clean the
				// local extras in the intent we're holding
				intent.removeExtra(INTENT_EXTRA_KEY_PAGE_TO_GO);

				switch (pageToGo) {
					case LIST:
						ManageFragment.getInstance().prepareList(this);
						break;
					// Mode 1 is passed as "by barcode"; the barcode extra may be null if the
					// sender omitted it.
					case PRODUCT_BY_BARCODE: {
						final String productBarcode = intent
								.getStringExtra(INTENT_EXTRA_KEY_PRODUCT_BARCODE);
						// clean
						intent.removeExtra(INTENT_EXTRA_KEY_PRODUCT_BARCODE);

						ManageFragment.getInstance().productPage(this,
								1 /* by barcode */,
								productBarcode);
						break;
					}
					case PRODUCT_BY_ID: {
						// -1 means the extra is missing, and then no product page opens; the
						// Integer is unboxed for the comparison.
						final Integer productId = intent.getIntExtra(INTENT_EXTRA_KEY_PRODUCT_ID, -1);
						// clean
						intent.removeExtra(INTENT_EXTRA_KEY_PRODUCT_ID);

						if (productId != -1) {
							ManageFragment.getInstance().productPage(this,
									0 /* by id */,
									productId);
						}
						break;
					}
					case BROWSE_PLANOGRAM: {
						// handle request of intent to browse planogram
						final String initialDepartmentNameToOpen = intent
								.getStringExtra(INTENT_EXTRA_KEY_DEPARTMENT_TO_OPEN);
						intent.removeExtra(INTENT_EXTRA_KEY_DEPARTMENT_TO_OPEN);

						ManageFragment.getInstance().browse(this,
								initialDepartmentNameToOpen);
						break;
					}

					case SHELF: {
						ShelfFragment.EShelfMode shelfMode = (ShelfFragment.EShelfMode) intent
								.getSerializableExtra(INTENT_EXTRA_KEY_SHELF_MODE);
						intent.removeExtra(INTENT_EXTRA_KEY_SHELF_MODE);

						// Without a shelf mode nothing opens, though the mode extra has already
						// been removed.
						if (null != shelfMode) {
							final String shelfKey = intent.getStringExtra(INTENT_EXTRA_KEY_SHELF_KEY);
							final String shelfTitle = intent.getStringExtra(INTENT_EXTRA_KEY_SHELF_TITLE);
							// A missing store id falls back to the active list's store.
							final int storeId = intent.getIntExtra(
									INTENT_EXTRA_KEY_STORE_ID,
									MslGlobals.ActiveListCache.getStoreId());

							final String bundleId = intent
									.getStringExtra(INTENT_EXTRA_KEY_BUNDLE_ID);
							final String cashbackOfferId = intent
									.getStringExtra(INTENT_EXTRA_KEY_CASHBACK_OFFER_ID);

							String findText = intent.getStringExtra(INTENT_EXTRA_KEY_FIND_TEXT);
							// A missing product id defaults to 0 and is passed to the BUNDLE and
							// CASHBACK shelves.
							int depProductID = intent.getIntExtra(INTENT_EXTRA_KEY_PRODUCT_ID, 0);
							final boolean sponseredShelfFromDeeplink = intent
									.getBooleanExtra(INTENT_EXTRA_KEY_SPONSERED_SHELF_FROM_DEEPLINK, false);

							intent.removeExtra(INTENT_EXTRA_KEY_SHELF_KEY);
							intent.removeExtra(INTENT_EXTRA_KEY_SHELF_TITLE);
							intent.removeExtra(INTENT_EXTRA_KEY_STORE_ID);
							intent.removeExtra(INTENT_EXTRA_KEY_BUNDLE_ID);
							intent.removeExtra(INTENT_EXTRA_KEY_PRODUCT_ID);
							intent.removeExtra(INTENT_EXTRA_KEY_SPONSERED_SHELF_FROM_DEEPLINK);

							// BROWSE and FIND go through openBrowseShelf and openFindShelf; BUNDLE
							// and CASHBACK call ManageFragment directly with their bundle id or
							// cashback offer id.
							switch (shelfMode) {
								case BROWSE:
									openBrowseShelf(shelfKey, shelfTitle, storeId, sponseredShelfFromDeeplink);
									break;
								case BUNDLE:
									ManageFragment.getInstance().shelf(this, ShelfFragment.EShelfMode.BUNDLE, null,
											shelfTitle, storeId, sponseredShelfFromDeeplink, null, null, null, bundleId, depProductID);
									break;
								case FIND:
									openFindShelf(findText, storeId);
									break;
								case CASHBACK:
									ManageFragment.getInstance().shelf(this, ShelfFragment.EShelfMode.CASHBACK, null,
											null, storeId, false, null, null, null, cashbackOfferId, depProductID);
									break;
								default:
									break;
							}
						}
						break;
					}
					case TOP_DEALS: {
						final String topDealsKey = intent.getStringExtra(INTENT_EXTRA_KEY_SHELF_KEY);
						intent.removeExtra(INTENT_EXTRA_KEY_SHELF_KEY);

						// Always opens in the cached active list's store, which must exist here.
						openBrowseShelf(
								topDealsKey,
								getString(R.string.shelf_top_deals),
								MslGlobals.ActiveListCache.getList().getStoreId(),
								false /* sponseredShelfFromDeeplink */);

						break;
					}
					case PRODUCT_ALTERNATIVES: {
						// The product and mode are read before their extras are removed; a missing
						// mode defaults to 1.
						final Product product = intent.getParcelableExtra(INTENT_EXTRA_KEY_PRODUCT);
						final int alternativeMode = intent.getIntExtra(INTENT_EXTRA_KEY_ALTERNATIVE_MODE, 1);
						ManageFragment.getInstance().alternative(this, alternativeMode, product);
						intent.removeExtra(INTENT_EXTRA_KEY_PRODUCT);
						intent.removeExtra(INTENT_EXTRA_KEY_ALTERNATIVE_MODE);
						break;
					}
					case SWAP_AND_SAVE_SUGGESTIONS: {
						final GetSwap.Swap swap = intent.getParcelableExtra(INTENT_EXTRA_KEY_SWAP_DATA);
						// A missing alternative mode defaults to 0 here, unlike
						// PRODUCT_ALTERNATIVES.
						final int alternativeMode = intent.getIntExtra(INTENT_EXTRA_KEY_ALTERNATIVE_MODE, 0);
						ManageFragment.getInstance().swaps(this, alternativeMode, swap);
						intent.removeExtra(INTENT_EXTRA_KEY_SWAP_DATA);
						intent.removeExtra(INTENT_EXTRA_KEY_ALTERNATIVE_MODE);
						break;
					}
					default:
						break;
				}
			}

			// A deep-link URI is handled even after a page-to-go extra on the same resume.
			Uri data = getIntent().getData();

			if (data != null) {
				try {
					handleDeepLink(data);
					// The data is cleared on success and on failure, so a bad link is not retried
					// on every resume.
					getIntent().setData(null);
				} catch (Exception e) {
					getIntent().setData(null);
					// Any exception from link handling, e.g. NumberFormatException from a
					// non-numeric storeID, is logged remotely instead of crashing the activity.
					MslLogger.getInstance().logRemoteException(e);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated items join whatever the base class adds to the menu.
		getMenuInflater().inflate(R.menu.main_activity_action_items, menu);

		return super.onCreateOptionsMenu(menu);
	}

	private void handleDeepLink(Uri data) {
		// a non-http scheme marks a sponsored shelf
		boolean sponseredShelfFromDeeplink = !data.getScheme().startsWith("http");

		String command = data.getQueryParameter("command");

		// An unrecognised or missing command gives null and the link is ignored.
		EDeeplinkCommand deepLinkCommand = EDeeplinkCommand
				.fromText(command);
		boolean isOk = deepLinkCommand != null;

		if (isOk) {
			String parameter = data.getQueryParameter("parameter");
			String storeID = data.getQueryParameter("storeID");

			MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();

			int storeIdAsInt = -1;

			// Example: storeID=12 gives 12. Without storeID the cached list's store is used, and
			// with neither the store stays -1 and the link is dropped.
			if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(storeID)) {
				storeIdAsInt = Integer.parseInt(storeID);
			} else if (list != null) {
				storeIdAsInt = list.getStoreId();
			}

			if (storeIdAsInt == -1) {
				isOk = false;
			}

			if (isOk) {
				switch (deepLinkCommand) {
					case SHELF:
						handleShelfDeepLink(parameter, storeIdAsInt, sponseredShelfFromDeeplink);
						break;
					case TOPDEALS:
						handleTop5DeepLink(parameter);
						break;
					case LIST:
						handleListDeepLink(parameter);
						break;
					case RECIPE:
						handleRecipeDeeplink(parameter);
						break;
					case PRODUCT:
						final int productStoreId = storeIdAsInt;
						// The parameter must be a plain integer product id, or parseInt throws to
						// the handler in onResumeFragments.
						final int productIdAsInt = Integer.parseInt(parameter);
						// Posted to the main handler and skipped once instance state has been
						// saved, because fragment transactions after onSaveInstanceState are not
						// allowed.
						MslGlobals.Scheduler.sMainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (!isSavedInstanceStateReached()) {
									ManageFragment.getInstance().productPage(MainActivity.this,
											0 /* by id */,
											productIdAsInt, String.valueOf(productStoreId));
								}
							}
						});
						break;
					case ADD_PRODUCT:
						addProductsFromDeeplink(parameter);
						break;
					case SEARCH:
						// For SEARCH the parameter is the query text and the resolved store is
						// used as the target.
						openFindShelf(parameter, storeIdAsInt);
						break;
					case SCAN:
						FlowController.getInstance().openScanner(this);
						break;
					default:
						break;
				}
			}
		}
	}

	private void handleListDeepLink(String parameter) {
		// Opens the list; the parameter is not read.
		FlowController.getInstance().openList(this);
	}

	private void handleRecipeDeeplink(String parameter) {
		try {
			// Expects JSON with StoreID, RecipeID and IsNewList; missing keys give -1, null and
			// true.
			JSONObject recipeJsonObj = new JSONObject(parameter);
			int storeId = recipeJsonObj.optInt("StoreID", -1);
			String recipeId = recipeJsonObj.optString("RecipeID", null);
			boolean isNewList = recipeJsonObj.optBoolean("IsNewList", true);

			executeCreateRecipeListRequest(storeId, recipeId, isNewList);
		} catch (JSONException e) {
			MslLogger.getInstance().logRemoteException(e);
			// Malformed JSON is logged and the user is sent back to the splash screen.
			goToSplashScreen();
		}
	}

	private void addProductsFromDeeplink(String parameter) {
		try {
			// Expects a JSON array of objects with integer "id" and "q"; a missing key or a
			// non-object element throws and leads to the splash screen.
			JSONArray array = new JSONArray(parameter);

			if (array.length() != 0) { /* safety */
				SparseIntArray dataArray = new SparseIntArray();
				int key, value, existingValue;
				for (int i = 0; i < array.length(); i++) {
					key = ((JSONObject) array.get(i)).getInt("id");
					value = ((JSONObject) array.get(i)).getInt("q");

					// Repeated ids are summed. Example:
					// [{"id":5,"q":2},{"id":5,"q":3},{"id":9,"q":1}] gives {5:5, 9:1}, so two
					// quantity commands are sent.
					if ((existingValue = dataArray.get(key, -1)) == -1) {
						dataArray.append(key, value);
					} else {
						dataArray.put(key, existingValue + value);
					}
				}

				// Only non-empty arrays reach the request.
				executeAddMultipleProductsAndGetListBundleRequest(dataArray);
			}
		} catch (JSONException e) {
			MslLogger.getInstance().logRemoteException(e);
			goToSplashScreen();
		}
	}

	private void handleTop5DeepLink(String commandParameter) {
		try {
			JSONObject top5JsonObject = new JSONObject(commandParameter);

			int storeId = top5JsonObject.optInt("StoreID", -1);
			// Stored before handleToDealsDeeplink, which reads and then clears it.
			mTopDealsShelfStr = top5JsonObject.optString("Shelf", null);

			int currentStoreId = MslGlobals.ActiveListCache.getStoreId();
			// The shelf opens in the current store before any switch, so it keeps the store it had
			// when opened.
			handleToDealsDeeplink();

			// A StoreID of -1 or the current store leaves the list's store unchanged.
			if (storeId != -1 && storeId != currentStoreId) {
				switchStore(storeId);
			}
		} catch (JSONException e) {
			MslLogger.getInstance().logRemoteException(e);
			goToSplashScreen();
		}
	}

	private void handleShelfDeepLink(String commandParameter, int storeID,
									 final boolean sponseredShelfFromDeeplink) {
		try {
			// The parameter may be JSON with StoreID and Shelf or a plain shelf key; a plain key
			// fails to parse and goes to the catch.
			JSONObject ShelfJsonObj = new JSONObject(commandParameter);
			int storeId = ShelfJsonObj.optInt("StoreID", -1);
			String shelf = ShelfJsonObj.optString("Shelf", "");

			// With a JSON StoreID the shelf opens in that store, titled as top deals, and the
			// active list then switches to it if different. This path reads the cached list, which
			// must exist.
			if (storeId != -1) {
				MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();
				int currentStoreId = list.getStoreId();

				openBrowseShelf(shelf, getString(R.string.shelf_top_deals), storeId, sponseredShelfFromDeeplink);

				if (storeId != -1 && currentStoreId != storeId) {
					switchStore(storeId);
				}
			} else {
				// JSON without StoreID: the whole parameter text is used as the shelf key, with no
				// title and the store resolved from the URI.
				openBrowseShelf(commandParameter, null, storeID, sponseredShelfFromDeeplink);
			}
		} catch (JSONException e) {
			// Example: parameter "dairy" is not JSON, so "dairy" opens as the shelf key in the
			// URI's store.
			openBrowseShelf(commandParameter, null, storeID, sponseredShelfFromDeeplink);
		}
	}

	private void switchStore(int newStoreId) {
		MslCommandResponseGetList list = MslGlobals.ActiveListCache
				.getList();
		int storeId = list.getStoreId();
		// Same store is a no-op: no event and no request.
		if (newStoreId != storeId) {
			// The event carries the old store id as its label.
			MslTrackEventEntity event = new MslTrackEventEntity("List", "Switch Store", String.valueOf(storeId));
			// this is tracking
			AnalyticsAndTrackingManager.getInstance().trackGAEvent(event);

			executeSwitchListStoreAndGetListBundleRequest(
					MslGlobals.ActiveListCache.getListId(), newStoreId);
		}
	}

	private void executeSwitchListStoreAndGetListBundleRequest(
			final int listId, final int storeId) {
		// The switch and a get-list are batched, so the GetList response refreshes the active-list
		// cache through onMslRequestSuccess.
		final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase = MslRESTManager
				.getMslSpringGetRequestFactory().generateRequest(
						MslCommandV1Builder.buildSwitchListStoreCommand(listId, storeId),
						MslCommandV1Builder.buildGetListCommand(listId));

		getAsyncTaskManager().executeWithProgressBar(requestBase,
				ERequestKeys.SWITCH_LIST_STORE_AND_GET_LIST,
				-1L, getMslRequestListener(), this,
				null, getString(R.string.progress_dialog_message_switching_stores));
	}


	protected void executeGetShoppingEnvironmentRequest() {
		// Identifies the device by a generated id, platform "android", model, OS release and
		// screen density name.
		final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase = MslRESTManager
				.getMslSpringGetRequestFactory().generateRequest(
						MslCommandV2Builder.buildGetShoppingEnvironmentCommand(
								AndroidUtils.generateUniqueDeviceId(),
								"android",
								Build.MODEL,
								Build.VERSION.RELEASE,
								AndroidUtils.getDeviceDensityName()));

		// run without progress dialog... it's optional...
		getAsyncTaskManager().execute(requestBase, ERequestKeys.GET_SHOPPING_ENV,
				-1L, getMslRequestListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d("onDestroy", "onDestroy");
	}

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case SkippedUserAuthActivity.RC_ORDER_ONLINE:
				// A MslCommandResponseGetRemoteStoreAccount reaching onMslRequestSuccess opens the
				// remote-store screen with its account data.
				FlowController
						.getInstance()
						.startOrderOnlineFlow(
								this,
								getMslRequestListener(),
								ERequestKeys.GET_REMOTE_STORE_ACCOUNT
										.getStrIdentifier());
				break;
			case SkippedUserAuthActivity.RC_REDEEM_CASHBACK:
				// the footer that shows the cashback dialog is in the list fragment's child manager
				FlowController.getInstance().startSendCashbackFlow(this,
						(MslBaseFragment) mFragmentManager.findFragmentByTag(GetListFragment.TAG));
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// this handles the back arrow on action bar.
		// wire to back-button action
		onBackPressed();

		// True only when that back press finished the activity.
		return isFinishing();
	}

	@Override
	public void onBack() {
		// Lets other components trigger the same back handling.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back is handled in priority order: an open store selector in the list footer, then open
		// drawers, then the planogram overlay, and only then a fragment pop or finish. Each of the
		// first three returns once it has closed something.
		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_GENERAL)) {
			MslLogger.d(TAG, "onBackPressed() - START");
			MslLogger.dumpFragmentsBackStack(mFragmentManager, TAG);
		}

		// if store-selector (in list) is open - make sure it's closed
		FragmentController fragmentController = new FragmentController(mFragmentManager);
		List<Fragment> visibleFragments = fragmentController.getListOfVisibleFragments();
		GetListFragment getListFragment;
		StoreSelectorFragment footerStoreSelectorFragment;

		for (Fragment currFragment : visibleFragments) {
			if (currFragment instanceof GetListFragment) {
				getListFragment = (GetListFragment) currFragment;

				// The cast assumes the list fragment's footer frame holds a StoreSelectorFragment.
				footerStoreSelectorFragment = (StoreSelectorFragment) getListFragment.getChildFragmentManager()
						.findFragmentById(R.id.frame_contenair_footer);

				if (footerStoreSelectorFragment.isStoreOpen()) {
					footerStoreSelectorFragment.collapseSwitchStore();
					return;
				}
			}
		}

		// if drawer is open - make sure it's closed
		for (Fragment fragment : visibleFragments) {
			// Only the first drawer fragment with an open drawer is closed for this press.
			if (fragment instanceof IDrawerFragment) {
				final IDrawerFragment drawerFragment = (IDrawerFragment) fragment;
				if (drawerFragment.isAnyDrawerOpen()) {
					drawerFragment.closeAllDrawers();
					return;
				}
			}
		}

		// if planogram is open - make sure it's closed
		if (handleBackFromPlanogram()) {
			return;
		}

		// if back-stack is empty - finish
		if (mFragmentManager.getBackStackEntryCount() <= 1) {
			finish();
		}

		// in any other case - back to the top of the browse stack
		else {
			// Browse collapsing always runs; the shelf and product-page variants run only when the
			// current mode or tag matches. All three make the same collapse call before
			// super.onBackPressed pops.
			handleBackFromBrowse();

			// check if shelf is the current main fragment
			if (MslGlobals.FragmentMode.sCurrent == MslConstants.FragmentMode.SHELF) {
				handleBackFromShelf();
			}

			Fragment currrentMainFragment = ManageFragment.getInstance().getCurrentlyVisibleMainFragment(mFragmentManager);
			String currentTag = currrentMainFragment != null ? currrentMainFragment.getTag() : null;
			boolean isCurrentFragmentProductPage = JavaUtils.equals(currentTag,
					"ProductPageFragment");

			if (isCurrentFragmentProductPage) {
				handleBackFromProductPage();
			}

			// The pop has to happen before the swap and alternative fragments are dismissed and
			// before the planogram overlay is restored, since both checks read the stack after the
			// pop.
			super.onBackPressed();

			// Removes swap or alternative fragments left after the pop.
			removeSwapAndSaveFragmentsFromBackStack(fragmentController);

			// back to planogram if needed
			handleBackToPlanogram();
		}

		if (MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_GENERAL)) {
			MslLogger.d(TAG, "onBackPressed() - END");
			MslLogger.dumpFragmentsBackStack(mFragmentManager, TAG);
		}
	}

	private void removeSwapAndSaveFragmentsFromBackStack(FragmentController fragmentController) {
		// Each of the two tags that is found triggers one dismissLast, so when both are present
		// two entries are dismissed.
		Fragment suggestedProductsFragment = mFragmentManager.findFragmentByTag("SwapsFragment");
		if (suggestedProductsFragment != null) {
			fragmentController.dismissLast();
		}

		Fragment alternativeProductsFragment = mFragmentManager.findFragmentByTag("AlternativeFragment");
		if (alternativeProductsFragment != null) {
			fragmentController.dismissLast();
		}
	}

	private void handleBackToPlanogram() {
		Fragment currentlyVisibleMainFragment = ManageFragment.getInstance()
				.getCurrentlyVisibleMainFragment(mFragmentManager);
		String currentTag = currentlyVisibleMainFragment != null ? currentlyVisibleMainFragment.getTag() : null;

		// The overlay reopens only when onUpdateBrowseShelvesList set the flag and the pop has
		// returned to the BrowseFragment.
		if (mShouldKeepShelvesOverlayOpenInPlanogram && JavaUtils.equals(currentTag,
				"BrowseFragment")) {
			// restore display for planogram container
			mFrameContenairShelvesList.setVisibility(View.VISIBLE);

			// restore action-bar state
			Fragment browseShelvesFragment = mFragmentManager.findFragmentByTag("BrowseShelvesFragment");

			// The shelves fragment sets its action-bar title only when it is attached and of the
			// expected type.
			if (null != browseShelvesFragment && browseShelvesFragment.isAdded()
					&& (browseShelvesFragment instanceof BrowseShelvesFragment)) {
				((BrowseShelvesFragment) browseShelvesFragment).setActionBarTitle();
			}
		}
	}

	private boolean handleBackFromPlanogram() {
		boolean isHandled;
		isHandled = false;

		// A visible overlay takes the whole back press: it is hidden, the flag is cleared so a
		// later return does not reopen it, and the browse title is restored.
		if (mFrameContenairShelvesList.getVisibility() == View.VISIBLE) {
			// reset flag
			mShouldKeepShelvesOverlayOpenInPlanogram = false;

			// hide list control and department title
			mFrameContenairShelvesList.setVisibility(View.GONE);

			// restore action bar title
			Fragment browseFragment = mFragmentManager.findFragmentByTag("BrowseFragment");
			if (null != browseFragment && browseFragment.isAdded() && (browseFragment instanceof BrowseFragment)) {
				BrowseFragment bsFragment = (BrowseFragment) browseFragment;
				if (bsFragment != null) {
					bsFragment.setActionBarTitle();
				}
			}

			isHandled = true;
		}

		return isHandled;
	}

	private void handleBackFromBrowse() {
		FragmentController fragmentController = new FragmentController(mFragmentManager);
		// Called before the pop in onBackPressed.
		fragmentController.collapseTopBackStackEntriesOfSameType(false);
	}

	private void handleBackFromShelf() {
		FragmentController fragmentController = new FragmentController(mFragmentManager);
		fragmentController.collapseTopBackStackEntriesOfSameType(false);
	}

	private void handleBackFromProductPage() {
		FragmentController fragmentController = new FragmentController(mFragmentManager);
		fragmentController.collapseTopBackStackEntriesOfSameType(false);
	}

	@Override
	public void onShowFooter() {
		// Sets visibility directly; the next updateUI sets it again from the list state.
		mFooterFragmentContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHideFooter() {
		mFooterFragmentContainer.setVisibility(View.GONE);
	}

	@Override
	public void updateFooterData() {
		// Only a cashback footer that is attached is told to refresh its data.
		Fragment footerFragment = mFragmentManager.findFragmentById(R.id.footer_fragment_container);

		if (null != footerFragment && footerFragment.isAdded() && (footerFragment instanceof CashbackFooterFragment)) {
			CashbackFooterFragment cashbackFooterFragment = (CashbackFooterFragment) footerFragment;
			if (cashbackFooterFragment != null) {
				cashbackFooterFragment.updateData();
			}
		}
	}

	// - - - M S L R E Q U E S T S P R I V A T E M E T H O D S - - - - - - - - -

	private void executeCreateNewListRequest(final String listName, int storeId) {
		// The response's list id is stored in onMslRequestSuccess and made active with a follow-up
		// set-active and get-list batch.
		final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase = MslRESTManager
				.getMslSpringPostRequestFactory().generateRequest(
						MslCommandV1Builder.buildCreateNewListCommand(listName, storeId));

		// execute
		getAsyncTaskManager().executeWithProgressBar(requestBase,
				ERequestKeys.CREATE_NEW_LIST.getStrIdentifier(),
				-1L, getMslRequestListener(), this,
				null, "Creating list...");
	}

	/**
	 * Creates a new list with a recipe's ID.
	 *
	 * @param storeId
	 * @param recipeId
	 * @param isNewList - true - will remove current active list;
	 *                  false - will just add products
	 */
	private void executeCreateRecipeListRequest(int storeId, String recipeId, boolean isNewList) {
		// The response is stored as the active list by the recipe branch of onMslRequestSuccess.
		final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase = MslRESTManager
				.getMslSpringPostRequestFactory().generateRequest(
						MslCommandV1Builder.buildCreateRecipeListCommand(storeId, recipeId, isNewList));

		// execute
		getAsyncTaskManager().executeWithProgressBar(requestBase,
				ERequestKeys.CREATE_RECIPE_LIST.getStrIdentifier(),
				-1L, getMslRequestListener(), this,
				null, "Creating recipe...");
	}

	private void executeSetActiveListAndGetListBundleRequest(final int listId) {
		// Set-active comes before get-list in the batch, so the returned list is the newly active
		// one.
		final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase = MslRESTManager
				.getMslSpringPostRequestFactory().generateRequest(
						MslCommandV1Builder.buildSetActiveListCommand(listId),
						MslCommandV1Builder.buildGetListCommand(listId));

		getAsyncTaskManager().executeWithProgressBar(requestBase,
				ERequestKeys.SET_ACTIVE_LIST_GET_LIST.getStrIdentifier(),
				-1L, getMslRequestListener(), this);
	}


	private void executeAddMultipleProductsAndGetListBundleRequest(SparseIntArray productIdToQuantityMapping) {
		// Quantities are set on the list that is active when this runs.
		final int activeListId = MslGlobals.ActiveListCache.getListId();
		final int mappingSize = productIdToQuantityMapping.size();

		// An empty mapping sends no request.
		if (mappingSize > 0) {
			// One slot per product plus a final get-list; e.g. {5:5, 9:1} builds quantity 5 for id
			// 5, quantity 1 for id 9, then get-list.
			MslApiBaseCommand[] requestCommands = new MslApiBaseCommand[mappingSize + 1]; /* + get-list */

			int mappingKey;
			int mappingValue;

			for (int i = 0; i < mappingSize; i++) {
				mappingKey = productIdToQuantityMapping.keyAt(i);
				mappingValue = productIdToQuantityMapping.valueAt(i);

				requestCommands[i] = MslCommandV1Builder.buildSetListItemQuantityCommand(activeListId, mappingKey, mappingValue,
						null /* redirect */);
			}

			// The get-list is last in the batch, so the refreshed list includes every quantity
			// change.
			requestCommands[mappingSize] = MslCommandV1Builder.buildGetListCommand(activeListId);

			final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase = MslRESTManager
					.getMslSpringPostRequestFactory().generateRequest(requestCommands);

			// execute
			getAsyncTaskManager().executeWithProgressBar(requestBase,
					ERequestKeys.ADD_MULTIPLE_PRODUCTS_FROM_DEEPLINK.getStrIdentifier(),
					-1L, getMslRequestListener(), this,
					getString(R.string.progress_dialog_title_please_wait),
					getString(R.string.progress_dialog_message_adding_products));
		}
	}

	public void executeScratchListItemAndGetListBundleRequest(
			final int listItemId, final boolean isScratched) {
		final int activeListId = MslGlobals.ActiveListCache.getListId();

		final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> requestBase = MslRESTManager
				.getMslSpringPostRequestFactory().generateRequest(
						MslCommandV1Builder.buildScratchListItemCommand(
								activeListId, listItemId, isScratched),
						MslCommandV1Builder.buildGetListCommand(activeListId));

		// The key includes the item id and state, so requests for different items or states get
		// different keys, e.g. "SCRATCH_LIST_ITEM_GET_LIST#42false".
		getAsyncTaskManager().executeWithProgressBar(
				requestBase,
				ERequestKeys.SCRATCH_LIST_ITEM_GET_LIST
						.getStrIdentifier()
						+ listItemId + isScratched,
				-1L, getMslRequestListener(), this,
				null /* title */, null /* message */);
	}

	private void goToRemoteStoreScreen(final boolean hasAccount,
									   final String accountLogin) {
		Intent remoteStoreScreenIntent = MslIntentGenerator.Generate(this, ConnectRemoteStoreActivity.class);
		// The account status and login reach ConnectRemoteStoreActivity as the "HasAccount" and
		// "AccountLogin" extras.
		remoteStoreScreenIntent.putExtra("HasAccount",
				hasAccount);
		remoteStoreScreenIntent.putExtra("AccountLogin",
				accountLogin);
		startActivity(remoteStoreScreenIntent);
	}


	private boolean isSearchActionOrViewReceived() {
		final String intentAction = getIntent().getAction();

		// Both the search action and the view action, used when a suggestion is picked, count as a
		// product search.
		return Intent.ACTION_SEARCH.equals(intentAction)
				|| Intent.ACTION_VIEW.equals(intentAction);
	}

	private void handleProductSearchQuery() {
		final Intent intent = getIntent();
		final String intentAction = getIntent().getAction();

		String query = null;

		if (Intent.ACTION_SEARCH.equals(intentAction)) {
			// Get the search query.
			query = intent.getStringExtra(SearchManager.QUERY);
		} else if (Intent.ACTION_VIEW.equals(intentAction)) {
			// For a view intent the data string is the query; if it is null, the QUERY extra is
			// used instead.
			query = intent.getDataString();
			if (query == null) {
				query = intent.getStringExtra(SearchManager.QUERY);
			}
		}

		if (null == query) {
			// A null query is only logged remotely, and no shelf opens.
			MslLogger.getInstance().logRemoteException(new Exception("Auto Suggestion with null query!"));
		} else {

			// save the query to the suggestion list
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
					MslProductSuggestionProvider.AUTHORITY,
					MslProductSuggestionProvider.MODE);
			// The query is saved to recent suggestions before the find shelf opens in the active
			// list's store.
			suggestions.saveRecentQuery(query, null);

			openFindShelf(query, MslGlobals.ActiveListCache.getStoreId());
		}
	}

	@Override
	public void onCoreFragmentChanged(final Fragment newFragment) {
		String newFragmentTag = newFragment.getTag();

		// we want FRAME-container (plano-list) to not show unless we're in
		// planogram
		// NOTE: in case we're within planogram (either department-page or
		// shelf-page) - frame-layout might not be visible but hosting the last
		// state frame for "on-return-to-plano" use-case (see onBackPressed)

		final String expectedBrowseTag = "BrowseFragment";
		final String expectedBrowseShelfsTag = "BrowseShelvesFragment";

		// Only the browse and browse-shelves tags keep the overlay's current visibility; any other
		// core fragment hides it.
		final boolean isExpectedPlanogramTag =
				JavaUtils.equals(newFragmentTag, expectedBrowseTag)
						|| JavaUtils.equals(newFragmentTag, expectedBrowseShelfsTag);

		if (!isExpectedPlanogramTag) {
			mFrameContenairShelvesList.setVisibility(View.GONE);
		}

		// Each core-fragment change also collapses the search view.
		collapseSearchView();
	}

	@Override
	public void onBackStackChanged() {
		// Posting defers toggleFooter to a later pass of the main looper instead of running it
		// inside the back-stack callback.
		MslGlobals.Scheduler.sMainHandler.post(new Runnable() {

			@Override
			public void run() {
				toggleFooter();
			}
		});
	}

	@Override
	public void onActiveListUpdated(MslCommandResponseGetList crRef) {
		toggleFooter();

		// A null list counts as 0 items on the action-bar counter.
		int itemCount = crRef != null ? crRef.getItemsCount() : 0;
		updateActionBarListRelatedUI(itemCount);
	}

	private void registerForActiveListChanges() {
		MslGlobals.ActiveListCache.addActiveListUpdatedListener(this);
	}

	private void unregisterFromActiveListChanges() {
		MslGlobals.ActiveListCache.removeActiveListUpdatedListener(this);
	}


	@Override
	public void expandSearchView() {
		MenuItem searchMenuItem = getSearchMenuItem();

		if (null != searchMenuItem) {
			// Null when the menu has no search item yet, and then there is nothing to expand.
			searchMenuItem.expandActionView();
		}

		// Rebuilds the options menu after the expand.
		invalidateOptionsMenu();
	}

	@Override
	public void collapseSearchView() {
		// if search view is open - close it
		MenuItem searchMenuItem = getSearchMenuItem();

		if (null != searchMenuItem) {
			// No-op when the search item is not present.
			searchMenuItem.collapseActionView();
		}
	}

	// - - - ACTION BAR itemize
	public TextView getListActionCounterTv() {
		// Null before a view is set, or after the view has been garbage collected.
		return null != mListActionCounterTvWeakRef ? mListActionCounterTvWeakRef.get() : null;
	}

	public void setListActionCounterTv(final TextView listActionCounterTv) {
		// Replaces any earlier reference.
		mListActionCounterTvWeakRef = new WeakReference<TextView>(
				listActionCounterTv);
	}

	private void updateActionBarListRelatedUI(final int activeListItemsCount) {
		// No-op before a counter view is set; the view passed on may already have been collected
		// and be null.
		if (null != mListActionCounterTvWeakRef) {
			MslActionBarUtils.updateListActionItemCount(
					mListActionCounterTvWeakRef.get(), activeListItemsCount);
		}
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// this = NO TRACKING
		AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());

		return null;
	}

	@Override
	public void onSortAndFilterClicked() {
		FragmentController fragmentController = new FragmentController(mFragmentManager);
		List<Fragment> visibleFragments = fragmentController.getListOfVisibleFragments();

		ShelfFragment shelfFragment;
		// Sort is sent only to the first visible ShelfFragment whose menu is visible, and the loop
		// stops there.
		for (Fragment currFragment : visibleFragments) {
			if (currFragment instanceof ShelfFragment) {
				shelfFragment = (ShelfFragment) currFragment;

				if (shelfFragment.isMenuVisible()) {
					shelfFragment.onSort();
					break;
				}
			}
		}
	}
}
