/*
 * Release modes: production, development and two QA variants.
 */
package com.jalneren.mysuperlist.infra.enums;

public enum EReleaseMode {
    PROD,
    DEV,
    QA,
    QA2
}
