/*
 * Offline topic that records, for one list, whether each product was scratched. Jackson serializes
 * it under the type name OfflineScratches.
 */
package com.jalneren.mysuperlist.offline;

import android.util.SparseBooleanArray;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("OfflineScratches")
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineScratches extends OfflineTopic {

    public static final String TAG = "OfflineScratches";

    private int mListId;
    /**
     * Keys are product ids and values are scratched flags.
     */
    private SparseBooleanArray mProductIdToScratchesMap = new SparseBooleanArray(); /* ProductId (int) -> isScratched (boolean) */

    public OfflineScratches(int listId) {
        mListId = listId;
    }

    @Override
    public boolean handleOffline() {
        executeScratchItemsRequest(mListId);
        // Reports true whatever the request step does.
        return true;
    }

    public void updateScratchState(int productId, boolean isScratched) {
        // SparseBooleanArray.get returns false for an absent key, so marking an unknown product as
        // unscratched stores nothing. Only a change from the current state is written.
        boolean wasScratched = mProductIdToScratchesMap.get(productId);
        if (wasScratched != isScratched) {
            mProductIdToScratchesMap.put(productId, isScratched);
        }
    }

    private void executeScratchItemsRequest(int listId) {
    }

}
