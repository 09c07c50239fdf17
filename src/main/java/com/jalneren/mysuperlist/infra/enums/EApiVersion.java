/*
 * The two API versions, V1 and V2.
 */
package com.jalneren.mysuperlist.infra.enums;

public enum EApiVersion {
    V1,
    V2
}
