package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Feed properties object of the product feed, holding the product feed metadata.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductFeedProperties extends FeedProperties {

    // JSON field names.
    private static final String PROPERTY_NAME_METADATA = "Metadata";

    /** Product feed metadata */
    @JsonProperty(PROPERTY_NAME_METADATA)
    private ProductFeedMetadata mMetadata;

    /**
     * Get Metadata field.
     * @return Product feed metadata.
     */
    @JsonProperty(PROPERTY_NAME_METADATA)
    public ProductFeedMetadata getMetadata() {
        return mMetadata;
    }

    /**
     * Set Metadata field.
     * @param metadata Product feed metadata.
     */
    @JsonProperty(PROPERTY_NAME_METADATA)
    public void setMetadata(ProductFeedMetadata metadata) {
        mMetadata = metadata;
    }

    @Override
    @JsonIgnore
    protected FeedMetadata getABSFeedMetadata() {
        return mMetadata;
    }
}
