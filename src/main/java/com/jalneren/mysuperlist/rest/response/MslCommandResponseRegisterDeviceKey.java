package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command RegisterDeviceKey.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("RegisterDeviceKey")
public class MslCommandResponseRegisterDeviceKey extends MslCommandResponseV1 {
}
