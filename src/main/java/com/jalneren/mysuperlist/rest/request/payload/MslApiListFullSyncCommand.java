/*
 * Builds the LIST_FULL_SYNC command, which sends a list id to the server along with a list of
 * ProductOfflineChanges under the "Items" key. The list id lives in MslBaseListParams. The params
 * also travel through an Android Parcel. writeToParcel writes the base fields first and then the
 * item list. The private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Validity is decided entirely by the base list params.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.rest.entities.data.ProductOfflineChanges;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MslApiListFullSyncCommand extends MslApiV1BaseCommand {

    public MslApiListFullSyncCommand() {
        super();
    }

    public MslApiListFullSyncCommand(MslListFullSyncParams params) {
        super(
            ECommandType.LIST_FULL_SYNC.getName(),
            params
        );
    }

    /**
     * The caller's list is stored by reference and not copied, so later changes to it show up in
     * the payload.
     */
    public MslApiListFullSyncCommand(int listId, List<ProductOfflineChanges> productOfflineItems) {
        super(
            ECommandType.LIST_FULL_SYNC.getName(),
            new MslListFullSyncParams(listId, productOfflineItems)
        );
    }

// ==================
// ====== META ======
// ==================

    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class MslListFullSyncParams extends MslApiV1BaseCommand.MslBaseListParams {

        private static final String PARAM_NAME_PRODUCT_OFFLINE_ITEMS = "Items";

        @JsonProperty(PARAM_NAME_PRODUCT_OFFLINE_ITEMS)
        private List<ProductOfflineChanges> mProductOfflineItems;

        public MslListFullSyncParams() { super(); }

        public MslListFullSyncParams(int listId, List<ProductOfflineChanges> productOfflineItems) {
            super(listId);
            mProductOfflineItems = productOfflineItems;
        }

        private MslListFullSyncParams(Parcel in) {
            // The base fields must be consumed first, so that the list read starts at the position
            // where writeToParcel put the list.
            super(in);
            // readList appends into an existing list, so an empty list has to be created before
            // reading.
            mProductOfflineItems = new ArrayList<ProductOfflineChanges>();
            in.readList(mProductOfflineItems, ProductOfflineChanges.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // make sure the one who is going to read it will read the parent first before the child
            super.writeToParcel(dest, flags);
            // This must follow super.writeToParcel, to mirror the read order in the Parcel
            // constructor.
            dest.writeList(mProductOfflineItems);
        }

        @JsonProperty(PARAM_NAME_PRODUCT_OFFLINE_ITEMS)
        public List<ProductOfflineChanges> getProductOfflineItems() {
            return mProductOfflineItems;
        }

        @JsonProperty(PARAM_NAME_PRODUCT_OFFLINE_ITEMS)
        public void setProductOfflineItems(List<ProductOfflineChanges> productOfflineItems) {
            mProductOfflineItems = productOfflineItems;
        }

        @Override @JsonIgnore
        public boolean isValid() {
            return super.isValid();
        }

        /**
         * Parcelable needs this to rebuild instances, and it delegates to the private Parcel
         * constructor.
         */
        public static final Parcelable.Creator<MslListFullSyncParams> CREATOR = new Parcelable.Creator<MslListFullSyncParams>() {
            public MslListFullSyncParams createFromParcel(Parcel in) {
                return new MslListFullSyncParams(in);
            }

            public MslListFullSyncParams[] newArray(int size) {
                return new MslListFullSyncParams[size];
            }
        };
    }
}
