/*
 * Declares a single callback, onBack, taking nothing and returning nothing.
 */
package com.jalneren.mysuperlist.alternatives;

public interface OnBackPressed {
    void onBack();
}
