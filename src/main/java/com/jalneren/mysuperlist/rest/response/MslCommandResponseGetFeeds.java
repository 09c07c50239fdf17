/*
 * Response for the "GetFeeds" command that binds the "OfflineFeeds" array into a list of
 * OfflineFeed entries.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.rest.entities.data.OfflineFeed;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetFeeds")
public class MslCommandResponseGetFeeds extends MslCommandResponseV1 {

    private static final String RESPONSE_PROPERTY_NAME_OFFLINE_FEEDS = "OfflineFeeds";

    /**
     * Uses the concrete ArrayList type for Jackson to instantiate. The field stays null, not
     * empty, when "OfflineFeeds" is missing.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_OFFLINE_FEEDS)
    private ArrayList<OfflineFeed> mOfflineFeeds;

    /**
     * Hands out the stored list directly rather than a copy, so caller edits affect this object.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_OFFLINE_FEEDS)
    public ArrayList<OfflineFeed> getOfflineFeeds() {
        return mOfflineFeeds;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_OFFLINE_FEEDS)
    public void setOfflineFeeds(ArrayList<OfflineFeed> offlineFeeds) {
        mOfflineFeeds = offlineFeeds;
    }

}
