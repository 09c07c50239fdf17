/*
 * Shared base for shelf-style requests: concrete commands pass their own command name and a
 * subclass of MslGetShelfBaseParams. Those params hold a page number, store id, sort type and a
 * list of key/value conditions. They serialize these to JSON as "Page", "StoreId", "SortType" and
 * "Conditions". They also write them to a Parcel in a fixed order that the Parcel constructor
 * reads back. Subclasses extend both validation and the parcel layout by calling super first and
 * then appending their own fields.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslApiGetShelfBaseCommand extends MslApiV1BaseCommand
{
    public MslApiGetShelfBaseCommand()
    {
    }

    public MslApiGetShelfBaseCommand(final String command,
            final MslBaseParams params)
    {
        super(command, params);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public abstract static class MslGetShelfBaseParams extends MslBaseParams implements Parcelable
    {
        /**
         * Pages start at 1, because isValid rejects any page below 1.
         */
        public static final int DEFAULT_PAGE_NUM = 1;
        private static final String PROPERTY_NAME_PAGE = "Page";
        private static final String PROPERTY_STORE_ID = "StoreId";
        private static final String PROPERTY_NAME_CONDITIONS = "Conditions";
        private static final String PROPERTY_NAME_SORT_TYPE = "SortType";

        /**
         * Defaults to "Relevance" for objects made by the no-argument constructor, for example
         * when Jackson reads JSON that has no "SortType".
         */
        @JsonProperty(PROPERTY_NAME_SORT_TYPE)
        private String mSortType = "Relevance";

        @JsonProperty(PROPERTY_NAME_PAGE)
        private int mPageNum;

        @JsonProperty(PROPERTY_STORE_ID)
        private int mStoreId;

        @JsonProperty(PROPERTY_NAME_CONDITIONS)
        private List<MslBaseCondition> mConditions;

        public MslGetShelfBaseParams()
        {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: page, store id, conditions,
         * sort type. Subclasses read their own fields after this returns, so any change here must
         * be mirrored in writeToParcel.
         */
        protected MslGetShelfBaseParams(final Parcel in)
        {
            mPageNum = in.readInt();
            mStoreId = in.readInt();
            // readTypedList fills an existing list, so a fresh one is created first.
            mConditions = new ArrayList<>();
            in.readTypedList(mConditions, MslBaseCondition.CREATOR);
            mSortType = in.readString();
        }

        public MslGetShelfBaseParams(
                final List<MslBaseCondition> conditions, final int pageNum,
                final int storeId, final String sortType)
        {
            // Stores the caller's list itself, not a copy, so later changes to that list show up
            // in the request.
            this.mConditions = conditions;
            this.mPageNum = pageNum;
            this.mStoreId = storeId;
            // Unlike the field default, a null sortType passed here stays null.
            mSortType = sortType;
        }

        public MslGetShelfBaseParams(
                final List<MslBaseCondition> conditions, final int pageNum,
                final int storeId)
        {
            // The three-argument form fills in "Relevance" as the sort type.
            this(conditions, pageNum, storeId, "Relevance");
        }

        @JsonProperty(PROPERTY_NAME_PAGE)
        public int getPageNum()
        {
            return mPageNum;
        }

        @JsonProperty(PROPERTY_NAME_PAGE)
        public void setPageNum(final int pageNum)
        {
            this.mPageNum = pageNum;
        }

        @JsonProperty(PROPERTY_STORE_ID)
        public int getStoreId()
        {
            return mStoreId;
        }

        @JsonProperty(PROPERTY_STORE_ID)
        public void setStoreId(final int mStoreId)
        {
            this.mStoreId = mStoreId;
        }

        @JsonProperty(PROPERTY_NAME_CONDITIONS)
        public List<MslBaseCondition> getConditions()
        {
            return mConditions;
        }

        @JsonProperty(PROPERTY_NAME_CONDITIONS)
        public void setConditions(final List<MslBaseCondition> conditions)
        {
            this.mConditions = conditions;
        }

        @JsonProperty(PROPERTY_NAME_SORT_TYPE)
        public String getSortType()
        {
            return mSortType;
        }

        @JsonProperty(PROPERTY_NAME_SORT_TYPE)
        public void setSortType(final String sortType)
        {
            mSortType = sortType;
        }

        /**
         * Needs a non-null condition list and a page of at least 1. An empty list with page 1
         * passes, while a null list or page 0 fails. Store id and sort type are not checked.
         */
        @JsonIgnore
        @Override
        protected boolean isValid()
        {
            return mConditions != null && mPageNum > 0;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * The order here defines the parcel layout shared with the Parcel constructor and with
         * subclasses that append after super.writeToParcel.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            dest.writeInt(mPageNum);
            dest.writeInt(mStoreId);
            dest.writeTypedList(mConditions);
            dest.writeString(mSortType);
        }

        /**
         * One filter entry, sent as a "Key" and a "Value". Both are strings and may be null.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class MslBaseCondition implements Parcelable
        {
            @JsonProperty("Key")
            private String mKey;

            @JsonProperty("Value")
            private String mValue;

            public MslBaseCondition()
            {
            }

            public MslBaseCondition(final String key,
                    final String value)
            {
                mKey = key;
                mValue = value;
            }

            /**
             * Reads the key, then the value, the same order writeToParcel writes them.
             */
            protected MslBaseCondition(Parcel in)
            {
                mKey = in.readString();
                mValue = in.readString();
            }

            @JsonProperty("Key")
            public String getKey()
            {
                return mKey;
            }

            @JsonProperty("Key")
            public void setKey(String key)
            {
                mKey = key;
            }

            @JsonProperty("Value")
            public String getValue()
            {
                return mValue;
            }

            @JsonProperty("Value")
            public void setValue(String value)
            {
                mValue = value;
            }

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(final Parcel dest,
                    final int flags)
            {
                dest.writeString(mKey);
                dest.writeString(mValue);
            }

            /**
             * readTypedList in the enclosing params uses this to rebuild each condition.
             */
            public static final Creator<MslBaseCondition> CREATOR = new Creator<MslBaseCondition>()
            {
                @Override
                public MslBaseCondition createFromParcel(final Parcel in)
                {
                    return new MslBaseCondition(in);
                }

                @Override
                public MslBaseCondition[] newArray(final int size)
                {
                    return new MslBaseCondition[size];
                }
            };
        }
    }
}
