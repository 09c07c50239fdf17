package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command NotifyImportFeedState.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("NotifyImportFeedState")
public class MslCommandResponseNotifyImportFeedState extends MslCommandResponseV1 {
}
