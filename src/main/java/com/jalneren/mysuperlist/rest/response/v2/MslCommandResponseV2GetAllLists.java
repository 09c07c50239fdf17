/*
 * Models the server's reply to a get-all-lists command as Jackson-bound objects. The reply has a
 * top-level timestamp string and a list of MslList entries. Each entry holds an id, an item count,
 * store ids, a timestamp, a name and a nested Permissions block of fourteen boolean flags. Each
 * field and its getter/setter pair share one JSON key taken from a constant, so Jackson binds them
 * as a single property and skips any key these classes don't declare. MslList and Permissions also
 * implement Parcelable so they can be flattened into an Android Parcel, and each parcel
 * constructor must read fields in exactly the order its writeToParcel writes them.
 */
package com.jalneren.mysuperlist.rest.response.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.List;

/**
 * ignoreUnknown lets the server add keys without making deserialization fail, and those keys are
 * dropped silently. JsonTypeName gives this subtype the name "GetAllListsV2" for Jackson's
 * polymorphic type handling.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetAllListsV2")
public class MslCommandResponseV2GetAllLists extends MslCommandResponseV2 {
    /**
     * The field and accessor annotations share these constants, so both bind to the same JSON
     * property, and changing a string changes the wire key for both at once.
     */
    private static final String RESPONSE_PROPERTY_NAME_LAST_UPDATED = "LastUpdated";
    private static final String RESPONSE_PROPERTY_NAME_LISTS = "Lists";

    /**
     * Kept as the raw string from the JSON. Nothing here parses it, so any comparison of
     * timestamps happens outside this class.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_LAST_UPDATED)
    private String mLastUpdated;
    /**
     * Stays null when the reply has no "Lists" key, while an empty JSON array gives an empty list,
     * so callers must tell the two apart.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_LISTS)
    private List<MslList> mLists;

    @JsonProperty(RESPONSE_PROPERTY_NAME_LAST_UPDATED)
    public String getLastUpdated() {
        return mLastUpdated;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_LAST_UPDATED)
    public void setLastUpdated(String lastUpdated) {
        mLastUpdated = lastUpdated;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_LISTS)
    public List<MslList> getLists() {
        // Returns the stored list itself, so changes a caller makes to it are seen through this
        // response.
        return mLists;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_LISTS)
    public void setLists(List<MslList> lists) {
        mLists = lists;
    }

    /**
     * One list entry in the reply. Unknown keys inside an entry are ignored, just as at the top
     * level.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslList implements Parcelable {
        /**
         * LastUpdated reuses the top-level key name, but here it is a separate value carried by
         * each entry.
         */
        private static final String RESPONSE_PROPERTY_NAME_ID = "ID";
        private static final String RESPONSE_PROPERTY_NAME_ITEMS_COUNT = "ItemsCount";
        private static final String RESPONSE_PROPERTY_NAME_LAST_UPDATED = "LastUpdated";
        private static final String RESPONSE_PROPERTY_NAME_PERMISSIONS = "Permissions";
        private static final String RESPONSE_PROPERTY_NAME_NAME = "Name";
        private static final String RESPONSE_PROPERTY_NAME_STORE_IDS = "StoreIDs";

        /**
         * Primitive ints default to 0 when the key is absent, so a missing ID or ItemsCount reads
         * the same as a real 0.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        private int mId;
        @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
        private int mItemsCount;
        /**
         * Unlike the ints, this stays null if "StoreIDs" is absent from the entry.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_IDS)
        private List<Integer> mStoreIDs;
        @JsonProperty(RESPONSE_PROPERTY_NAME_LAST_UPDATED)
        private String mLastUpdated;
        @JsonProperty(RESPONSE_PROPERTY_NAME_PERMISSIONS)
        private Permissions mPermissions;
        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        private String mName;

        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        public int getId() {
            return mId;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        public void setId(int id) {
            mId = id;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
        public int getItemsCount() {
            return mItemsCount;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
        public void setItemsCount(int itemsCount) {
            mItemsCount = itemsCount;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_LAST_UPDATED)
        public String getLastUpdated() {
            return mLastUpdated;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_LAST_UPDATED)
        public void setLastUpdated(String lastUpdated) {
            mLastUpdated = lastUpdated;
        }

        /**
         * Null when the entry has no Permissions key, so code that checks flags has to handle a
         * missing block.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_PERMISSIONS)
        public Permissions getPermissions() {
            return mPermissions;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_PERMISSIONS)
        public void setPermissions(Permissions permissions) {
            mPermissions = permissions;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        public String getName() {
            return mName;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        public void setName(String name) {
            mName = name;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_IDS)
        public List<Integer> getStoreIDs() {
            return mStoreIDs;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_IDS)
        public void setStoreIDs(List<Integer> mStoreIDs) {
            this.mStoreIDs = mStoreIDs;
        }

        /**
         * No-argument constructor for Jackson, which creates the object first and then sets each
         * property.
         */
        public MslList() {}

        /**
         * Reads fields in the order writeToParcel writes them: id, item count, store ids,
         * timestamp, permissions, name. Moving a line in either method without the other shifts
         * every later read onto the wrong bytes.
         */
        public MslList(Parcel in) {
            mId = in.readInt();
            mItemsCount = in.readInt();
            // readList appends into the list it is given, so a fresh ArrayList is created first.
            mStoreIDs = new ArrayList<>();
            in.readList(mStoreIDs, List.class.getClassLoader());
            mLastUpdated = in.readString();
            // readValue reads the type tag written by writeValue and, for a Parcelable, rebuilds
            // it through that class's CREATOR. It returns null if null was written.
            mPermissions = (Permissions) in.readValue(Permissions.class.getClassLoader());
            mName = in.readString();
        }

        /**
         * Android looks this field up by name to rebuild entries from a Parcel, and
         * createFromParcel delegates to the Parcel constructor above.
         */
        public static final Parcelable.Creator<MslList> CREATOR = new Parcelable.Creator<MslList>() {
            @Override
            public MslList createFromParcel(Parcel in) {
                return new MslList(in);
            }

            @Override
            public MslList[] newArray(int size) {
                // Returns an array of nulls of the requested size, which the framework then fills.
                return new MslList[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means an entry holds no file descriptors.
            return 0;
        }

        /**
         * This write order is the contract with the Parcel constructor. writeString and writeValue
         * both accept null, so a missing name, timestamp or Permissions comes back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mId);
            dest.writeInt(mItemsCount);
            // writeList writes the element count and then each Integer as a tagged value, which
            // readList turns back into Integer objects.
            dest.writeList(mStoreIDs);
            dest.writeString(mLastUpdated);
            dest.writeValue(mPermissions);
            dest.writeString(mName);
        }

        /**
         * Per-list action flags. Each flag is false unless the JSON sets it to true, because
         * absent booleans keep their default.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Permissions implements Parcelable {
            private static final String RESPONSE_PROPERTY_NAME_APPEND_ALL_TO_TROLLEY = "AppendAllToTrolley";
            private static final String RESPONSE_PROPERTY_NAME_REMOVE_PRODUCT_FROM_LIST = "RemoveProductFromList";
            private static final String RESPONSE_PROPERTY_NAME_CREATE_NEW = "CreateNew";
            private static final String RESPONSE_PROPERTY_NAME_RENAME_LIST = "RenameList";
            private static final String RESPONSE_PROPERTY_NAME_ADD_PRODUCT_TO_LIST = "AddProductToList";
            private static final String RESPONSE_PROPERTY_NAME_UPDATE_PRODUCT_QUANTITY_IN_LIST = "UpdateProductQuantityInList";
            private static final String RESPONSE_PROPERTY_NAME_UPDATE_LIST = "UpdateList";
            private static final String RESPONSE_PROPERTY_NAME_REMOVE_LIST = "RemoveList";
            private static final String RESPONSE_PROPERTY_NAME_SET_NOTES = "SetNotes";
            private static final String RESPONSE_PROPERTY_NAME_SCRATCH_PRODUCT = "ScratchProduct";
            private static final String RESPONSE_PROPERTY_NAME_SET_STORE = "SetStore";
            private static final String RESPONSE_PROPERTY_NAME_SWAP_PRODUCT = "SwapProduct";
            private static final String RESPONSE_PROPERTY_NAME_ASSIGN_STORE = "AssignStore";
            private static final String RESPONSE_PROPERTY_NAME_REMOVE_ALL_PRODUCTS_FROM_LIST = "RemoveAllProductsFromList";

            /**
             * Fourteen flags, each bound to its own key. The Parcel code below reads and writes
             * all of them in this declaration order.
             */
            @JsonProperty(RESPONSE_PROPERTY_NAME_APPEND_ALL_TO_TROLLEY)
            private boolean mAppendAllToTrolley;
            @JsonProperty(RESPONSE_PROPERTY_NAME_REMOVE_PRODUCT_FROM_LIST)
            private boolean mRemoveProductFromList;
            @JsonProperty(RESPONSE_PROPERTY_NAME_CREATE_NEW)
            private boolean mCreateNew;
            @JsonProperty(RESPONSE_PROPERTY_NAME_RENAME_LIST)
            private boolean mRenameList;
            @JsonProperty(RESPONSE_PROPERTY_NAME_ADD_PRODUCT_TO_LIST)
            private boolean mAddProductToList;
            @JsonProperty(RESPONSE_PROPERTY_NAME_UPDATE_PRODUCT_QUANTITY_IN_LIST)
            private boolean mUpdateProductQuantityInList;
            @JsonProperty(RESPONSE_PROPERTY_NAME_UPDATE_LIST)
            private boolean mUpdateList;
            @JsonProperty(RESPONSE_PROPERTY_NAME_REMOVE_LIST)
            private boolean mRemoveList;
            @JsonProperty(RESPONSE_PROPERTY_NAME_SET_NOTES)
            private boolean mSetNotes;
            @JsonProperty(RESPONSE_PROPERTY_NAME_SCRATCH_PRODUCT)
            private boolean mScratchProduct;
            @JsonProperty(RESPONSE_PROPERTY_NAME_SET_STORE)
            private boolean mSetStore;
            @JsonProperty(RESPONSE_PROPERTY_NAME_SWAP_PRODUCT)
            private boolean mSwapProduct;
            @JsonProperty(RESPONSE_PROPERTY_NAME_ASSIGN_STORE)
            private boolean mAssignStore;
            @JsonProperty(RESPONSE_PROPERTY_NAME_REMOVE_ALL_PRODUCTS_FROM_LIST)
            private boolean mRemoveAllProductsFromList;

            @JsonProperty(RESPONSE_PROPERTY_NAME_CREATE_NEW)
            public boolean isCreateNew() {
                return mCreateNew;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_CREATE_NEW)
            public void setCreateNew(boolean createNew) {
                mCreateNew = createNew;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_RENAME_LIST)
            public boolean isRenameList() {
                return mRenameList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_RENAME_LIST)
            public void setRenameList(boolean renameList) {
                mRenameList = renameList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_ADD_PRODUCT_TO_LIST)
            public boolean isAddProductToList() {
                return mAddProductToList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_ADD_PRODUCT_TO_LIST)
            public void setAddProductToList(boolean addProductToList) {
                mAddProductToList = addProductToList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_UPDATE_PRODUCT_QUANTITY_IN_LIST)
            public boolean isUpdateProductQuantityInList() {
                return mUpdateProductQuantityInList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_UPDATE_PRODUCT_QUANTITY_IN_LIST)
            public void setUpdateProductQuantityInList(boolean updateProductQuantityInList) {
                mUpdateProductQuantityInList = updateProductQuantityInList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_UPDATE_LIST)
            public boolean isUpdateList() {
                return mUpdateList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_UPDATE_LIST)
            public void setUpdateList(boolean updateList) {
                mUpdateList = updateList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_REMOVE_LIST)
            public boolean isRemoveList() {
                return mRemoveList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_REMOVE_LIST)
            public void setRemoveList(boolean removeList) {
                mRemoveList = removeList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SET_NOTES)
            public boolean isSetNotes() {
                return mSetNotes;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SET_NOTES)
            public void setSetNotes(boolean setNotes) {
                mSetNotes = setNotes;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SCRATCH_PRODUCT)
            public boolean isScratchProduct() {
                return mScratchProduct;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SCRATCH_PRODUCT)
            public void setScratchProduct(boolean scratchProduct) {
                mScratchProduct = scratchProduct;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SET_STORE)
            public boolean isSetStore() {
                return mSetStore;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SET_STORE)
            public void setSetStore(boolean setStore) {
                mSetStore = setStore;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SWAP_PRODUCT)
            public boolean isSwapProduct() {
                return mSwapProduct;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SWAP_PRODUCT)
            public void setSwapProduct(boolean swapProduct) {
                mSwapProduct = swapProduct;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_ASSIGN_STORE)
            public boolean isAssignStore() {
                return mAssignStore;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_ASSIGN_STORE)
            public void setAssignStore(boolean assignStore) {
                mAssignStore = assignStore;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_REMOVE_ALL_PRODUCTS_FROM_LIST)
            public boolean isRemoveAllProductsFromList() {
                return mRemoveAllProductsFromList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_REMOVE_ALL_PRODUCTS_FROM_LIST)
            public void setRemoveAllProductsFromList(boolean removeAllProductsFromList) {
                mRemoveAllProductsFromList = removeAllProductsFromList;
            }

            public Permissions() {}

            /**
             * Each flag is one byte, read back with != 0, so any non-zero byte means true. The
             * order mirrors writeToParcel exactly, so a new flag needs a line at the same position
             * in both methods.
             */
            public Permissions(Parcel in) {
                mAppendAllToTrolley = in.readByte() != 0;
                mRemoveProductFromList = in.readByte() != 0;
                mCreateNew = in.readByte() != 0;
                mRenameList = in.readByte() != 0;
                mAddProductToList = in.readByte() != 0;
                mUpdateProductQuantityInList = in.readByte() != 0;
                mUpdateList = in.readByte() != 0;
                mRemoveList = in.readByte() != 0;
                mSetNotes = in.readByte() != 0;
                mScratchProduct = in.readByte() != 0;
                mSetStore = in.readByte() != 0;
                mSwapProduct = in.readByte() != 0;
                mAssignStore = in.readByte() != 0;
                mRemoveAllProductsFromList = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Encodes true as 1 and false as 0. For example, with only CreateNew and
                // RenameList true, the bytes written are 0, 0, 1, 1 followed by ten zeros.
                dest.writeByte((byte) (mAppendAllToTrolley ? 1 : 0));
                dest.writeByte((byte) (mRemoveProductFromList ? 1 : 0));
                dest.writeByte((byte) (mCreateNew ? 1 : 0));
                dest.writeByte((byte) (mRenameList ? 1 : 0));
                dest.writeByte((byte) (mAddProductToList ? 1 : 0));
                dest.writeByte((byte) (mUpdateProductQuantityInList ? 1 : 0));
                dest.writeByte((byte) (mUpdateList ? 1 : 0));
                dest.writeByte((byte) (mRemoveList ? 1 : 0));
                dest.writeByte((byte) (mSetNotes ? 1 : 0));
                dest.writeByte((byte) (mScratchProduct ? 1 : 0));
                dest.writeByte((byte) (mSetStore ? 1 : 0));
                dest.writeByte((byte) (mSwapProduct ? 1 : 0));
                dest.writeByte((byte) (mAssignStore ? 1 : 0));
                dest.writeByte((byte) (mRemoveAllProductsFromList ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * readValue in the MslList parcel constructor reaches this field to rebuild the nested
             * Permissions object.
             */
            public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
                @Override
                public Permissions createFromParcel(Parcel in) {
                    return new Permissions(in);
                }

                @Override
                public Permissions[] newArray(int size) {
                    return new Permissions[size];
                }
            };

            /**
             * These accessors bind the same keys as their fields, so Jackson treats each field and
             * its accessor pair as one property.
             */
            @JsonProperty(RESPONSE_PROPERTY_NAME_APPEND_ALL_TO_TROLLEY)
            public boolean isAppendAllToTrolley() {
                return mAppendAllToTrolley;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_APPEND_ALL_TO_TROLLEY)
            public void setAppendAllToTrolley(boolean mAppendAllToTrolley) {
                this.mAppendAllToTrolley = mAppendAllToTrolley;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_REMOVE_PRODUCT_FROM_LIST)
            public boolean isRemoveProductFromList() {
                return mRemoveProductFromList;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_REMOVE_PRODUCT_FROM_LIST)
            public void setRemoveProductFromList(boolean mRemoveProductFromList) {
                this.mRemoveProductFromList = mRemoveProductFromList;
            }
        }
    }
}
