/*
 * Serves search-box suggestions by merging store-specific search terms from the local database
 * with online autocomplete suggestions handed in through setOnlineSuggestions. A non-blank query
 * reads the DB terms, then takes and clears the cached online list, and builds a cursor from both.
 * When no online list is cached, the cursor holds only DB terms and a background autocomplete
 * request is started so a later query can use the reply. A blank query falls back to the
 * platform's recent-query history. The DB helper is acquired lazily during a query and released in
 * a finally block when it ends.
 */
package com.jalneren.mysuperlist.search;

import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcelable;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.db.entities.DBSearchDictionary;
import com.jalneren.mysuperlist.feeds.FeedsManager;
import com.jalneren.mysuperlist.general.MslGeneralAppRequestDispatcherService;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.request.payload.MslApiAutoCompleteCommand;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This class, extends the SearchRecentSuggestionProvider() class to ensure that
 * search suggestions are automatically produced on the actionbar, and clicking
 * will start the appropriate SearchManager.Intent with the suggested text
 * formed as the query.
 * 
 */
public class MslProductSuggestionProvider extends SearchRecentSuggestionsProvider {

    /**
     * Log tag
     */
    public static final String                  TAG = "MslProductSuggestionProvider";

    /**
     * This is the provider file that we'll use to match on.
     */
    public static final String                  AUTHORITY = "com.jalneren.mysuperlist.search.MslProductSuggestionProvider";

    /**
     * This provider records recent queries
     */
    public static final int MODE = DATABASE_MODE_QUERIES;

    /**
     * Maximum suggestions to be included from DB when online suggestions exist
     */
    public static final int MAX_OFFLINE_SUGGESTIONS_TO_INCLUDE_IN_ONLINE_SUGGESTIONS = 3;

    /**
     * Currently cached suggestions
     */
    private static volatile List<String> mOnlineSuggestions;

    /**
     * DB Lock
     */
    private Object mDBLock = new Object();

    /**
     * Referenced DB
     */
    private volatile MslDatabaseHelper mDatabaseHelper;

    /**
     * Registers this authority with DATABASE_MODE_QUERIES, so the inherited history records query
     * text only.
     */
    public MslProductSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

    /**
     * Double-checked lazy acquisition: the volatile read avoids locking once the helper is set,
     * and the recheck under mDBLock keeps two threads from both acquiring one. Each acquisition is
     * paired with the releaseHelper call in releaseORMliteDBHelperIfNeeded.
     */
    protected MslDatabaseHelper getHelper() {
        MslDatabaseHelper dbHelper = mDatabaseHelper;
        if (dbHelper == null) {
            synchronized (mDBLock) {
                dbHelper = mDatabaseHelper;
                if (dbHelper == null) {
                    mDatabaseHelper = dbHelper = OpenHelperManager.getHelper(MslGlobals.GeneralAppInfo.getAppContext(),
                                                                             MslDatabaseHelper.class);
                }
            }
        }
        return dbHelper;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        try {
            // selectionArgs[0] holds the typed text. A null or empty array, or text that is empty
            // or only whitespace, goes to the inherited recent-history query instead.
            if (JavaUtils.isNotNullNotEmpty(selectionArgs)
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(selectionArgs[0])) {
                String searchText = selectionArgs[0];
                return queryForSuggestionFromDBandOnline(searchText);
            } else {
                return super.query(uri, projection, selection, selectionArgs, sortOrder);
            }
        } finally {
            // Runs even when the query throws, so a helper acquired during this query is not kept
            // past it.
            releaseORMliteDBHelperIfNeeded();
        }
    }

    protected Cursor queryForSuggestionFromDBandOnline(String searchText) {
        Cursor retCursor;
        // DB terms are filtered by the active list's store. The result is null when nothing
        // matches.
        List<String> suggestions = getAutoCompleteSuggestionsFromDB(searchText,
                                                                    MslGlobals.ActiveListCache.getList().getStoreId());
        // get the current cached online suggestions
        List<String> onlineSuggestions;
        // Reading and clearing happen under the class monitor, the same lock that
        // setOnlineSuggestions takes. A cached online list is therefore used by exactly one query,
        // and a list set by another thread can't be cleared unread.
        synchronized (MslProductSuggestionProvider.class) {
            onlineSuggestions = mOnlineSuggestions;
            // Reset
            setOnlineSuggestions(null);
        }
        if (JavaUtils.isNotNullNotEmpty(onlineSuggestions)) {
            Set<String> suggestionsToBeUsed = null;
            if (JavaUtils.isNotNullNotEmpty(suggestions)) {
                // At most 3 DB terms go first, then the online terms. For example, DB [a,b,c,d]
                // and online [c,x] give [a,b,c] and then [a,b,c,x], because the LinkedHashSet
                // drops the repeated c and keeps insertion order.
                suggestionsToBeUsed = new LinkedHashSet<String>(suggestions.subList(0,
                                                                                    Math.min(MAX_OFFLINE_SUGGESTIONS_TO_INCLUDE_IN_ONLINE_SUGGESTIONS,
                                                                                             suggestions.size())));
                suggestionsToBeUsed.addAll(onlineSuggestions);
            } else {
                suggestionsToBeUsed = new LinkedHashSet<String>(onlineSuggestions);
            }
            retCursor = constructCursorWithAutoCompleteSuggestions(new ArrayList<String>(suggestionsToBeUsed));
        } else {
            // With no cached online list, the cursor shows DB terms only, or no rows if there are
            // none. The background request is not awaited.
            retCursor = constructCursorWithAutoCompleteSuggestions(suggestions);
            // Launch another request to cache suggestions for the next queries.
            launchAutoCompleteRequestOnABckgService(searchText);
        }
        return retCursor;
    }

    /**
     * Releases only when this provider acquired the helper. Clearing the field makes the next
     * getHelper acquire it again.
     */
    protected void releaseORMliteDBHelperIfNeeded() {
        if (mDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = null;
        }
    }

    /**
     * Returns null rather than an empty list when the DB has no matching entries.
     */
    private List<String> getAutoCompleteSuggestionsFromDB(String searchTerm, int storeId) {
        List<String> suggestions = null;
        List<DBSearchDictionary> dbSearchDict = null;

        // Get suggestions from DB
        dbSearchDict = FeedsManager.loadSearchDataFromDB(getHelper(), searchTerm,
                                                         storeId, false);
        if (JavaUtils.isNotNullNotEmpty(dbSearchDict)) {
            suggestions = new ArrayList<String>(dbSearchDict.size());
            for (DBSearchDictionary search : dbSearchDict) {
                suggestions.add(search.getSearchTerm());
            }
        }
        return suggestions;
    }

    private void launchAutoCompleteRequestOnABckgService(String searchText) {
        Context context = MslGlobals.GeneralAppInfo.getAppContext();
        Intent intent = new Intent(context, MslGeneralAppRequestDispatcherService.class);
        intent.putExtra("requestKey",
                        MslGeneralAppRequestDispatcherService.ERequestKeys.AUTO_COMPLETE);
        // The params travel as a one-element Parcelable array under requestParams, next to the
        // AUTO_COMPLETE request key.
        MslApiAutoCompleteCommand.MslAutoCompleteParams autoCompleteParams = new MslApiAutoCompleteCommand.MslAutoCompleteParams(searchText);
        Parcelable[] autoCompleteParamsArray = { autoCompleteParams };
        intent.putExtra("requestParams",
                        autoCompleteParamsArray);
        // invoke operation for auto complete
        context.startService(intent);
    }

    /**
     * Each row fills the four MSL_AUTO_COMPLETE_SUGGESTIONS_COLUMNS: the list index as _ID, a
     * fixed history icon, and the suggestion as both display text and intent data, so a click
     * submits that text. A null or empty list gives a cursor with the columns but no rows.
     */
    private Cursor constructCursorWithAutoCompleteSuggestions(List<String> mSuggestions) {
        MatrixCursor cursor = new MatrixCursor(MslSearchManager.MSL_AUTO_COMPLETE_SUGGESTIONS_COLUMNS);
        if (JavaUtils.isNotNullNotEmpty(mSuggestions)) {

            int numOfSuggestions = mSuggestions.size();

            for (int i = 0; i < numOfSuggestions; ++i) {
                cursor.newRow().add(Integer.valueOf(i)).add(Integer.valueOf(R.drawable.generic_list_recent_search_history))
                      .add(mSuggestions.get(i)).add(mSuggestions.get(i));
            }
        }
        return cursor;
    }

    /**
     * Being static synchronized, this locks the class object, which is the same monitor
     * queryForSuggestionFromDBandOnline uses when it takes the cached list.
     */
    public static synchronized void setOnlineSuggestions(List<String> onlineSuggestions) {
        mOnlineSuggestions = onlineSuggestions;
    }
}
