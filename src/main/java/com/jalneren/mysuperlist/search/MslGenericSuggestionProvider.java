package com.jalneren.mysuperlist.search;

import android.database.Cursor;
import android.net.Uri;

import com.jalneren.mysuperlist.infra.utils.JavaUtils;

/**
 * This class, extends the SearchRecentSuggestionProvider() class to ensure that
 * search suggestions are automatically produced on the actionbar, and clicking
 * will start the appropriate SearchManager.Intent with the suggested text
 * formed as the query.
 * 
 */
public class MslGenericSuggestionProvider extends MslProductSuggestionProvider {

    /**
     * Log tag
     */
    public static final String TAG       = "MslGenericSuggestionProvider";

    /**
     * Authority to be used for suggestion handling
     */
    public static final String AUTHORITY = "com.jalneren.mysuperlist.search.MslGenericSuggestionProvider";

    /**
     * Uses the same lookup as the parent, under its own authority.
     */
    public MslGenericSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        try {
            // Unlike the parent, missing or blank input does not fall back to recent queries. It
            // takes the DB and online path with an empty search text.
            String searchText = "";
            if (JavaUtils.isNotNullNotEmpty(selectionArgs)
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(selectionArgs[0])) {
                searchText = selectionArgs[0];
            }
            return queryForSuggestionFromDBandOnline(searchText);
        } finally {
            // The helper is released after every query, even on failure, so the next query
            // acquires it again.
            releaseORMliteDBHelperIfNeeded();
        }
    }
}
