/*
 * Declares the three actions an implementer handles for one list entry, namely open, rename and
 * delete, each given the list it applies to.
 */
package com.jalneren.mysuperlist.alllist;

import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetAllLists;

public interface IAllListsActionManager {
    void onActionOpen(MslCommandResponseV2GetAllLists.MslList mslList);
    void onActionRename(MslCommandResponseV2GetAllLists.MslList mslList);
    void onActionDelete(MslCommandResponseV2GetAllLists.MslList mslList);
}
