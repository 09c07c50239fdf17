/*
 * Models the JSON body of a GetListV2 response with Jackson: one list object holding header data,
 * savings totals, permissions, store ids and per-store groups of items. Each StoreItem arranges
 * products into departments and also edits that tree in place. updateItemQuantityInList adds,
 * changes or removes a product and then recounts the items. getDepartmentItemById reads through a
 * lazily built map from product id to list item. That map is shared state:
 * updateItemQuantityInList keeps it in step only when it already exists, and emptyList drops it so
 * the next lookup rebuilds it from the departments.
 */
package com.jalneren.mysuperlist.rest.response.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetList;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registered under the type name "GetListV2", the name Jackson uses for this subtype when
 * MslCommandResponseV2 is read polymorphically; unknown properties are skipped rather than failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetListV2")
public class MslCommandResponseV2GetList extends MslCommandResponseV2 {

    /**
     * The whole list payload sits under the single JSON key "List"; the field, getter and setter
     * all name it so Jackson sees one property.
     */
    @JsonProperty("List")
    private ListObject mList;

    @JsonProperty("List")
    public ListObject getList() {
        return mList;
    }

    @JsonProperty("List")
    public void setList(ListObject mList) {
        this.mList = mList;
    }




    /**
     * Each JSON key is held in a constant so the field and accessor annotations share one
     * spelling; unknown keys are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ListObject {

        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        private int mID;
        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        private String mName;
        @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
        private int mItemsCount;
        @JsonProperty(RESPONSE_PROPERTY_NAME_LAST_UPDATED)
        private String mLastUpdated;
        @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO)
        private PiggyInfo mPiggyInfo;
        @JsonProperty(RESPONSE_PROPERTY_NAME_PERMISSIONS)
        private MslCommandResponseV2GetAllLists.MslList.Permissions mPermissions;
        @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_IDS)
        private List<Integer> mStoreIDs;
        /**
         * Has no accessors here; Jackson binds it through the annotated field alone.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_ITEMS)
        private List<StoreItem> StoreItems;

        private final static String RESPONSE_PROPERTY_NAME_ID = "ID";
        private final static String RESPONSE_PROPERTY_NAME_NAME = "Name";
        private final static String RESPONSE_PROPERTY_NAME_ITEMS_COUNT = "ItemsCount";
        private final static String RESPONSE_PROPERTY_NAME_LAST_UPDATED = "LastUpdated";
        private final static String RESPONSE_PROPERTY_NAME_PIGGY_INFO = "PiggyInfo";
        private final static String RESPONSE_PROPERTY_NAME_PERMISSIONS = "Permissions";
        private final static String RESPONSE_PROPERTY_NAME_STORE_IDS = "StoreIDs";
        private final static String RESPONSE_PROPERTY_NAME_STORE_ITEMS = "StoreItems";



        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        public int getID() {
            return mID;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        public void setID(int id) {
            this.mID = id;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        public String getName() {
            return mName;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        public void setName(String name) {
            this.mName = name;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
        public int getItemsCount() {
            return mItemsCount;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
        public void setItemsCount(int itemsCount) {
            this.mItemsCount = itemsCount;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_LAST_UPDATED)
        public String getLastUpdated() {
            return mLastUpdated;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_LAST_UPDATED)
        public void setLastUpdated(String lastUpdated) {
            this.mLastUpdated = lastUpdated;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO)
        public PiggyInfo getPiggyInfo() {
            return mPiggyInfo;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO)
        public void setPiggyInfo(PiggyInfo piggyInfo) {
            this.mPiggyInfo = piggyInfo;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_PERMISSIONS)
        public MslCommandResponseV2GetAllLists.MslList.Permissions getPermissions() {
            return mPermissions;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_PERMISSIONS)
        public void setPermissions(MslCommandResponseV2GetAllLists.MslList.Permissions permissions) {
            this.mPermissions = permissions;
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
         * Savings totals for the whole list, read from the "PiggyInfo" object; the ints are stored
         * as sent with no conversion here.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PiggyInfo {

            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL)
            private int mTotal;
            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL_CASHBACK)
            private int mTotalCashback;
            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL_SAVINGS)
            private int mTotalSavings;
            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_SAVINGS_CENTER)
            private SavingsCenterSummary mSavingsCenterSummary;

            private static final String RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL = "Total";
            private static final String RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL_CASHBACK = "TotalCashback";
            private static final String RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL_SAVINGS = "TotalSavings";
            private static final String RESPONSE_PROPERTY_NAME_PIGGY_INFO_SAVINGS_CENTER = "SavingsCenterSummary";


            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL_SAVINGS)
            public int getTotalSavings() {
                return mTotalSavings;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL_SAVINGS)
            public void setTotalSavings(int totalSavings) {
                this.mTotalSavings = totalSavings;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL)
            public int getTotal() {
                return mTotal;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL)
            public void setTotal(int total) {
                this.mTotal = total;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL_CASHBACK)
            public int getTotalCashback() {
                return mTotalCashback;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_TOTAL_CASHBACK)
            public void setTotalCashback(int totalCashback) {
                this.mTotalCashback = totalCashback;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_SAVINGS_CENTER)
            public SavingsCenterSummary getSavingsCenterSummary() {
                return mSavingsCenterSummary;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_PIGGY_INFO_SAVINGS_CENTER)
            public void setSavingsCenterSummary(SavingsCenterSummary savingsCenterSummary) {
                this.mSavingsCenterSummary = savingsCenterSummary;
            }

            /**
             * Holds no fields of its own and only scopes the two nested summary types, so a
             * "SavingsCenterSummary" object deserializes to an instance with nothing set.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class SavingsCenterSummary {


                @JsonIgnoreProperties(ignoreUnknown = true)
                public static class SwapSummary {
                    /**
                     * RESPONSE_PROPERTY_NAME_ITEMS_COUNT is not declared in this class; it
                     * resolves to the enclosing ListObject constant, so the key is "ItemsCount".
                     */
                    @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
                    private int mItemsCount;
                    @JsonProperty(RESPONSE_PROPERTY_NAME_POTENTIAL_SAVING)
                    private int mPotentialSaving;

                    private static final String RESPONSE_PROPERTY_NAME_POTENTIAL_SAVING = "mPotentialSaving";

                    @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
                    public int getItemsCount() {
                        return mItemsCount;
                    }

                    @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
                    public void setItemsCount(int itemsCount) {
                        this.mItemsCount = itemsCount;
                    }

                    @JsonProperty(RESPONSE_PROPERTY_NAME_POTENTIAL_SAVING)
                    public int getPotentialSaving() {
                        return mPotentialSaving;
                    }

                    @JsonProperty(RESPONSE_PROPERTY_NAME_POTENTIAL_SAVING)
                    public void setPotentialSaving(int potentialSaving) {
                        this.mPotentialSaving = potentialSaving;
                    }


                }

                @JsonIgnoreProperties(ignoreUnknown = true)
                public static class SwitchSummary {
                    @JsonProperty(RESPONSE_PROPERTY_NAME_POTENTIAL_SAVING)
                    private int mPotentialSaving;

                    private static final String RESPONSE_PROPERTY_NAME_POTENTIAL_SAVING = "mPotentialSaving";

                    @JsonProperty(RESPONSE_PROPERTY_NAME_POTENTIAL_SAVING)
                    public int getPotentialSaving() {
                        return mPotentialSaving;
                    }

                    @JsonProperty(RESPONSE_PROPERTY_NAME_POTENTIAL_SAVING)
                    public void setPotentialSaving(int potentialSaving) {
                        this.mPotentialSaving = potentialSaving;
                    }
                }

            }
        }

        /**
         * One store's slice of the list: its totals plus departments of items. The departments are
         * the source data; the product-id map and mItemsCount are derived from them by the methods
         * below.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class StoreItem {

            @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_ID)
            private int mStoreID;
            @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL)
            private int mTotal;
            @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL_CASHBACK)
            private int mTotalCashback;
            @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
            private int mItemsCount;
            @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL_SAVINGS)
            private int mTotalSavings;
            @JsonProperty(RESPONSE_PROPERTY_NAME_DEPARTMENTS)
            private List<DepartmentGetList> mDepartments;

            private final static String RESPONSE_PROPERTY_NAME_STORE_ID = "StoreID";
            private final static String RESPONSE_PROPERTY_NAME_TOTAL = "Total";
            private final static String RESPONSE_PROPERTY_NAME_TOTAL_CASHBACK = "TotalCashback";
            private final static String RESPONSE_PROPERTY_NAME_ITEMS_COUNT = "ItemsCount";
            private final static String RESPONSE_PROPERTY_NAME_TOTAL_SAVINGS = "TotalSavings";
            private final static String RESPONSE_PROPERTY_NAME_DEPARTMENTS = "Departments";

            /**
             * Lazy cache from product id to list item, where null means not built yet. It is kept
             * out of JSON, so it is neither written out nor read from a response.
             */
            @JsonIgnore
            private Map<Integer, DepartmentGetListItem> mDepartmentItemsByProductIdMap;



            @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_ID)
            public int getStoreID() {
                return mStoreID;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_ID)
            public void setStoreID(int storeID) {
                this.mStoreID = storeID;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL)
            public int getTotal() {
                return mTotal;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL)
            public void setTotal(int total) {
                this.mTotal = total;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL_CASHBACK)
            public int getTotalCashback() {
                return mTotalCashback;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL_CASHBACK)
            public void setTotalCashback(int totalCashback) {
                this.mTotalCashback = totalCashback;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
            public int getItemsCount() {
                return mItemsCount;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_COUNT)
            public void setItemsCount(int itemsCount) {
                this.mItemsCount = itemsCount;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL_SAVINGS)
            public int getTotalSavings() {
                return mTotalSavings;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL_SAVINGS)
            public void setTotalSavings(int totalSavings) {
                this.mTotalSavings = totalSavings;
            }


            /**
             * Counts departments, not items; a missing Departments array gives 0.
             */
            @JsonIgnore
            public int getDepartmentsCount() {
                return (mDepartments == null) ? 0 : mDepartments.size();
            }

            /**
             * Finds the list item whose product has this id, building the cache on first use by
             * walking every department and item. An id of 0 or less returns null without touching
             * the cache. If two items share a product id, the later one in department order wins.
             * The map is built once, so department changes made other than through
             * updateItemQuantityInList are not seen until emptyList resets it.
             */
            @JsonIgnore
            public DepartmentGetListItem getDepartmentItemById(int productId) {
                DepartmentGetListItem depListItem = null;

                if (productId > 0) {

                    // An empty map still counts as built, so a store with no departments is not
                    // rescanned on every call.
                    if (mDepartmentItemsByProductIdMap == null) {
                        // create quick access map
                        mDepartmentItemsByProductIdMap = new HashMap<Integer, DepartmentGetListItem>();

                        if (JavaUtils.isNotNullNotEmpty(mDepartments)) {
                            for (DepartmentGetList departmentGetList : mDepartments) {
                                if (departmentGetList != null) {

                                    List<DepartmentGetListItem> departmentGetListItems = departmentGetList.getItems();
                                    if (JavaUtils.isNotNullNotEmpty(departmentGetListItems)) {

                                        for (DepartmentGetListItem departmentGetListItem : departmentGetListItems) {
                                            if (departmentGetListItem != null) {

                                                Product product = departmentGetListItem.getProduct();
                                                if (product != null) {

                                                    int pId = product.getProductId();
                                                    // Products with an id of 0 or below are left out,
                                                    // matching the guard on productId above.
                                                    if (pId > 0) {
                                                        mDepartmentItemsByProductIdMap.put(pId, departmentGetListItem);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // use cache
                    depListItem = mDepartmentItemsByProductIdMap.get(productId);

                }

                return depListItem;
            }


            /**
             * Resets this store's items and totals while keeping mStoreID. The department list is
             * cleared in place rather than replaced. The cache is nulled so a later lookup
             * rebuilds it from the now empty departments.
             */
            @JsonIgnore
            public void emptyList() {

                mDepartmentItemsByProductIdMap = null;

                if (mDepartments != null) {
                    mDepartments.clear();
                }
                mTotal = 0;
                mTotalCashback = 0;
                mItemsCount = 0;
                mTotalSavings = 0;
            }

            /**
             * Sets the quantity of product in the department whose id equals departmentId, keeping
             * departments, cache and mItemsCount in step. A quantity of 0 or less removes the
             * item, and also its department if that becomes empty. A positive quantity updates the
             * existing item, or appends a new one, creating the department under departmentName if
             * needed. Only that department is searched, so the same product under another
             * department id is not matched. mTotal, mTotalCashback and mTotalSavings are left
             * unchanged.
             */
            @JsonIgnore
            public void updateItemQuantityInList(Product product,
                                                 String departmentId, String departmentName,
                                                 int quantity) {


                DepartmentGetList departmentFound = null;
                boolean productFound = false;

                if (JavaUtils.isNotNullNotEmpty(mDepartments)) {

                    Iterator<DepartmentGetList> iteratorDep = mDepartments.iterator();
                    // Both loops stop at the first matching product, so a later duplicate of it in
                    // the department keeps its old quantity.
                    while (iteratorDep.hasNext() && !productFound) {

                        DepartmentGetList departmentGetList = iteratorDep.next();
                        if (departmentGetList != null) {

                            if (departmentGetList.getId().equals(departmentId)) {

                                // Remembered even when the product is not in it, so a new item
                                // joins this existing department instead of creating a second one
                                // with the same id.
                                departmentFound = departmentGetList;

                                List<DepartmentGetListItem> departmentGetListItems = departmentGetList.getItems();
                                if (JavaUtils.isNotNullNotEmpty(departmentGetListItems)) {

                                    Iterator<DepartmentGetListItem> iteratorItem = departmentGetListItems.iterator();
                                    while (iteratorItem.hasNext() && !productFound) {

                                        DepartmentGetListItem departmentGetListItem = iteratorItem.next();
                                        if (departmentGetListItem != null) {

                                            Product listItemProduct = departmentGetListItem.getProduct();
                                            if (listItemProduct != null) {

                                                if (listItemProduct.getProductId() == product.getProductId()) {

                                                    productFound = true;

                                                    if (quantity <= 0) {

                                                        // Removal goes through the iterators so the lists
                                                        // can shrink during the loop without a
                                                        // ConcurrentModificationException.
                                                        iteratorItem.remove();
                                                        if (departmentGetListItems.isEmpty()) {
                                                            // An emptied department is dropped; productFound
                                                            // then ends both loops, so iteratorDep is not
                                                            // advanced again.
                                                            iteratorDep.remove();
                                                        }

                                                        // remove item from cache
                                                        if (mDepartmentItemsByProductIdMap != null) {
                                                            // Stops the cache from returning the removed item; a
                                                            // null cache needs nothing, since it will be built
                                                            // from the updated departments.
                                                            mDepartmentItemsByProductIdMap.remove(product.getProductId());
                                                        }

                                                    } else {

                                                        departmentGetListItem.setQuantity(quantity);
                                                        // The line total is the unit price value times
                                                        // quantity, formatted as pounds; for example, a
                                                        // price value of 250 and quantity 4 pass 1000 to
                                                        // convertToStrPrice.
                                                        departmentGetListItem.setItemTotalPrice(PriceInfo.convertToStrPrice(product.getPriceInfo().getPriceValue() * quantity, PriceInfo.ECurrency.POUND));

                                                        String inventoryMode = product.getPriceInfo().getInventoryMode();
                                                        // Copies the caller's inventory mode onto the
                                                        // product already stored in the list, whose other
                                                        // fields stay as they were.
                                                        departmentGetListItem.getProduct().getPriceInfo().setInventoryMode(inventoryMode);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (!productFound) {

                    // There is nothing to remove, so this returns before the recount and leaves
                    // mItemsCount as it was.
                    if (quantity <= 0) {
                        return;
                    } else {

                        // No department with this id exists yet, so one is created with the given
                        // id and name and appended at the end.
                        if (departmentFound == null) {

                            departmentFound = new DepartmentGetList();
                            departmentFound.setId(departmentId);
                            departmentFound.setName(departmentName);

                            if (mDepartments == null) {
                                mDepartments = new ArrayList<DepartmentGetList>();
                            }
                            mDepartments.add(departmentFound);
                        }


                        List<DepartmentGetListItem> items = departmentFound.getItems();
                        // A null or empty list is replaced by a fresh ArrayList set on the
                        // department, so items is non-null for the add below.
                        if (!JavaUtils.isNotNullNotEmpty(items)) {
                            items = new ArrayList<DepartmentGetListItem>();
                            departmentFound.setItems(items);
                        }

                        // add product to list
                        DepartmentGetListItem item = new DepartmentGetListItem();
                        item.setProduct(product);
                        item.setQuantity(quantity);
                        item.setItemTotalPrice(PriceInfo.convertToStrPrice(product.getPriceInfo().getPriceValue() * quantity, PriceInfo.ECurrency.POUND));

                        String inventoryMode = product.getPriceInfo().getInventoryMode();
                        item.getProduct().getPriceInfo().setInventoryMode(inventoryMode);

                        // Appends to the department's items, then mirrors the item into the cache
                        // only if the cache was already built; a null cache picks up this item
                        // when getDepartmentItemById next builds it.
                        items.add(item);

                        // add item to cache
                        if (mDepartmentItemsByProductIdMap != null) {
                            mDepartmentItemsByProductIdMap.put(product.getProductId(), item);
                        }
                    }
                }


                // update items count
                int newItemCount = 0;

                // mItemsCount counts list entries, not quantities: departments holding 3 and 2
                // items give 5, whatever each item's quantity is.
                if (mDepartments != null) {
                    for (DepartmentGetList departmentGetList : mDepartments) {
                        if (departmentGetList != null) {

                            List<DepartmentGetListItem> departmentGetListItems = departmentGetList.getItems();
                            if (JavaUtils.isNotNullNotEmpty(departmentGetListItems)) {
                                newItemCount += departmentGetListItems.size();
                            }
                        }
                    }
                }

                mItemsCount = newItemCount;
            }

        }

    }
}
