/*
 * Abstract base for shelf requests tied to one product. It passes a command name through to the
 * shelf base, and its params add a product id, sent as "ProductId", to the page, store, sort and
 * condition fields. The product id joins both validation and the parcel layout, placed after the
 * base fields.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslApiGetShelfOfferBaseCommand
        extends MslApiGetShelfBaseCommand
{
    public MslApiGetShelfOfferBaseCommand()
    {
    }

    public MslApiGetShelfOfferBaseCommand(final String commandName,
            final MslBaseParams params)
    {
        super(commandName, params);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static abstract class MslGetShelfOfferBaseParams extends MslGetShelfBaseParams
    {
        private static final String PROPERTY_NAME_PRODUCT_ID = "ProductId";

        @JsonProperty(PROPERTY_NAME_PRODUCT_ID)
        private int mProductId;

        protected MslGetShelfOfferBaseParams() {}

        protected MslGetShelfOfferBaseParams(final int productId,
                final List<MslBaseCondition> conditions, final int pageNum,
                final int storeId)
        {
            super(conditions, pageNum, storeId);
            this.mProductId = productId;
        }

        @JsonProperty(PROPERTY_NAME_PRODUCT_ID)
        public int getProductId()
        {
            return mProductId;
        }

        @JsonProperty(PROPERTY_NAME_PRODUCT_ID)
        public void setProductId(final int productId)
        {
            this.mProductId = productId;
        }

        /**
         * Applies the base rules plus a positive product id. With an empty condition list and page
         * 1, product id 0 fails and product id 3 passes.
         */
        @JsonIgnore
        @Override
        protected boolean isValid()
        {
            return super.isValid() && mProductId > 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            // The product id goes after the base fields, the Parcel constructor reads it back from
            // the same place, and any subclass field must come after it.
            super.writeToParcel(dest, flags);
            dest.writeInt(mProductId);
        }

        /**
         * Being abstract, this class has no CREATOR, so this constructor is reached only through a
         * subclass's super(in).
         */
        protected MslGetShelfOfferBaseParams(final Parcel in)
        {
            super(in);
            mProductId = in.readInt();
        }
    }
}
