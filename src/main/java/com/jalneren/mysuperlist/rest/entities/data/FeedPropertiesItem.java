package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The {@link FeedPropertiesItem} class is a POJO container class for the JSON data returned by the REST API. This
 * class is used to derive POJO objects from the JSON structure by using the Jackson library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedPropertiesItem implements Parcelable {

    //region Property Names

    private static final String PROPERTY_NAME_CREATE_DATE = "CreateDate";
    /**
     * CreateDate is kept as the String received. Nothing in this class parses it, so its format is
     * whatever the JSON holds.
     */
    private static final String PROPERTY_NAME_MODE = "Mode";
    private static final String PROPERTY_NAME_VERSION = "Version";

    //endregion

    //region Properties

    @JsonProperty(PROPERTY_NAME_CREATE_DATE)
    private String mCreateDate;

    @JsonProperty(PROPERTY_NAME_MODE)
    private String mMode;

    /**
     * Version is a primitive int. A missing key leaves it at 0, which cannot be told apart from a
     * version of 0 sent by the server.
     */
    @JsonProperty(PROPERTY_NAME_VERSION)
    private int mVersion;

    //endregion

    //region Construction

    /**
     * Initializes a new empty instance of the {@link FeedPropertiesItem} class.
     */
    public FeedPropertiesItem() {
    }

    /**
     * Initializes a new instance of the {@link FeedPropertiesItem} class.
     *
     * @param createDate the create date.
     * @param mode       the mode.
     * @param version    the version.
     */
    public FeedPropertiesItem(String createDate, String mode, int version) {
        mCreateDate = createDate;
        mMode = mode;
        mVersion = version;
    }

    //endregion

    //region Parcelable

    protected FeedPropertiesItem(Parcel in) {
        // Fields are read in the order writeToParcel writes them: create date, mode, version. Any
        // reordering must be made on both sides.
        mCreateDate = in.readString();
        mMode = in.readString();
        mVersion = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCreateDate);
        dest.writeString(mMode);
        dest.writeInt(mVersion);
    }

    /**
     * FeedsProperties rebuilds each of its four feed entries through this CREATOR when it calls
     * readParcelable.
     */
    public static final Creator<FeedPropertiesItem> CREATOR = new Creator<FeedPropertiesItem>() {
        @Override
        public FeedPropertiesItem createFromParcel(Parcel in) {
            return new FeedPropertiesItem(in);
        }

        @Override
        public FeedPropertiesItem[] newArray(int size) {
            return new FeedPropertiesItem[size];
        }
    };


    @Override

    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    //endregion

    //region Properties

    /**
     * Property "CreateDate". This property is used to determine the create date.
     *
     * @return Returns the create date.
     */
    @JsonProperty(PROPERTY_NAME_CREATE_DATE)
    public String getCreateDate() {
        return mCreateDate;
    }

    /**
     * Property "CreateDate". This property is used to set the create date.
     *
     * @param createDate the create date.
     */
    @JsonProperty(PROPERTY_NAME_CREATE_DATE)
    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    /**
     * Property "Mode". This property is used to determine the mode.
     *
     * @return Returns the mode.
     */
    @JsonProperty(PROPERTY_NAME_MODE)
    public String getMode() {
        return mMode;
    }

    /**
     * Property "Mode". This property is used to set the mode.
     *
     * @param mode the mode.
     */
    @JsonProperty(PROPERTY_NAME_MODE)
    public void setMode(String mode) {
        mMode = mode;
    }

    /**
     * Property "Version". This property is used to determine the version.
     *
     * @return Returns the version.
     */
    @JsonProperty(PROPERTY_NAME_VERSION)
    public int getVersion() {
        return mVersion;
    }

    /**
     * Property "Version". This property is used to set the version.
     *
     * @param version the version.
     */
    @JsonProperty(PROPERTY_NAME_VERSION)
    public void setVersion(int version) {
        mVersion = version;
    }

    //endregion

}
