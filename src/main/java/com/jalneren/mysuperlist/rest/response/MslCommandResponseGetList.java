package com.jalneren.mysuperlist.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.entities.data.DartGetList;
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
 * The command response from the server when asking to get a list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(value = "GetList")
public class MslCommandResponseGetList extends MslCommandResponseV1 {

    /**
     * The list id.
     */
    @JsonProperty("Id")
    private int mId;

    /**
     * The list name.
     */
    @JsonProperty("Name")
    private String mName;

    /**
     * The list's attached store id.
     */
    @JsonProperty("StoreId")
    private int mStoreId;

    /**
     * The list's attached store name.
     */
    @JsonProperty("Store")
    private String mStore;

    /**
     * The list items count.
     */
    @JsonProperty("ItemsCount")
    private int mItemsCount;

    /**
     * The list current total amount.
     */
    @JsonProperty("Total")
    private String mTotal;

    /**
     * the list departments
     */
    @JsonProperty("Departments")
    private List<DepartmentGetList> mDepartments;

    /**
     * The list last updated time.
     */
    @JsonProperty("LastUpdated")
    private String mLastUpdated;

    /**
     * The cashback count until this point
     */
    @JsonProperty("ScratchedCount")
    private int mScratchedCount;

    /**
     * The cashback amount until this point.
     */
    @JsonProperty("TotalAllScratched")
    private String mTotalAllScratched;

    /**
     * The cashback amount value.
     */
    @JsonProperty("TotalCashbackValue")
    private double mTotalCashbackValue;

    /**
     * The cashback amount.
     */
    @JsonProperty("TotalCashback")
    private String mTotalCashback;

    /**
     * The coupon data.
     */
    @JsonProperty("dart")
    private DartGetList mDart;

    /**
     * The info that relates to this list for the piggy screen
     */
    @JsonProperty("PiggyInfo")
    private PiggyInfo mPiggyInfo;

    /**
     * Map of department list items, mapping from product id to department list item.
     */
    @JsonIgnore
    private Map<Integer, DepartmentGetListItem> mDepartmentItemsByProductIdMap;

    /**
     * @return the id
     */
    @JsonProperty("Id")
    public int getId() {
        return mId;
    }

    /**
     * @param id the id to set
     */
    @JsonProperty("Id")
    public void setId(final int id) {
        this.mId = id;
    }

    /**
     * @return the name
     */
    @JsonProperty("Name")
    public String getName() {
        return mName;
    }

    /**
     * @param name the name to set
     */
    @JsonProperty("Name")
    public void setName(final String name) {
        this.mName = name;
    }

    /**
     * @return the store id
     */
    @JsonProperty("StoreId")
    public int getStoreId() {
        return mStoreId;
    }

    /**
     * @param storeId the store id to set
     */
    @JsonProperty("StoreId")
    public void setStoreId(int storeId) {
        this.mStoreId = storeId;
    }

    /**
     * @return the store
     */
    @JsonProperty("Store")
    public String getStore() {
        return mStore;
    }

    /**
     * @param store the store to set
     */
    @JsonProperty("Store")
    public void setStore(String store) {
        this.mStore = store;
    }

    /**
     * @return the itemsCount
     */
    @JsonProperty("ItemsCount")
    public int getItemsCount() {
        return mItemsCount;
    }

    /**
     * @param itemsCount the itemsCount to set
     */
    @JsonProperty("ItemsCount")
    public void setItemsCount(int itemsCount) {
        this.mItemsCount = itemsCount;
    }

    /**
     * @return the total
     */
    @JsonProperty("Total")
    public String getTotal() {
        return mTotal;
    }

    /**
     * @param total the total to set
     */
    @JsonProperty("Total")
    public void setTotal(String total) {
        this.mTotal = total;
    }

    /**
     * @return the departments
     */
    @JsonProperty("Departments")
    public List<DepartmentGetList> getDepartments() {
        return mDepartments;
    }

    /**
     * @param departments the departments to set
     */
    @JsonProperty("Departments")
    public void setDepartments(List<DepartmentGetList> departments) {
        this.mDepartments = departments;
    }

    /**
     * @return the last updated time
     */
    @JsonProperty("LastUpdated")
    public String getLastUpdated() {
        return mLastUpdated;
    }

    /**
     * @param updatedAt the last updated time to set
     */
    @JsonProperty("LastUpdated")
    public void setLastUpdated(String updatedAt) {
        this.mLastUpdated = updatedAt;
    }

    /**
     * @return the scratchedCount
     */
    @JsonProperty("ScratchedCount")
    public int getScratchedCount() {
        return mScratchedCount;
    }

    /**
     * @param scratchedCount the scratchedCount to set
     */
    @JsonProperty("ScratchedCount")
    public void setScratchedCount(int scratchedCount) {
        this.mScratchedCount = scratchedCount;
    }

    /**
     * @return the totalAllScratched
     */
    @JsonProperty("TotalAllScratched")
    public String getTotalAllScratched() {
        return mTotalAllScratched;
    }

    /**
     * @param totalAllScratched the totalAllScratched to set
     */
    @JsonProperty("TotalAllScratched")
    public void setTotalAllScratched(String totalAllScratched) {
        this.mTotalAllScratched = totalAllScratched;
    }

    /**
     * @return the totalCashbackValue
     */
    @JsonProperty("TotalCashbackValue")
    public double getTotalCashbackValue() {
        return mTotalCashbackValue;
    }

    /**
     * @param totalCashbackValue the totalCashbackValue to set
     */
    @JsonProperty("TotalCashbackValue")
    public void setTotalCashbackValue(double totalCashbackValue) {
        this.mTotalCashbackValue = totalCashbackValue;
    }

    /**
     * @return the cashback amount
     */
    @JsonProperty("TotalCashback")
    public String getTotalCashback() {
        return mTotalCashback;
    }

    /**
     * @param totalCashback the cashback amount
     */
    @JsonProperty("TotalCashback")
    public void setTotalCashback(String totalCashback) {
        this.mTotalCashback = totalCashback;
    }

    /**
     * @return the dart
     */
    @JsonProperty("dart")
    public DartGetList getDart() {
        return mDart;
    }

    /**
     * @param dart the coupon data
     */
    @JsonProperty("dart")
    public void setDart(DartGetList dart) {
        this.mDart = dart;
    }

    /**
     * @return the piggyInfo
     */
    @JsonProperty("PiggyInfo")
    public PiggyInfo getPiggyInfo() {
        return mPiggyInfo;
    }

    /**
     * @param piggyInfo the piggyInfo to set
     */
    @JsonProperty("PiggyInfo")
    public void setPiggyInfo(PiggyInfo piggyInfo) {
        this.mPiggyInfo = piggyInfo;
    }

    /**
     * Get the departments count of this {@link MslCommandResponseGetList}.
     *
     * @return the departments count.
     */
    @JsonIgnore
    public int getDepartmentsCount() {
        // Zero when the server sent no "Departments" array, so callers need no null check of their
        // own.
        return mDepartments == null ? 0 : mDepartments.size();
    }

    /**
     * Get the {@link DepartmentGetListItem} in this {@link MslCommandResponseGetList}
     * matching the given product id.
     *
     * @param productId
     * @return the matching department item or null in case no department item was found.
     */
    @JsonIgnore
    public DepartmentGetListItem getDepartmentItemById(int productId) {
        // The product id index is built on the first call with a positive id and then reused.
        // Later lookups see the departments as they were at that moment; replacing them through
        // setDepartments leaves the index as it was. While indexing, null departments, items and
        // products are skipped, and so are non-positive product ids. If two items share a product
        // id, the later one in department order wins, because put overwrites.
        DepartmentGetListItem depListItem = null;

        // Sanity.
        if (productId > 0) {
            // Create the map only once.
            if (mDepartmentItemsByProductIdMap == null) {
                // Create a new map.
                mDepartmentItemsByProductIdMap = new HashMap<Integer, DepartmentGetListItem>();
                // Sanity.
                if (JavaUtils.isNotNullNotEmpty(mDepartments)) {
                    // Run on all departments.
                    for (DepartmentGetList departmentGetList : mDepartments) {
                        // Sanity.
                        if (departmentGetList != null) {

                            // Get items of current department.
                            List<DepartmentGetListItem> departmentGetListItems =
                                    departmentGetList.getItems();
                            // Sanity.
                            if (JavaUtils.isNotNullNotEmpty(departmentGetListItems)) {
                                // Run on all items in current department.
                                for (DepartmentGetListItem departmentGetListItem :
                                        departmentGetListItems) {
                                    // Sanity.
                                    if (departmentGetListItem != null) {
                                        // Get the product from the item data.
                                        Product product = departmentGetListItem.getProduct();
                                        // Sanity.
                                        if (product != null) {
                                            // Get the product id.
                                            int pId = product.getProductId();
                                            // Sanity.
                                            if (pId > 0) {
                                                // Map the department item using product id.
                                                mDepartmentItemsByProductIdMap.put(pId,
                                                        departmentGetListItem);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Get the matching department item of the requested product id.
            depListItem = mDepartmentItemsByProductIdMap.get(productId);
        }

        // Null for a non-positive id, in which case the index is never built, or when no indexed
        // item carries the id.
        return depListItem;
    }

    /**
     * Empties this list locally, setting all the fields to the state of an empty list,
     * without any calls to the server.
     */
    @JsonIgnore
    public void emptyList() {
        // Coupon data is reset in place rather than dropped, so later readers of getDart still get
        // the same object.
        if (mDart != null) {
            // Reset coupons data.
            mDart.setBrands(null);
            mDart.setGroups("");
            mDart.setProductfamilies(null);
        }

        // Dropping the index makes the next getDepartmentItemById rebuild it from the now-empty
        // departments instead of returning removed items.
        mDepartmentItemsByProductIdMap = null;

        // Verify that no dangling item sets.
        if (mDepartments != null) {
            mDepartments.clear();
        }
        // Remove any error messages.
        setErrorMsg(null);
        // Set the item count to zero.
        mItemsCount = 0;
        // Construct the strings for zero.
        final String zero = PriceInfo.ECurrency.POUND.getMajor()
                + "0.00";
        // Totals and maximums below all get one zero string: the pound major prefix followed by
        // "0.00". Savings fields get null instead. Piggy data and each nested part are only reset
        // when present.
        if (mPiggyInfo != null) {
            mPiggyInfo.setMaxCashback(zero);
           if (mPiggyInfo.getSplitInfo() != null) {
               mPiggyInfo.getSplitInfo().setMaxSaving(zero);
            }
            // Verify that there is switch info.
            PiggyInfo.SwitchInfo switchInfo = mPiggyInfo.getSwitchInfo();
            // Each switch option keeps its store id; only its missing count, savings and store
            // total are cleared.
            if (switchInfo != null) {
                // Set max saving to zero.
                switchInfo.setMaxSaving(zero);
                // Get the switch options.
                if (switchInfo.getSwitchOptions() != null) {
                    // Go over all the switch options.
                    for (PiggyInfo.SwitchInfo.SwitchOptions switchOptions : switchInfo.getSwitchOptions()) {
                        // Set switch option missing items to zero.
                        switchOptions.setMissingItems(0);
                        // Set switch option savings to null.
                        switchOptions.setSavings(null);
                        // Set switch option total to zero.
                        switchOptions.setStoreTotal(zero);
                    }
                }
            }
            // Set total savings to null.
            mPiggyInfo.setTotalSavings(null);
        }
        // Remove any popup messages.
        setPopupMessage(null);
        // Set scratched count to zero.
        mScratchedCount = 0;
        // So far so good.
        setSuccess(true);
        // Set total to zero.
        mTotal = zero;
        // Set total all scratched to zero.
        mTotalAllScratched = zero;
        // Set total cashback to zero.
        mTotalCashback = zero;
        // Set total cashback value to zero.
        mTotalCashbackValue = 0.0;
    }

    /**
     * Update a list with a change in the quantity of an item.
     *
     * @param product
     * @param departmentId
     * @param departmentName
     * @param quantity
     */
    @JsonIgnore
    public void updateItemQuantityInList(final Product product, final String departmentId,
            final String departmentName, final int quantity) {

        // Looks for the first item with the product's id inside departments whose id equals
        // departmentId, and both loops stop at the first match. When nothing matches,
        // departmentFound ends as the last department with that id, and the new item is added
        // there.
        DepartmentGetList departmentFound = null;
        Iterator<DepartmentGetListItem> iteratorItem;
        boolean productFound = false;
        DepartmentGetListItem departmentGetListItem;
        Product listItemProduct;

        // Verify department list exists.
        if (JavaUtils.isNotNullNotEmpty(mDepartments)) {
            // Get department list iterator.
            Iterator<DepartmentGetList> iteratorDep = mDepartments.iterator();
            // Loop over all departments.
            while (iteratorDep.hasNext() && !productFound) {
                // Get next department.
                DepartmentGetList departmentGetList = iteratorDep.next();
                // Verify department exists and matches the requested id.
                if (departmentGetList != null && departmentGetList.getId().equals(departmentId)) {
                    // Kept even when the product is not in this department, so a new item joins an
                    // existing department instead of creating a second one with the same id.
                    departmentFound = departmentGetList;
                    // TODO: there can be more than one department with this id - handle items for
                    // both
                    // Get the items from current department.
                    List<DepartmentGetListItem> departmentGetListItems =
                            departmentGetList.getItems();
                    // Verify department list items exist.
                    if (JavaUtils.isNotNullNotEmpty(departmentGetListItems)) {
                        // Get the items iterator.
                        iteratorItem = departmentGetListItems.iterator();
                        // Loop over all department items.
                        while (iteratorItem.hasNext() && !productFound) {
                            // Get the next department item.
                            departmentGetListItem = iteratorItem.next();
                            // Verify department item exists.
                            if (departmentGetListItem != null) {
                                // Get the item's product.
                                listItemProduct = departmentGetListItem.getProduct();
                                // Verify product exists.
                                if (listItemProduct != null) {
                                    // Find the product with the matching product id.
                                    if (listItemProduct.getProductId() == product.getProductId()) {

                                        // Removal goes through the iterators so the lists can
                                        // shrink while the loops run. A department left empty is
                                        // removed as well. A positive quantity instead updates the
                                        // item in place. Its total is priced from the passed
                                        // product, not the stored one: a price value of 1.25 and
                                        // quantity 3 give 3.75, formatted as pounds.
                                        productFound = true;
                                        // Verify what should we do with the item.
                                        if (quantity <= 0) {
                                            // Remove this item from the department.
                                            iteratorItem.remove();
                                            // Verify department contains items.
                                            if (departmentGetListItems.isEmpty()) {
                                                // Remove this department from the department list.
                                                iteratorDep.remove();
                                            }
                                            // Remove this product item from the map.
                                            if (mDepartmentItemsByProductIdMap != null) {
                                                mDepartmentItemsByProductIdMap.remove(product.getProductId());
                                            }
                                        } else {
                                            // Set the new item quantity.
                                            departmentGetListItem.setQuantity(quantity);
                                            // Update the item's total price.
                                            departmentGetListItem.setItemTotalPrice(PriceInfo.convertToStrPrice(
                                                    product.getPriceInfo().getPriceValue() * quantity,
                                                    PriceInfo.ECurrency.POUND));
                                            // The inventory mode is copied from the passed product
                                            // onto the product already stored in the item; the
                                            // stored product itself is not replaced.
                                            String inventoryMode = product.getPriceInfo().getInventoryMode();
                                            departmentGetListItem
                                                    .getProduct().getPriceInfo().setInventoryMode(inventoryMode);

                                        }
                                    } // endif this item is the one we need to update
                                } // endif list item product is not null
                            } // endif department list items[i] is not null
                        } // endwhile we need to run over all items
                    } // endif department has items
                } // endif list departments[i] is not null
            } // endwhile we need to run over all departments
        } // endif departments not empty

        // Verify we didn't find the corresponding product item.
        if (!productFound) {
            // Verify that quantity is positive.
            if (quantity <= 0) {
                // Nothing to do.
                return;
            }

            // Verify we have identified the corresponding department, otherwise create the
            // corresponding department.
            if (departmentFound == null) {
                // Create a new department.
                departmentFound = new DepartmentGetList();
                // A department that is not in the list yet is created from the given id and name
                // and appended at the end.
                departmentFound.setId(departmentId);
                departmentFound.setName(departmentName);
                if (mDepartments == null) {
                    mDepartments = new ArrayList<DepartmentGetList>();
                }
                mDepartments.add(departmentFound);
            }

            // Get the found department items list.
            List<DepartmentGetListItem> items = departmentFound.getItems();
            // Verify items list exist.
            if (!JavaUtils.isNotNullNotEmpty(items)) {
                // An empty items list is replaced as well as a null one, so the department always
                // ends with a list the new item can be added to.
                items = new ArrayList<DepartmentGetListItem>();
                departmentFound.setItems(items);
            }

            // Create a new product item.
            DepartmentGetListItem item = new DepartmentGetListItem();
            // Set the items new product.
            item.setProduct(product);
            // Set the items new quantity.
            item.setQuantity(quantity);
            // Update the item's total price.
            item.setItemTotalPrice(PriceInfo.convertToStrPrice(
                    product.getPriceInfo().getPriceValue() * quantity,
                    PriceInfo.ECurrency.POUND));
            String inventoryMode = product.getPriceInfo().getInventoryMode();
            item.getProduct().getPriceInfo().setInventoryMode(inventoryMode);
            // Add the item to the found department list.
            items.add(item);
            // Cache the department item with its corresponding product id.
            if (mDepartmentItemsByProductIdMap != null) {
                mDepartmentItemsByProductIdMap.put(product.getProductId(), item);
            }
        }

        // Count the number of items in this list.
        int newItemCount = 0;
        // The count is the number of item entries, not the sum of quantities. For example, two
        // departments holding 3 and 1 items give 4, whatever their quantities. It is recomputed
        // after every change; the early return above skips this because nothing changed.
        if (mDepartments != null && !mDepartments.isEmpty()) {
            // Loop over all departments.
            for (DepartmentGetList departmentAux : mDepartments) {
                // Verify department is not null.
                if (departmentAux != null) {
                    List<DepartmentGetListItem> departmentAuxItems = departmentAux.getItems();
                    // Verify items list exists.
                    if (JavaUtils.isNotNullNotEmpty(departmentAuxItems)) {
                        // Sum this items list size.
                        newItemCount += departmentAuxItems.size();
                    }
                }
            }
        }
        // Update item count.
        mItemsCount = newItemCount;
    }


    /**
     * Savings data for the piggy screen. Unknown keys are ignored, so extra server fields do not
     * fail parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PiggyInfo {

        /**
         * The split info of this list.
         */
        @JsonProperty("SplitInfo")
        private SplitInfo mSplitInfo;

        /**
         * The max cashback of an order for this list
         */
        @JsonProperty("MaxCashback")
        private String mMaxCashback;

        /**
         * The total savings so far for this list
         */
        @JsonProperty("TotalSavings")
        private String mTotalSavings;

        /**
         * The switch info of this list.
         */
        @JsonProperty("SwitchInfo")
        private SwitchInfo mSwitchInfo;

        /**
         * @return the maxCashback
         */
        @JsonProperty("MaxCashback")
        public String getMaxCashback() {
            return mMaxCashback;
        }

        /**
         * @param maxCashback the maxCashback to set
         */
        @JsonProperty("MaxCashback")
        public void setMaxCashback(String maxCashback) {
            this.mMaxCashback = maxCashback;
        }

        /**
         * @return the totalSavings
         */
        @JsonProperty("TotalSavings")
        public String getTotalSavings() {
            return mTotalSavings;
        }

        /**
         * @param totalSavings the totalSavings to set
         */
        @JsonProperty("TotalSavings")
        public void setTotalSavings(String totalSavings) {
            this.mTotalSavings = totalSavings;
        }


        /**
         * @return the switchInfo
         */
        @JsonProperty("SwitchInfo")
        public SwitchInfo getSwitchInfo() {
            return mSwitchInfo;
        }

        /**
         * @param switchInfo the switchInfo to set
         */
        @JsonProperty("SwitchInfo")
        public void setSwitchInfo(SwitchInfo switchInfo) {
            this.mSwitchInfo = switchInfo;
        }


        /**
         * @return the splitInfo
         */
        @JsonProperty("SplitInfo")
        public SplitInfo getSplitInfo() {
            return mSplitInfo;
        }

        /**
         * @param splitInfo the splitInfo to set
         */
        @JsonProperty("SplitInfo")
        public void setSplitInfo(SplitInfo splitInfo) {
            this.mSplitInfo = splitInfo;
        }

        /**
         * Protected, so code outside this package and class hierarchy cannot name the type that
         * getSplitInfo returns.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        protected static class SplitInfo {
            /**
             * The max saving value when splitting the list
             */
            @JsonProperty("MaxSaving")
            private String mMaxSaving;

            /**
             * @return the maxSaving
             */
            @JsonProperty("MaxSaving")
            public String getMaxSaving() {
                return mMaxSaving;
            }

            /**
             * @param maxSaving the maxSaving to set
             */
            @JsonProperty("MaxSaving")
            public void setMaxSaving(String maxSaving) {
                this.mMaxSaving = maxSaving;
            }
        }


        /**
         * The switch info of this list, with the max saving value and the store switch options.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class SwitchInfo {

            /**
             * The max saving value when switching this list
             */
            @JsonProperty("MaxSaving")
            private String mMaxSaving;

            /**
             * @return the maxSaving
             */
            @JsonProperty("MaxSaving")
            public String getMaxSaving() {
                return mMaxSaving;
            }

            /**
             * @param maxSaving the maxSaving to set
             */
            @JsonProperty("MaxSaving")
            public void setMaxSaving(String maxSaving) {
                this.mMaxSaving = maxSaving;
            }


            /**
             * The switch options list
             */
            @JsonProperty("SwitchOptions")
            private ArrayList<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions> mSwitchOptions;

            /**
             * @return the switchOptions
             */
            @JsonProperty("SwitchOptions")
            public ArrayList<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions> getSwitchOptions() {
                return mSwitchOptions;
            }

            /**
             * @param switchOptions the switchOptions to set
             */
            @JsonProperty("SwitchOptions")
            public void setSwitchOptions(ArrayList<MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions> switchOptions) {
                this.mSwitchOptions = switchOptions;
            }


            /**
             * Parcelable so switch options can be put into a Bundle or Intent. The parcel layout
             * is independent of the JSON names.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class SwitchOptions implements Parcelable {
               /**
                 * The id of the switch store
                 */
                @JsonProperty("StoreId")
                private int mStoreId;

                /**
                 * The number of missing items for this switch option
                 */
                @JsonProperty("MissingItems")
                private int mMissingItems;

                /**
                 * The total cost of this store for this list
                 */
                @JsonProperty("StoreTotal")
                private String mStoreTotal;

                /**
                 * The total savings expected if we make this option
                 */
                @JsonProperty("Savings")
                private String mSavings;

                /**
                 * @return the storeId
                 */
                @JsonProperty("StoreId")
                public int getStoreId() {
                    return mStoreId;
                }

                /**
                 * @param storeId the storeId to set
                 */
                @JsonProperty("StoreId")
                public void setStoreId(int storeId) {
                    this.mStoreId = storeId;
                }


                /**
                 * @return the missingItems
                 */
                @JsonProperty("MissingItems")
                public int getMissingItems() {
                    return mMissingItems;
                }

                /**
                 * @param missingItems the missingItems to set
                 */
                @JsonProperty("MissingItems")
                public void setMissingItems(int missingItems) {
                    this.mMissingItems = missingItems;
                }


                /**
                 * @return the storeTotal
                 */
                @JsonProperty("StoreTotal")
                public String getStoreTotal() {
                    return mStoreTotal;
                }

                /**
                 * @param storeTotal the storeTotal to set
                 */
                @JsonProperty("StoreTotal")
                public void setStoreTotal(String storeTotal) {
                    this.mStoreTotal = storeTotal;
                }

                /**
                 * @return the savings
                 */
                @JsonProperty("Savings")
                public String getSavings() {
                    return mSavings;
                }

                /**
                 * @param savings the savings to set
                 */
                @JsonProperty("Savings")
                public void setSavings(String savings) {
                    this.mSavings = savings;
                }

                /**
                 * Default constructor.
                 */
                public SwitchOptions() {
                }

                /**
                 * Constructor from {@link Parcel}
                 */
                private SwitchOptions(Parcel source) {
                    // Reads in exactly the order writeToParcel writes: two ints, then two strings.
                    // Changing one side without the other shifts every later field.
                    mStoreId = source.readInt();
                    mMissingItems = source.readInt();
                    mStoreTotal = source.readString();
                    mSavings = source.readString();
                }

                /**
                 * Zero because no file descriptors are written.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // This order must stay in step with the Parcel constructor above.
                    dest.writeInt(mStoreId);
                    dest.writeInt(mMissingItems);
                    dest.writeString(mStoreTotal);
                    dest.writeString(mSavings);
                }

                /**
                 * Static field used to regenerate object, individually or as arrays.
                 */
                public static final Creator<SwitchOptions> CREATOR = new Creator<SwitchOptions>() {

                    // Android looks this field up by the name CREATOR when unparcelling, so it
                    // must stay public, static and final.
                    @Override
                    public SwitchOptions createFromParcel(Parcel source) {
                        return new SwitchOptions(source);
                    }

                    @Override
                    public SwitchOptions[] newArray(int size) {
                        return new SwitchOptions[size];
                    }
                };
            }
        }
    }
}
