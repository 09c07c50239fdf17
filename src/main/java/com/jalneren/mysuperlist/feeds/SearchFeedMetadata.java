package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * The metadata object in the search feed; it carries no metadata values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchFeedMetadata extends FeedMetadata {

    /**
     * Always returns a new empty map, never null, so callers need no null check.
     */
    @Override
    protected Map<String, String> createMetadataMap() {

        Map<String, String> metadataMap = new HashMap<String, String>();

        return metadataMap;
    }
}
