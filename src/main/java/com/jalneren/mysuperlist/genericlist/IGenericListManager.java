/*
 * Callbacks the adapter uses to query and end edit mode, to report each row action before it is
 * applied, to pass on the changed list and to forward item clicks.
 */
package com.jalneren.mysuperlist.genericlist;

import com.jalneren.mysuperlist.rest.entities.data.GenericList;
import com.jalneren.mysuperlist.rest.entities.data.GenericListItem;

public interface IGenericListManager {

    boolean isInEditMode();
    void cancelEditMode();
    void onGenericListActionTriggered(EGenericActionType genericActionType, GenericListItem genericListItem);
    void onGenericListChanged(GenericList genericList);
    void onGenericListItemClick(GenericListItem genericListItem);
}
