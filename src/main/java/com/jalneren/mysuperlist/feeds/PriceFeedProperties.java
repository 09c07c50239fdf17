package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Feed properties object of the price feed, holding the price feed metadata.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceFeedProperties extends FeedProperties {

    // JSON field names.
    private static final String PROPERTY_NAME_METADATA = "Metadata";

    /** Price feed metadata */
    @JsonProperty(PROPERTY_NAME_METADATA)
    private PriceFeedMetadata mMetadata;

    /**
     * Get Metadata field.
     * @return Price feed metadata.
     */
    @JsonProperty(PROPERTY_NAME_METADATA)
    public PriceFeedMetadata getMetadata() {
        return mMetadata;
    }

    /**
     * Set Metadata field.
     * @param metadata Price feed metadata.
     */
    @JsonProperty(PROPERTY_NAME_METADATA)
    public void setMetadata(PriceFeedMetadata metadata) {
        mMetadata = metadata;
    }

    @Override
    @JsonIgnore
    protected FeedMetadata getABSFeedMetadata() {
        return mMetadata;
    }
}
