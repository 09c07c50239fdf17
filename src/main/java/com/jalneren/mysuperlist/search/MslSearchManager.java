package com.jalneren.mysuperlist.search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.BaseColumns;
import android.provider.SearchRecentSuggestions;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.general.MslGeneralAppRequestDispatcherService;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.misc.MslRequestListenerABS;
import com.jalneren.mysuperlist.rest.misc.MslSpiceManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiAutoCompleteCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for handling actions related to search. Includes auto complete.
 * 
 */
public class MslSearchManager {

	/**
	 * Log tag
	 */
	public static final String			TAG	= "MslSearchManager";

	/**
	 * Constants columns for auto complete suggestions cursor
	 */
	public static final String[]		MSL_AUTO_COMPLETE_SUGGESTIONS_COLUMNS				= new String[] {
																							BaseColumns._ID,
																							SearchManager.SUGGEST_COLUMN_ICON_1,
																							SearchManager.SUGGEST_COLUMN_TEXT_1,
																							SearchManager.SUGGEST_COLUMN_INTENT_DATA };

	/** Runnable referencing the last auto complete request */
	private Runnable									mLastAutoCompleteRunnable;

	/** Cache key used for the last auto complete request */
	private String										mLastRequestCacheKey;

	/** Whether the search bar is open */
	private boolean								isSearchOpen		= false;

	/**
	 * Private constructor for the singleton
	 */
	private MslSearchManager() {
	}

	/** Singleton instance holder */
	private static class MslSearchManagerHolder {
		/** Singleton instance */
		public static final MslSearchManager	INSTANCE	= new MslSearchManager();
	}

	/**
	 * Holder idiom: the JVM creates the instance lazily and once, on the first call.
	 */
	public static MslSearchManager getInstance() {
		return MslSearchManagerHolder.INSTANCE;
	}

	/**
	 * Determines whether search is open or not
	 * 
	 * @return true if the search is opened
	 */
	public boolean isSearchOpen() {
		return isSearchOpen;
	}

	/**
	 * 
	 * @param isSearchOpen
	 *            the isSearchOpen to set
	 */
	public void setSearchOpen(boolean isSearchOpen) {
		this.isSearchOpen = isSearchOpen;
	}

	/**
	 * Will be called whenever the search bar is closed
	 */
	public void closeSearchbar(Context context) {

		// Remove pending auto complete scheduled task
		MslGlobals.Scheduler.sMainHandler.removeCallbacks(mLastAutoCompleteRunnable);

		// Cancel auto complete request
		cancelAutoCompleteRequest(context);

		// The open flag is cleared at once, without waiting for the cancel to be handled.
		setSearchOpen(false);
	}

	/**
	 * Responsible for override some actions related to the search view
	 * 
	 * @param menuItem
	 */
	public void configureSearchView(final MenuItem menuItem) {

		final Context context = MslGlobals.GeneralAppInfo.getAppContext();
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		final SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);

		// Set the search view direction
		AndroidUtils.setViewAsLTRorRTLBasedOnFlavor(searchView);

		// Every screen takes its searchable configuration from MainActivity, so searches and
		// suggestions always target MainActivity, whatever activity hosts the view.
		SearchableInfo searchableInfo = searchManager
				.getSearchableInfo(new ComponentName(context, MainActivity.class));
		searchView.setSearchableInfo(searchableInfo);
		searchView.setQueryHint(context.getString(R.string.search_hint));
		// Not iconified, so the text field shows as soon as the action view expands.
		searchView.setIconifiedByDefault(false);
		// Suggestions get a button that copies their text into the query field for editing.
		searchView.setQueryRefinementEnabled(true);

		// Listener to execute some actions when search is submitted. Collapse
                // action view when search is submitted
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves the search view to launch the search itself.
                        // Collapsing only closes the action view.
                        menuItem.collapseActionView();
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return false;
                    }
                });
		// Collapse search bar whenever search editText loses its focus
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
				    menuItem.collapseActionView();
				    // The query is cleared after collapsing, so reopening starts empty.
				    searchView.setQuery("", false);
				}
			}
		});

		// Handle the click events on auto complete suggestions (Should collapse
		// the action bar as well)
		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

			@Override
			public boolean onSuggestionSelect(int position) {
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
                            // Returning false lets the search view launch the picked suggestion.
                            menuItem.collapseActionView();
				return false;
			}
		});

		// This listens on the view itself, apart from the text field listener above. Losing focus
		// on either one collapses the item.
		searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            menuItem.collapseActionView();
                        }
                    }
		});
	}

	/**
	 * Update all the search suggestions upon receiving a list of suggestions
	 * from a rest call
	 * 
	 * @param context
	 * @param suggetions
	 */
	public void updateSearchSuggestions(Context context, List<String> suggetions) {
		// Null or empty results are not broadcast, so the provider keeps serving DB results only.
		if (JavaUtils.isNotNullNotEmpty(suggetions)) {
			broadcastAutoCompleteSuggestions(suggetions);
		}
	}

	/**
	 * Auto complete request to get the suggestions for the text passed. The
	 * request is posted to the main handler after a small delay, replacing any
	 * pending one.
	 * 
	 * @param mslSpiceManager
	 * @param mslRequestListener
	 * @param autoCompleteParams
	 */
	public void executeAutoCompleteRequest(final MslSpiceManager mslSpiceManager,
											final MslRequestListenerABS<MslBaseCommandResponse[]> mslRequestListener,
											final MslApiAutoCompleteCommand.MslAutoCompleteParams autoCompleteParams) {
		// Remove last auto complete scheduled task
		MslGlobals.Scheduler.sMainHandler.removeCallbacks(mLastAutoCompleteRunnable);

		// Launch request
		mLastAutoCompleteRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs 200 ms after the last call, and each call removes the pending runnable.
				// Typing "m", "mi", "mil" less than 200 ms apart sends only "mil".
				RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
						.getMslSpringGetRequestFactory()
						.generateRequest(new MslApiBaseCommand[] {
															MslCommandV1Builder
																	.buildAutoCompleteCommand(autoCompleteParams)});
				// One cache key per search text, for example "AutoComplete#milk". It is kept so
				// the cache entry can be cleared later.
				mLastRequestCacheKey = "AutoComplete#" + autoCompleteParams.getFindText();
				mslSpiceManager.execute(request, mLastRequestCacheKey, -1L,
				                        mslRequestListener);
			}
		};
		// Post delay to delay the call
		MslGlobals.Scheduler.sMainHandler.postDelayed(mLastAutoCompleteRunnable, 200);
	}

	/**
	 * Broadcast suggestions in case cursor is open. This will ensure that view
	 * is updated after the return of suggestions
	 * 
	 * @param suggetions
	 */
	private void broadcastAutoCompleteSuggestions(List<String> suggetions) {

		// The list is copied into an ArrayList because the extra must be an ArrayList<String>.
		Intent autoCompleteSuggestionsBroadcast = new Intent(
																MslAutoCompleteFragmentActivity.MslSearchBroadcastReceiver.ACTION_AUTO_COMPLETE_SUGGESTIONS);
		// Matches the category in MslSearchBroadcastReceiver's filter.
		autoCompleteSuggestionsBroadcast.addCategory(MslAutoCompleteFragmentActivity.MslSearchBroadcastReceiver.CATEGORY_SEARCH)
				.putStringArrayListExtra(MslAutoCompleteFragmentActivity.MslSearchBroadcastReceiver.EXTRA_SUGGESTIONS,
											new ArrayList<String>(suggetions));

		// Send intent
		LocalBroadcastManager.getInstance(MslGlobals.GeneralAppInfo.getAppContext()).sendBroadcast(
																						autoCompleteSuggestionsBroadcast);
	}

	/**
	 * Cancels online auto complete request
	 * 
	 * @param context
	 */
	private void cancelAutoCompleteRequest(Context context) {
		// Launch request dispatcher service
		Intent intent = new Intent(context, MslGeneralAppRequestDispatcherService.class);
		// Autocomplete requests run under their own cache key ("AutoComplete#<text>"), so the last
		// one is cancelled by that key.
		intent.putExtra("requestKey", mLastRequestCacheKey != null ? mLastRequestCacheKey
						: MslGeneralAppRequestDispatcherService.ERequestKeys.AUTO_COMPLETE);
		intent.putExtra("requestCancel", true);

		context.startService(intent);
	}

	/**
	 * Clear all the data related to search \ auto complete
	 */
	public void clearAll() {
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(MslGlobals.GeneralAppInfo.getAppContext(),
				MslProductSuggestionProvider.AUTHORITY, MslProductSuggestionProvider.MODE);
		// Only clears history under MslProductSuggestionProvider's authority.
		suggestions.clearHistory();
	}
	
	/**
	 * Retrieve the last request cache key used by the app. This method should
	 * be used in case of clearing the cache for search request
	 * 
	 * @return the last auto complete request cache key
	 */
	public String getLastRequestCacheKey() {
		// Null until the first delayed request has run.
		return mLastRequestCacheKey;
	}
}
