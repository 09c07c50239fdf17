/*
 * Builds the GET_FEEDS request. The command name comes from ECommandType, and the payload is a
 * MslGetFeedsParams holding one FeedsProperties object. Jackson writes that object under the
 * "Feed" key, and Android can pass it between components as a Parcelable. Both filling
 * constructors end in the same two-argument base constructor.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.rest.entities.data.FeedsProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetFeedsCommand extends MslApiV1BaseCommand
{
    /**
     * Jackson needs a no-argument constructor to create the object before it fills in the
     * properties.
     */
    public MslApiGetFeedsCommand()
    {
    }

    public MslApiGetFeedsCommand(final MslGetFeedsParams feedsParams)
    {
        super(ECommandType.GET_FEEDS.getName(), feedsParams);
    }

    /**
     * Convenience path that wraps the properties in a new MslGetFeedsParams, so it sends the same
     * payload as passing the params directly.
     */
    public MslApiGetFeedsCommand(final FeedsProperties feedsProperties)
    {
        super(ECommandType.GET_FEEDS.getName(),
                new MslGetFeedsParams(feedsProperties));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslGetFeedsParams extends MslBaseParams implements Parcelable
    {
        private static final String PARAM_NAME_FEEDS_PROPERTIES = "Feed";

        /**
         * The field and both accessors carry the same "Feed" name, so serialization and
         * deserialization use one JSON key.
         */
        @JsonProperty(PARAM_NAME_FEEDS_PROPERTIES)
        private FeedsProperties mFeedsProperties;

        public MslGetFeedsParams()
        {
        }

        public MslGetFeedsParams(final FeedsProperties feedsProperties)
        {
            mFeedsProperties = feedsProperties;
        }

        private MslGetFeedsParams(final Parcel in)
        {
            // Reads back the single value that writeToParcel wrote; the FeedsProperties class
            // loader lets readValue rebuild that type.
            mFeedsProperties = (FeedsProperties) in.readValue(FeedsProperties.class.getClassLoader());
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            // writeValue records a type tag with the value, so FeedsProperties must be a type that
            // Parcel.writeValue accepts. A null field is written and read back as null.
            dest.writeValue(mFeedsProperties);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @JsonProperty(PARAM_NAME_FEEDS_PROPERTIES)
        public FeedsProperties getFeedsProperties()
        {
            return mFeedsProperties;
        }

        @JsonProperty(PARAM_NAME_FEEDS_PROPERTIES)
        public void setFeedsProperties(final FeedsProperties feedsProperties)
        {
            mFeedsProperties = feedsProperties;
        }

        @JsonIgnore
        @Override
        public boolean isValid()
        {
            return true;
        }

        /**
         * By the Parcelable contract, the framework looks up this static CREATOR field by name to
         * rebuild instances.
         */
        public static final Creator<MslGetFeedsParams> CREATOR = new Creator<MslGetFeedsParams>()
        {
            @Override
            public MslGetFeedsParams createFromParcel(final Parcel in)
            {
                return new MslGetFeedsParams(in);
            }

            @Override
            public MslGetFeedsParams[] newArray(final int size)
            {
                return new MslGetFeedsParams[size];
            }
        };
    }
}
