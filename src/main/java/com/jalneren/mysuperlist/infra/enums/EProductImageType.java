/*
 * The image variants a product can be shown in.
 */
package com.jalneren.mysuperlist.infra.enums;

public enum EProductImageType {
    PRODUCT_PAGE,
    SHELF_ITEM,
    ZOOM
}
