/*
 * Maps a search feed's "Metadata" JSON property with Jackson, skipping unknown properties, and
 * hands the same metadata object to the FeedProperties base class through getABSFeedMetadata.
 */
package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchFeedProperties extends FeedProperties {

    private static final String PROPERTY_NAME_METADATA = "Metadata";

    @JsonProperty(PROPERTY_NAME_METADATA)
    private SearchFeedMetadata mMetadata;


    @JsonProperty(PROPERTY_NAME_METADATA)
    public SearchFeedMetadata getMetadata() {
        return mMetadata;
    }

    @JsonProperty(PROPERTY_NAME_METADATA)
    public void setMetadata(SearchFeedMetadata metadata) {
        this.mMetadata = metadata;
    }

    @JsonIgnore
    @Override
    protected FeedMetadata getABSFeedMetadata() {
        return mMetadata;
    }
}
