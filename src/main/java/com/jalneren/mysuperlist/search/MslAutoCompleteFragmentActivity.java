package com.jalneren.mysuperlist.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.jalneren.mysuperlist.scan.MslScanExecutorFragmentActivity;

import java.util.List;

/**
 * Base activity that receives online auto complete suggestions by local broadcast while started.
 * It pushes them into the search view's suggestion list.
 */
public abstract class MslAutoCompleteFragmentActivity extends MslScanExecutorFragmentActivity {

    private MslSearchBroadcastReceiver mslSearchBroadcastReceiver;

    /**
     * This is an inner class so it can reach the activity's search view. A new instance is created
     * on each start.
     */
    public class MslSearchBroadcastReceiver extends BroadcastReceiver {

        /**
         * Action triggered when suggestions are received
         */
        public static final String      ACTION_AUTO_COMPLETE_SUGGESTIONS = "com.jalneren.mysuperlist.search.ACTION_AUTO_COMPLETE_SUGGESTIONS";

        /**
         * Category for the search broadcast receiver
         */
        public static final String      CATEGORY_SEARCH                  = "com.jalneren.mysuperlist.search.CATEGORY_SEARCH";

        /**
         * put the suggestions as intent extra when the
         * {@link MslSearchBroadcastReceiver#ACTION_AUTO_COMPLETE_SUGGESTIONS} is triggered. type
         * of extra is an ArrayList<String>
         */
        public static final String      EXTRA_SUGGESTIONS                = "com.jalneren.mysuperlist.search.EXTRA_SUGGESTIONS";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the suggestions action is handled. Anything else that matches the filter is
            // ignored.
            if (TextUtils.equals(intent.getAction(), ACTION_AUTO_COMPLETE_SUGGESTIONS)) {
                handleAutoCompleteSuggestionsReceived(context, intent);
            }
        }

        /**
         * get the filter
         * 
         * @return query crafted filter
         */
        public IntentFilter generateFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_AUTO_COMPLETE_SUGGESTIONS);
            // MslSearchManager adds this category when it broadcasts suggestions.
            intentFilter.addCategory(CATEGORY_SEARCH);
            return intentFilter;
        }

        private void handleAutoCompleteSuggestionsReceived(Context context, Intent intent) {
            List<String> suggestions = intent.getStringArrayListExtra(EXTRA_SUGGESTIONS);
            // Relevance only checks that a search view exists; the content of the list is not
            // looked at.
            if (isRelevantSuggestion(suggestions)) {
                // The list goes into the provider's static cache, where its next query reads it
                // once.
                MslProductSuggestionProvider.setOnlineSuggestions(suggestions);
                triggerSearchViewToAutoCompleteIfRelevant();
            }
        }
    }

    /**
     * Trigger Search view to show suggestions
     */
    private void triggerSearchViewToAutoCompleteIfRelevant() {
        SearchView searchView = getSearchView();
        // Not null here, because isRelevantSuggestion has just checked for a search view.
        String currentQueryText = getSearchQueryText(searchView);
        // Trigger auto complete
        searchView.setQuery(currentQueryText, false);
    }

    /** Return the current search view. This could be in the toolbar or ActionBar */
    protected abstract SearchView getSearchView();

    /**
     * Get the search text
     * 
     * @return the current search view text
     */
    protected String getSearchQueryText() {
        SearchView searchView = getSearchView();
        return getSearchQueryText(searchView);
    }

    /**
     * Get the search text
     * 
     * @param searchView
     * @return the current search view text
     */
    private String getSearchQueryText(SearchView searchView) {
        // Stays null when there is no search view. Callers use null to mean there is no search
        // view.
        String searchText = null;
        if (searchView != null) {
            searchText = searchView.getQuery().toString();
        }
        return searchText;
    }

    /**
     * Check if auto complete suggestions are relevant to be auto completed in
     * the current search view
     * 
     * @param suggestions
     * @return true if there is a current search text
     */
    private boolean isRelevantSuggestion(List<String> suggestions) {
        return getSearchQueryText() != null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on start and unregistered on stop, so suggestions that arrive while the
        // activity is stopped are dropped. The local broadcast manager only delivers intents sent
        // from inside this process.
        mslSearchBroadcastReceiver = new MslSearchBroadcastReceiver();
        // Register filter for broadcast receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mslSearchBroadcastReceiver,
                                                                 mslSearchBroadcastReceiver.generateFilter());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregister broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mslSearchBroadcastReceiver);
    }
}
