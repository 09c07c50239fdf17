package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;

import java.util.List;

/**
 * The command response from the server when asking to get the potential cashback.
 * 
 * {"PaypalAccount":"", "TotalPotentialCashback": "0.00", "RedeemEntries": []}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(value = "GetPotentialCashback")
public class MslCommandResponseGetPotentialCashback extends MslCommandResponseV1 {

    /**
     * The paypal account returned.
     */
    private static final String RESPONSE_PROPERTY_NAME_PAYPAL_ACCOUNT = "PaypalAccount";

    /**
     * The total potential cashback so far.
     */
    private static final String RESPONSE_PROPERTY_NAME_TOTAL_POTENTIAL_CASHBACK = "TotalPotentialCashback";

    /**
     * The string name of the array of redeem entries
     */
    private static final String RESPONSE_PROPERTY_NAME_REDEEM_ENTRIES = "RedeemEntries";

    /**
     * The paypal account
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_PAYPAL_ACCOUNT)
    private String mPaypalAccount;

    /**
     * The total potential cashback so far.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL_POTENTIAL_CASHBACK)
    private String mTotalPotentialCashback;

    /**
     * The list of redeem entries
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_REDEEM_ENTRIES)
    private List<RedeemEntry> mRedeemEntries;

    /**
     * @return the paypalAccount
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_PAYPAL_ACCOUNT)
    public String getPaypalAccount() {
        return mPaypalAccount;
    }

    /**
     * @param paypalAccount the paypalAccount to set
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_PAYPAL_ACCOUNT)
    public void setPaypalAccount(String paypalAccount) {
        // Jackson deserializes through this annotated setter. So every parsed response also passes
        // the account to MslStorageManager as the stored PayPal email, replacing the previous one.
        // Calling it by hand has the same effect, so setting a value here does not stay local to
        // this response.
        this.mPaypalAccount = paypalAccount;
        // Update the storage manager of the paypal email.
        MslStorageManager.getInstance().setPaypalEmail(paypalAccount);
    }


    /**
     * @return the totalPotentialCashback
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL_POTENTIAL_CASHBACK)    
    public String getTotalPotentialCashback() {
        // Kept as the server's formatted string, for example "0.00", and not parsed into a number.
        return mTotalPotentialCashback;
    }

    /**
     * @param totalPotentialCashback the totalPotentialCashback to set
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL_POTENTIAL_CASHBACK)
    public void setTotalPotentialCashback(String totalPotentialCashback) {
        this.mTotalPotentialCashback = totalPotentialCashback;
    }

    /**
     * @return the redeemEntries
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_REDEEM_ENTRIES)
    public List<RedeemEntry> getRedeemEntries() {
        // Null when the "RedeemEntries" key is absent; an empty array gives an empty list.
        return mRedeemEntries;
    }

    /**
     * @param redeemEntries the redeemEntries to set
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_REDEEM_ENTRIES)
    public void setRedeemEntries(List<RedeemEntry> redeemEntries) {
        this.mRedeemEntries = redeemEntries;
    }

    
    
    /**
     * The redeem entry. This can be a previously paid cashback or a cashback that will be paid
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RedeemEntry {
        /**
         * JSON property names of a single entry in the "RedeemEntries" array.
         */
        private static final String RESPONSE_PROPERTY_NAME_REDEEM_KEY = "RedeemKey";
        private static final String RESPONSE_PROPERTY_NAME_CASHBACK = "Cashback";
        private static final String RESPONSE_PROPERTY_NAME_STORE_ID = "StoreId";
        private static final String RESPONSE_PROPERTY_NAME_STORE = "Store";
        private static final String RESPONSE_PROPERTY_NAME_DATE = "Date";
        
        /**
         * The unique id of this redeem entry
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_REDEEM_KEY)
        private String mRedeemKey;

        /**
         * The cashback amount of this entry
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_CASHBACK)
        private String mCashback;

        /**
         * The id of the store from where this list cashback is taken 
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_ID)
        private int mStoreId;

        /**
         * The store from where the list that is being redeemed was made 
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_STORE)
        private String mStore;

        /**
         * The date the cashback was made
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_DATE)
        private String mDate;

        /**
         * Default constructor
         */
        public RedeemEntry() {
        }
        /**
         * @return the redeemKey
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_REDEEM_KEY)
        public String getRedeemKey() {
            return mRedeemKey;
        }
        /**
         * @param redeemKey the redeemKey to set
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_REDEEM_KEY)
        public void setRedeemKey(String redeemKey) {
            this.mRedeemKey = redeemKey;
        }
        /**
         * @return the cashback
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_CASHBACK)
        public String getCashback() {
            return mCashback;
        }
        /**
         * @param cashback the cashback to set
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_CASHBACK)
        public void setCashback(String cashback) {
            this.mCashback = cashback;
        }
        /**
         * @return the storeId
         */
        public int getStoreId() {
            // These accessors carry no annotation, so the "StoreId" key reaches mStoreId only
            // through the field's own annotation.
            return mStoreId;
        }
        /**
         * @param storeId the storeId to set
         */
        public void setStoreId(int storeId) {
            this.mStoreId = storeId;
        }
        /**
         * @return the store
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_STORE)
        public String getStore() {
            return mStore;
        }
        /**
         * @param store the store to set
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_STORE)
        public void setStore(String store) {
            this.mStore = store;
        }
        /**
         * @return the date
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_DATE)
        public String getDate() {
            // The date stays as the server's string and is not parsed.
            return mDate;
        }
        /**
         * @param date the date to set
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_DATE)
        public void setDate(String date) {
            this.mDate = date;
        }
        
        
    }
}
