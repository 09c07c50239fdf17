package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command GetProductByBarcode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetProductByBarcode")
public class MslCommandResponseGetProductByBarcode extends MslCommandResponseGetProductDetails {

}
