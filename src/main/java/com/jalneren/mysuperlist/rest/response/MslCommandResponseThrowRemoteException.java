/*
 * Response with only inherited V1 fields; its type name is ThrowException, not the class name.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("ThrowException")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseThrowRemoteException extends MslCommandResponseV1 {}
