package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command SetRemoteStoreAccount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("SetRemoteStoreAccount")
public class MslCommandResponseSetRemoteStoreAccount extends MslCommandResponseV1 {
}
