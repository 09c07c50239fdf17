package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command NotifyGeoNotificationState.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("NotifyGeoNotificationState")
public class MslCommandResponseNotifyGeoNotificationState extends MslCommandResponseV1 {
}
