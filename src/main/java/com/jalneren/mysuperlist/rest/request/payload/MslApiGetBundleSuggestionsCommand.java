/*
 * Builds the "GetBundleSuggestions" request, which adds a bundle id to the product id, conditions,
 * page number and store id held by the shelf-offer base params. The bundle id is serialized under
 * "BundleId". The params can also be parceled: the parent's fields are written first and the
 * bundle id last, and the private Parcel constructor reads them back in that same order. isValid
 * extends the parent's check with a non-null bundle id.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetBundleSuggestionsCommand extends MslApiGetShelfOfferBaseCommand {

    public MslApiGetBundleSuggestionsCommand() {
    }

    /**
     * Convenience constructor that builds the params and delegates, so both paths reach the base
     * command with the name "GetBundleSuggestions".
     */
    public MslApiGetBundleSuggestionsCommand(String bundleId, int productId, List<MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition> conditions, int pageNum, int storeId) {
        this(new MslGetBundleSuggestionsParams(bundleId, productId, conditions, pageNum, storeId));
    }

    public MslApiGetBundleSuggestionsCommand(MslGetBundleSuggestionsParams params) {
        super("GetBundleSuggestions", params);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslGetBundleSuggestionsParams extends MslApiGetShelfOfferBaseCommand.MslGetShelfOfferBaseParams {

        private static final String PROPERTY_NAME_BUNDLE_ID = "BundleId";

        @JsonProperty(PROPERTY_NAME_BUNDLE_ID)
        private String mBundleId;

        protected MslGetBundleSuggestionsParams() {
            super();
        }

        /**
         * Product id, conditions, page and store are held by the parent; only the bundle id is
         * stored here.
         */
        protected MslGetBundleSuggestionsParams(String bundleId, int productId, List<MslBaseCondition> conditions, int pageNum, int storeId) {
            super(productId, conditions, pageNum, storeId);
            mBundleId = bundleId;
        }

        @JsonProperty(PROPERTY_NAME_BUNDLE_ID)
        public String getBundleId() {
            return mBundleId;
        }

        @JsonProperty(PROPERTY_NAME_BUNDLE_ID)
        public void setBundleId(String bundleId) {
            this.mBundleId = bundleId;
        }

        @JsonIgnore
        @Override
        protected boolean isValid() {
            // A null bundle id fails, but an empty string still passes, provided the parent's
            // checks succeed.
            return super.isValid() && mBundleId != null;
        }

    /*
     * Parcel methods.
     */

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent's fields are written before the bundle id; the private constructor below
            // must read them in the same order, or the values are misassigned.
            super.writeToParcel(dest, flags);
            dest.writeString(this.mBundleId);
        }

        private MslGetBundleSuggestionsParams(Parcel in) {
            super(in);
            this.mBundleId = in.readString();
        }

        /**
         * Parcelable uses this static CREATOR to rebuild the params from a Parcel through the
         * private constructor.
         */
        public static final Parcelable.Creator<MslGetBundleSuggestionsParams> CREATOR = new Parcelable.Creator<MslGetBundleSuggestionsParams>() {
            public MslGetBundleSuggestionsParams createFromParcel(Parcel source) {
                return new MslGetBundleSuggestionsParams(source);
            }

            public MslGetBundleSuggestionsParams[] newArray(int size) {
                return new MslGetBundleSuggestionsParams[size];
            }
        };
    }
}
