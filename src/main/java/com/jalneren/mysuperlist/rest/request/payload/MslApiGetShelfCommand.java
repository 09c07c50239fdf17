/*
 * Requests one named shelf. The "GetShelf" command carries MslGetShelfParams, which adds a shelf
 * name, sent as "Shelf", to the page, store, sort and condition fields of the base params. The
 * four-argument constructor builds params through the three-argument base constructor, so their
 * sort type is "Relevance".
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetShelfCommand extends MslApiGetShelfBaseCommand
{
    public MslApiGetShelfCommand()
    {
    }

    public MslApiGetShelfCommand(final String shelfName,
            final List<MslGetShelfBaseParams.MslBaseCondition> conditions, final int pageNum,
            final int storeId)
    {
        // Delegates to the params constructor, so both public paths share the "GetShelf" name.
        this(new MslGetShelfParams(shelfName, conditions, pageNum, storeId));
    }

    public MslApiGetShelfCommand(final MslGetShelfParams params)
    {
        super("GetShelf", params);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslGetShelfParams extends MslGetShelfBaseParams
    {
        private static final String PROPERTY_NAME_SHELF = "Shelf";

        @JsonProperty(PROPERTY_NAME_SHELF)
        private String mShelfName;

        protected MslGetShelfParams()
        {
        }

        protected MslGetShelfParams(final String shelfName,
                final List<MslBaseCondition> conditions, final int pageNum,
                final int storeId)
        {
            super(conditions, pageNum, storeId);
            this.mShelfName = shelfName;
        }

        @JsonProperty(PROPERTY_NAME_SHELF)
        public String getShelfName()
        {
            return mShelfName;
        }

        @JsonProperty(PROPERTY_NAME_SHELF)
        public void setShelfName(final String shelfName)
        {
            this.mShelfName = shelfName;
        }

        @JsonIgnore
        @Override
        protected boolean isValid()
        {
            // Adds a non-null shelf name to the base rules. With page 1 and an empty condition
            // list, a null name fails and any string, even an empty one, passes.
            return super.isValid() && mShelfName != null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The shelf name is written after the base fields so that the Parcel constructor can
            // read it once super(in) has consumed them.
            super.writeToParcel(dest, flags);
            dest.writeString(mShelfName);
        }

        private MslGetShelfParams(Parcel in)
        {
            super(in);
            mShelfName = in.readString();
        }

        /**
         * The base params class is abstract and has no CREATOR, so this one rebuilds the whole
         * object, base fields included.
         */
        public static final Parcelable.Creator<MslGetShelfParams> CREATOR = new Parcelable.Creator<MslGetShelfParams>()
        {
            @Override
            public MslGetShelfParams createFromParcel(Parcel source)
            {
                return new MslGetShelfParams(source);
            }

            @Override
            public MslGetShelfParams[] newArray(final int size)
            {
                return new MslGetShelfParams[size];
            }
        };
    }
}
