/*
 * Central singleton for moving the user between screens and starting multi-step actions. Flows
 * that need a signed-in user check MslGlobals.UserSession.isAuth(). For a skipped user they store
 * an ESkippedUserPostLoginAction in the session and start SkippedUserAuthActivity for result, and
 * startPostLoginFlow later reads that stored action to decide whether to load the list or just
 * return RESULT_OK. Server work is built as commands by MslCommandV1Builder, wrapped by an
 * MslRESTManager request factory and run by the activity's async task manager, with the response
 * going to the caller's listener under its requestCacheKey. Screen openers all launch MainActivity
 * with a "pageToGo" value plus page-specific extras.
 */
package com.jalneren.mysuperlist.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.alllist.AllListsActivity;
import com.jalneren.mysuperlist.alllist.list.share.SharingList;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.FacebookAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.login.SkippedUserAuthActivity;
import com.jalneren.mysuperlist.login.onboarding.StoreSelectorFragment;
import com.jalneren.mysuperlist.productpage.ProductPriceAlertRequest;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.entities.data.Store;
import com.jalneren.mysuperlist.rest.misc.MslRequestListenerABS;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.scan.MslScanExecutorFragmentActivity;
import com.jalneren.mysuperlist.shelves.ShelfFragment;
import com.jalneren.mysuperlist.ui.fragments.CashbackFooterFragment;
import com.jalneren.mysuperlist.utils.ShowDialog;

public class FlowController
{
	public static final String TAG = "FlowController";
	
	private FlowController()
	{
		
	}
	
	public static FlowController getInstance()
	{
		return FlowControllerHolder.INSTANCE;
	}

    /**
     * Reads the pending post-login action before the session flags change, and isAuth and
     * isSkipped are always set as opposites. For INIT, a listId of 0 sends the user to
     * AllListsActivity and closes this activity, while any other id fetches that list with the
     * response going to listener. For any other action, an authenticated user closes this activity
     * with RESULT_OK, and an unauthenticated one stays here with nothing done.
     */
    public void startPostLoginFlow(MslBaseFragmentActivity baseActivity, MslRequestListenerABS<MslBaseCommandResponse[]> listener, Object requestCacheKey, int listId, boolean isAuth)
    {
        MslGlobals.UserSession.ESkippedUserPostLoginAction postLoginAction = MslGlobals.UserSession.getSkippedUserPostLoginAction();
        MslGlobals.UserSession.setIsAuth(isAuth);
        MslGlobals.UserSession.setIsSkipped(!isAuth);
        if (postLoginAction == MslGlobals.UserSession.ESkippedUserPostLoginAction.INIT)
        {
            if(listId == 0)         // meaning user don't have Any List on his profile
            {
                AndroidUtils.showDebugToast("No ActiveList -> AllListsActivity");
                Intent intent = MslIntentGenerator.Generate(baseActivity, AllListsActivity.class);
                baseActivity.startActivity(intent);
                baseActivity.finish();
            }
            else
            {
                executeGetListRequest(baseActivity, listener, requestCacheKey, listId);
                AndroidUtils.showDebugToast("ActiveList available, getting list");
            }
        }
        else if(MslGlobals.UserSession.isAuth())
        {
            // isAuth() reflects the isAuth argument here, since setIsAuth ran above.
            baseActivity.setResult(Activity.RESULT_OK);
            baseActivity.finish();
        }
    }
	
	/**
	 * Expects a cached active list whose store exists in the shopping environment. Checks run in a
	 * fixed order: store without a send-trolley URL, then (isIL_Version only) store without
	 * delivery, then sign-in, then list emptiness. Because the store checks come first, a skipped
	 * user sees the store message before being asked to sign in.
	 */
	public void startOrderOnlineFlow(MslBaseFragmentActivity baseActivity, MslRequestListenerABS<MslBaseCommandResponse[]> listener, Object requestCacheKey)
	{
        MslCommandResponseGetList currentActiveList = MslGlobals.ActiveListCache.getList();
        int storeId = currentActiveList.getStoreId();

        Store store = MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getStoreById(storeId);

        if (!JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(store.getSendTrolleyUrl()))
        {
            ShowDialog.open().dialog(baseActivity, MslConstants.ShowMsg.NO_ONLINE_SERVICE);
        }
		else if (MslGlobals.GeneralAppInfo.isIL_Version() && !store.isHasDeliveryFromStore())
		{
			DialogUtils.showSimpleInfoDialog(baseActivity,
					AndroidUtils.getString(R.string.order_online_popup_title_no_delivery),
					AndroidUtils.getString(R.string.order_online_popup_msg_no_delivery, store.getName()),
					AndroidUtils.getString(R.string.ok), null, null, null);
		}
		else if (MslGlobals.UserSession.isAuth())
		{
            // A list with no departments counts as empty and gets an error dialog instead of the
            // account request.
            if (currentActiveList.getDepartmentsCount() > 0)
            {
                String platformName = "android";
                String device = AndroidUtils.generateUniqueDeviceId();

                // The platform name and unique device id go with the store id into the
                // remote-store-account command.
                executeGetRemoteStoreAccountRequest(baseActivity, listener, requestCacheKey, storeId, platformName, device);
            }
            else    // List is empty
            {
                DialogUtils.showSimpleErrorDialog(baseActivity,
                        AndroidUtils.getString(R.string.dialog_error),
                        AndroidUtils.getString(R.string.order_online_error_no_items_in_list),
                        AndroidUtils.getString(R.string.ok), null, null, null);

            }
		}
		else
		{
			startSkippedUserAuthRequiredAction(baseActivity, MslGlobals.UserSession.ESkippedUserPostLoginAction.ORDER_ONLINE);
		}
	}
	
	public void startEmptyListFlow(MslBaseFragmentActivity baseActivity, MslRequestListenerABS<MslBaseCommandResponse[]> listener, Object requestCacheKey)
	{
		executeEmptyListRequest(baseActivity, listener, requestCacheKey, MslGlobals.ActiveListCache.getListId());
	}
	
	/**
	 * Signed-in users get the cashback dialog from whichever footer is found. Skipped users are
	 * sent to sign-in with REDEEM_CASHBACK as the pending action.
	 */
	public void startSendCashbackFlow(MslBaseFragmentActivity activity, MslBaseFragment fragment)
	{
		if (MslGlobals.UserSession.isAuth())
		{
			// The activity's cashback footer when it shows; else, when a fragment that holds a store
			// footer is given, its child fragment manager's footer.
			Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.footer_fragment_container);
			
			// Falls back to the fragment's own footer only when the given fragment is not itself a
			// CashbackFooterFragment and the activity footer is not an added
			// CashbackFooterFragment. Example: the activity footer is a StoreSelectorFragment and
			// a fragment is passed, so f becomes that fragment's frame_contenair_footer child and
			// the activity's StoreSelectorFragment is not used.
			if (fragment != null && !(fragment instanceof CashbackFooterFragment) && !(f instanceof CashbackFooterFragment && f.isAdded()))
			{
				f = fragment.getChildFragmentManager().findFragmentById(R.id.frame_contenair_footer);
			}
			
			// The dialog opens only when the footer is an added StoreSelectorFragment or
			// CashbackFooterFragment; otherwise the call does nothing.
			if (f != null && f.isAdded() && f instanceof StoreSelectorFragment)
			{
				((StoreSelectorFragment) f).showCashbackDialog();
			}
			else if (f != null && f.isAdded() && f instanceof CashbackFooterFragment)
			{
				((CashbackFooterFragment) f).showCashbackDialog();
			}
		}
		else
		{
			startSkippedUserAuthRequiredAction(activity, MslGlobals.UserSession.ESkippedUserPostLoginAction.REDEEM_CASHBACK);
		}
	}
	
	/**
	 * Opens sharing with no sign-in check, unlike the cashback and online-ordering flows.
	 */
	public void startSendShareListFlow(MslBaseFragmentActivity activity)
	{
        SharingList shareObj = SharingList.getInstance();
        shareObj.open(activity);
	}
	
	/**
	 * Passes no fragment, so the sign-in result returns to the activity's onActivityResult.
	 */
	public void startSkippedUserAuthRequiredAction(MslBaseFragmentActivity baseActivity, MslGlobals.UserSession.ESkippedUserPostLoginAction postLoginAction)
	{
		startSkippedUserAuthRequiredAction(baseActivity, null, postLoginAction);
	}
	
	/**
	 * The achievement event is logged only when enabling, but the sound, the server request and
	 * the "Add Item" analytics event happen both for on and for off. The request runs on the
	 * thread-pool executor, so it is not queued behind other AsyncTasks on the default serial
	 * executor.
	 */
	public void startPriceAlertToggleFlow(MslBaseFragment fragment, int productId, String name, boolean enabled, MediaPlayer player)
	{
		if (enabled)
		{
			FacebookAnalytics.logFB_UnlockedAchievment("price alert");
		}
		
		player.start();
		
		new ProductPriceAlertRequest(fragment.getActivity(), productId, enabled).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		MslTrackEventEntity eventEntity = new MslTrackEventEntity("Product", "Add Item", name);
		AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);
	}
	
	/**
	 * Does nothing when baseActivity is null, even if a fragment is given. The action is stored in
	 * the session before launching so that startPostLoginFlow can read it after sign-in, and the
	 * request code is derived from it so the result can be matched. With a fragment, the result is
	 * delivered to that fragment.
	 */
	private void startSkippedUserAuthRequiredAction(MslBaseFragmentActivity baseActivity, MslBaseFragment fragment, MslGlobals.UserSession.ESkippedUserPostLoginAction postLoginAction)
	{
		if (baseActivity != null)
		{
			MslGlobals.UserSession.setSkippedUserPostLoginAction(postLoginAction);
			int requestCode = SkippedUserAuthActivity.convertPostLoginActionToRequestCode(postLoginAction);
			
			Intent intent = new Intent(baseActivity, SkippedUserAuthActivity.class);
			
			if (fragment != null)
			{
				fragment.startActivityForResult(intent, requestCode);
			}
			else
			{
				baseActivity.startActivityForResult(intent, requestCode);
			}
		}
	}
	
	/**
	 * Starts the scanner by implicit action, asking for product mode and the barcode formats
	 * listed in SCAN_FORMATS.
	 */
	public void openScanner(Activity context)
	{
		FacebookAnalytics.logFB_UnlockedAchievment("scan");
		
		Intent scanIntent = new Intent("com.jalneren.mysuperlist.SCAN");
		
		scanIntent.putExtra("SCAN_MODE", "PRODUCT_MODE");
		scanIntent.putExtra("SCAN_FORMATS", "CODABAR,CODE_39,CODE_93,CODE_128,EAN_8,EAN_13,ITF,UPC_A,UPC_E,UPC_EAN_EXTENSION");
		// The caller's onActivityResult must check for SCANNER_REQUEST_CODE to receive the scan.
		context.startActivityForResult(scanIntent, MslScanExecutorFragmentActivity.SCANNER_REQUEST_CODE);
	}
	
	public void openProductPage(Context context, int productId)
	{
		Intent productIntent = new Intent(context, MainActivity.class);
		// The EPageToGo value tells MainActivity which page to show. The id goes under
		// "productId", the same key the bundle and cashback shelves use for their product id.
		productIntent.putExtra("pageToGo", MainActivity.EPageToGo.PRODUCT_BY_ID);
		productIntent.putExtra("productId", productId);
		context.startActivity(productIntent);
	}
	
	/**
	 * Same as the id variant, but it selects PRODUCT_BY_BARCODE and passes the barcode under
	 * "productBarcode".
	 */
	public void openProductPage(Context context, String productBarcode)
	{
		Intent productIntent = new Intent(context, MainActivity.class);
		productIntent.putExtra("pageToGo", MainActivity.EPageToGo.PRODUCT_BY_BARCODE);
		productIntent.putExtra("productBarcode", productBarcode);
		context.startActivity(productIntent);
	}

	/**
	 * The whole Product is carried in the intent. showAlternatives_Savings goes under
	 * "alternativeMode", the key openSwapAndSaveSuggestions also uses.
	 */
	public void openProductAlternatives(Context context, Product product,  int showAlternatives_Savings) {
		Intent productIntent = new Intent(context, MainActivity.class);
		productIntent.putExtra("pageToGo", MainActivity.EPageToGo.PRODUCT_ALTERNATIVES);
		productIntent.putExtra("product", product);
		productIntent.putExtra("alternativeMode", showAlternatives_Savings);
		context.startActivity(productIntent);
	}
	
	public void openSwapAndSaveSuggestions(Context context, GetSwap.Swap swapData,  int showAlternatives_Savings) {
		Intent productIntent = new Intent(context, MainActivity.class);
		productIntent.putExtra("pageToGo", MainActivity.EPageToGo.SWAP_AND_SAVE_SUGGESTIONS);
		productIntent.putExtra("swapData", swapData);
		productIntent.putExtra("alternativeMode", showAlternatives_Savings);
		context.startActivity(productIntent);
	}
	
	/**
	 * Opens the planogram with no department, so "departmentToOpen" is put as null.
	 */
	public void browsePlanogram(Context context)
	{
		browsePlanogram(context, null);
	}
	
	public void browsePlanogram(Context context, String initialDepartmentNameToOpen)
	{
		Intent browseIntent = new Intent(context, MainActivity.class);
		browseIntent.putExtra("pageToGo", MainActivity.EPageToGo.BROWSE_PLANOGRAM);
		browseIntent.putExtra("departmentToOpen", initialDepartmentNameToOpen);
		context.startActivity(browseIntent);
	}
	
	public void openList(Context context)
	{
		Intent browseIntent = new Intent(context, MainActivity.class);
		browseIntent.putExtra("pageToGo", MainActivity.EPageToGo.LIST);
		context.startActivity(browseIntent);
	}
	
	public void openBrowseShelf(Context context, String shelfKey, String shelfTitle)
	{
		// Defaults to the active list's store and marks the shelf as not coming from a sponsored
		// deep link.
		openBrowseShelf(context, shelfKey, shelfTitle, MslGlobals.ActiveListCache.getStoreId(), false);
	}
	
	/**
	 * All four shelf openers use pageToGo SHELF and are told apart by "shelfMode", and each adds
	 * extras only for its own mode.
	 */
	public void openBrowseShelf(Context context, String shelfKey, String shelfTitle, int storeId, boolean isSponseredShelfFromDeeplink)
	{
		Intent browseIntent = new Intent(context, MainActivity.class);
		browseIntent.putExtra("pageToGo", MainActivity.EPageToGo.SHELF);
		browseIntent.putExtra("shelfMode", ShelfFragment.EShelfMode.BROWSE);
		browseIntent.putExtra("shelfKey", shelfKey);
		browseIntent.putExtra("shelfTitle", shelfTitle);
		browseIntent.putExtra("storeId", storeId);
		browseIntent.putExtra("sponseredShelfFromDeeplink", isSponseredShelfFromDeeplink);
		context.startActivity(browseIntent);
	}
	
	public void openBundleShelf(Context context, String shelfTitle, int storeId, String bundleId, int bundleProductId, boolean isSponseredShelfFromDeeplink)
	{
		Intent browseIntent = new Intent(context, MainActivity.class);
		browseIntent.putExtra("pageToGo", MainActivity.EPageToGo.SHELF);
		browseIntent.putExtra("shelfMode", ShelfFragment.EShelfMode.BUNDLE);
		browseIntent.putExtra("shelfTitle", shelfTitle);
		browseIntent.putExtra("storeId", storeId);
		browseIntent.putExtra("bundleId", bundleId);
		browseIntent.putExtra("productId", bundleProductId);
		browseIntent.putExtra("sponseredShelfFromDeeplink", isSponseredShelfFromDeeplink);
		context.startActivity(browseIntent);
	}
	
	/**
	 * Passes no storeId, unlike the other shelf openers.
	 */
	public void openCashbackShelf(Context context, String cashbackOfferId, int cashbackOfferProductId)
	{
		Intent browseIntent = new Intent(context, MainActivity.class);
		browseIntent.putExtra("pageToGo", MainActivity.EPageToGo.SHELF);
		browseIntent.putExtra("shelfMode", ShelfFragment.EShelfMode.CASHBACK);
		browseIntent.putExtra("cashbackOfferId", cashbackOfferId);
		browseIntent.putExtra("productId", cashbackOfferProductId);
		context.startActivity(browseIntent);
	}
	
	public void openFindShelf(Context context, String findText, int storeId)
	{
		Intent browseIntent = new Intent(context, MainActivity.class);
		browseIntent.putExtra("pageToGo", MainActivity.EPageToGo.SHELF);
		browseIntent.putExtra("shelfMode", ShelfFragment.EShelfMode.FIND);
		browseIntent.putExtra("findText", findText);
		browseIntent.putExtra("storeId", storeId);
		context.startActivity(browseIntent);
	}
	
	
	
	/**
	 * A POST request with one GetList command, run with a progress bar. The caller's listener and
	 * requestCacheKey receive the response.
	 */
	private void executeGetListRequest(MslBaseFragmentActivity baseActivity, MslRequestListenerABS<MslBaseCommandResponse[]> listener, Object requestCacheKey, int listId)
	{
		MslApiBaseCommand getListCommand = MslCommandV1Builder.buildGetListCommand(listId);
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringPostRequestFactory().generateRequest(new MslApiBaseCommand[]{getListCommand});
		baseActivity.getAsyncTaskManager().executeWithProgressBar(request, requestCacheKey, -1L, listener, baseActivity);
	}
	
	private void executeGetRemoteStoreAccountRequest(MslBaseFragmentActivity baseActivity, MslRequestListenerABS<MslBaseCommandResponse[]> listener, Object requestCacheKey, int storeId, String platformName, String device)
	{
		// Records checkout initiation before the request is sent, so it is logged whatever the
		// request's outcome.
		FacebookAnalytics.logFB_InitiatedCheckout("order online");

		MslApiBaseCommand getRemoteStoreAccountCommand = MslCommandV1Builder.buildGetRemoteStoreAccountCommand(storeId, platformName, device);
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(new MslApiBaseCommand[]{getRemoteStoreAccountCommand});
		baseActivity.getAsyncTaskManager().executeWithProgressBar(request, requestCacheKey, -1L, listener, baseActivity);
	}
	
	/**
	 * Sends the empty-list and get-list commands in one GET request, in that order, so the same
	 * response also carries a get-list result for the list just emptied.
	 */
	private void executeEmptyListRequest(MslBaseFragmentActivity baseActivity, MslRequestListenerABS<MslBaseCommandResponse[]> listener, Object requestCacheKey, int listId)
	{
		MslApiBaseCommand emptyListCommand = MslCommandV1Builder.buildEmptyListCommand(listId);
		MslApiBaseCommand getListCommand = MslCommandV1Builder.buildGetListCommand(listId);
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(new MslApiBaseCommand[]{emptyListCommand, getListCommand});
		baseActivity.getAsyncTaskManager().executeWithProgressBar(request, requestCacheKey, -1L, listener, baseActivity, null, null);
	}
	
	/**
	 * The holder class gives lazy, once-only creation through class initialization.
	 */
	private static class FlowControllerHolder
	{
		public static final FlowController INSTANCE = new FlowController();
	}

}
