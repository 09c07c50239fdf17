/*
 * Callback a store picker uses to request a new list in a store.
 */
package com.jalneren.mysuperlist.login.onboarding;

public interface INewListManager {
    void executeCreateNewListRequest(String listName, int storeId);
}
