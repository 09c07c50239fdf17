package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The feed data object of the search feed, holding the search term dictionary.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchFeedData extends FeedData {

    // JSON field names.
    private static final String PROPERTY_NAME_INDEX_DICTIONARY = "IndexDictionary";

    /** Search feed data, contains the search term dictionary. */
    @JsonProperty(PROPERTY_NAME_INDEX_DICTIONARY)
    private Map<String, Map<String, int[]>> mSearchTermMap;

    /**
     * Get IndexDictionary field.
     * @return Search term map read from the IndexDictionary tag.
     */
    @JsonProperty(PROPERTY_NAME_INDEX_DICTIONARY)
    public Map<String, Map<String, int[]>> getSearchTermMap() {
        // Two levels of maps ending in int arrays. For example, {"a": {"b": [1, 2]}} gives
        // get("a").get("b") as [1, 2]. Null when the feed has no "IndexDictionary" key.
        return mSearchTermMap;
    }

    /**
     * Set IndexDictionary field.
     * @param searchTermMap Search term map for the IndexDictionary tag.
     */
    @JsonProperty(PROPERTY_NAME_INDEX_DICTIONARY)
    public void setSearchTermMap(Map<String, Map<String, int[]>> searchTermMap) {
        mSearchTermMap = searchTermMap;
    }
}
