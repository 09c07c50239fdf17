/*
 * Builds the "GetCashbackOffer" request, which adds a cashback id to the product id, conditions,
 * page number and store id held by the shelf-offer base params. The cashback id is serialized
 * under "CashbackId". The params can also be parceled: the parent's fields are written first and
 * the cashback id last, and the private Parcel constructor reads them back in that same order.
 * isValid extends the parent's check with a non-null cashback id.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetCashbackOfferCommand extends MslApiGetShelfOfferBaseCommand {

    public MslApiGetCashbackOfferCommand() {
    }

    /**
     * Convenience constructor that builds the params and delegates, so both paths reach the base
     * command with the name "GetCashbackOffer".
     */
    public MslApiGetCashbackOfferCommand(String cashbackId, int productId, List<MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition> conditions, int pageNum, int storeId) {
        this(new MslGetCashbackOfferParams(cashbackId, productId, conditions, pageNum, storeId));
    }

    public MslApiGetCashbackOfferCommand(MslGetCashbackOfferParams params) {
        super("GetCashbackOffer", params);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslGetCashbackOfferParams extends MslApiGetShelfOfferBaseCommand.MslGetShelfOfferBaseParams {

        private static final String PROPERTY_NAME_CASHBACK_ID = "CashbackId";

        @JsonProperty(PROPERTY_NAME_CASHBACK_ID)
        private String mCashbackId;

        protected MslGetCashbackOfferParams() {
            super();
        }

        /**
         * Product id, conditions, page and store are held by the parent; only the cashback id is
         * stored here.
         */
        protected MslGetCashbackOfferParams(String cashbackId, int productId, List<MslBaseCondition> conditions, int pageNum, int storeId) {
            super(productId, conditions, pageNum, storeId);
            mCashbackId = cashbackId;
        }

        @JsonProperty(PROPERTY_NAME_CASHBACK_ID)
        public String getCashbackId() {
            return mCashbackId;
        }

        @JsonProperty(PROPERTY_NAME_CASHBACK_ID)
        public void setCashbackId(String cashbackId) {
            this.mCashbackId = cashbackId;
        }

        @JsonIgnore
        @Override
        protected boolean isValid() {
            // A null cashback id fails, but an empty string still passes, provided the parent's
            // checks succeed.
            return super.isValid() && mCashbackId != null;
        }


    /*
     * Parcel methods.
     */

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent's fields are written before the cashback id; the private constructor
            // below must read them in the same order.
            super.writeToParcel(dest, flags);
            dest.writeString(this.mCashbackId);
        }

        private MslGetCashbackOfferParams(Parcel in) {
            super(in);
            this.mCashbackId = in.readString();
        }

        /**
         * Parcelable uses this static CREATOR to rebuild the params from a Parcel through the
         * private constructor.
         */
        public static final Parcelable.Creator<MslGetCashbackOfferParams> CREATOR = new Parcelable.Creator<MslGetCashbackOfferParams>() {
            public MslGetCashbackOfferParams createFromParcel(Parcel source) {
                return new MslGetCashbackOfferParams(source);
            }

            public MslGetCashbackOfferParams[] newArray(int size) {
                return new MslGetCashbackOfferParams[size];
            }
        };
    }
}
