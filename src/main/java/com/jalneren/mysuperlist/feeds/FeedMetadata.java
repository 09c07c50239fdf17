/*
 * Abstract base for feed metadata: each subclass supplies a string-to-string map through
 * createMetadataMap, and unknown JSON properties are ignored on read.
 */
package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class FeedMetadata
{
//=====================================================================================================================

    protected abstract Map<String, String> createMetadataMap();

//=====================================================================================================================
}
