/*
 * Callback for being told that a list item's quantity has changed.
 */
package com.jalneren.mysuperlist.list;

public interface IListItemQuantityListener {
    void listItemQuantityChanged();
}
