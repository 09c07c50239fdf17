/*
 * Describes one feed entry: creation date, version, parts count, a URL list, mode and type.
 * Jackson fills it from JSON, it is passed as a Parcelable, and it can be sorted. compareTo
 * converts both type strings with EFeedType.fromText and orders PRODUCT before PRICE, PRICE before
 * PLANOGRAM, and PLANOGRAM before SEARCH_INDEX. No other field affects the order.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.feeds.EFeedType;

import java.util.ArrayList;
import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineFeed implements Parcelable, Comparable<OfflineFeed> {

    private static final String PROPERTY_NAME_CREATE_DATE = "CreateDate";
    private static final String PROPERTY_NAME_VERSION     = "Version";
    private static final String PROPERTY_NAME_PARTS_COUNT = "PartsCount";
    private static final String PROPERTY_NAME_URLS        = "Urls";
    private static final String PROPERTY_NAME_MODE        = "Mode";
    private static final String PROPERTY_NAME_TYPE        = "Type";

    /**
     * Kept as the raw JSON string. Nothing here parses it or uses it for ordering.
     */
    @JsonProperty(PROPERTY_NAME_CREATE_DATE)
    private String mCreateDate;

    @JsonProperty(PROPERTY_NAME_VERSION)
    private int mVersion;

    @JsonProperty(PROPERTY_NAME_PARTS_COUNT)
    private int mPartsCount;

    /**
     * Declared as ArrayList rather than List so it matches the setter and the list rebuilt in the
     * Parcel constructor.
     */
    @JsonProperty(PROPERTY_NAME_URLS)
    private ArrayList<String> mUrls;

    @JsonProperty(PROPERTY_NAME_MODE)
    private String mMode;

    @JsonProperty(PROPERTY_NAME_TYPE)
    private String mType;

    /**
     * Jackson needs this no-argument constructor to create the object before it assigns
     * properties.
     */
    public OfflineFeed() {
    }

    // Parcelable Implementation

    protected OfflineFeed(Parcel in) {
        // Order must mirror writeToParcel: CreateDate, Version, PartsCount, Urls, Mode, Type. A
        // parcel is read by position only.
        mCreateDate = in.readString();
        mVersion = in.readInt();
        mPartsCount = in.readInt();
        // A fresh list is filled by readStringList, so mUrls is never null after unparceling. A
        // null list written on the sending side comes back empty.
        mUrls = new ArrayList<>();
        in.readStringList(mUrls);
        mMode = in.readString();
        mType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCreateDate);
        dest.writeInt(mVersion);
        dest.writeInt(mPartsCount);
        dest.writeStringList(mUrls);
        dest.writeString(mMode);
        dest.writeString(mType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<OfflineFeed> CREATOR = new Parcelable.Creator<OfflineFeed>() {
        @Override
        public OfflineFeed createFromParcel(Parcel in) {
            return new OfflineFeed(in);
        }

        @Override
        public OfflineFeed[] newArray(int size) {
            return new OfflineFeed[size];
        }
    };

    // Comparable Implementation

    @Override
    public int compareTo(OfflineFeed another) {

        // This stays 0 for any left-hand type outside the four cases, so such a feed compares
        // equal to every other feed from its own side.
        int result = 0;

        // Only the type strings are compared. Two feeds of the same type compare as 0 whatever
        // their version or date.
        EFeedType lhs = EFeedType.fromText(mType);
        EFeedType rhs = EFeedType.fromText(another.getType());

        // Worked example: PRICE against PRODUCT gives 1, so the product feed sorts first.
        // PLANOGRAM against PRICE gives 1, and SEARCH_INDEX against PLANOGRAM gives 1, which
        // produces the order product, price, planogram, search index.
        switch (lhs) {
            case PRODUCT:
                // products feeds are always the FIRST ones
                result = rhs == EFeedType.PRODUCT ? 0 : -1;
                break;
            case PRICE:
                // prices go AFTER products and BEFORE the other feeds
                result = rhs == EFeedType.PRICE ? 0 : rhs == EFeedType.PRODUCT ? 1 : -1;
                break;
            case PLANOGRAM:

                // A planogram sorts before the search index and after every other type, including
                // types outside the four named cases.
                result = rhs == EFeedType.PLANOGRAM ? 0 : rhs == EFeedType.SEARCH_INDEX ? -1 : 1;
                break;
            case SEARCH_INDEX:

                // The search index sorts after every type except another search index.
                result = rhs == EFeedType.SEARCH_INDEX ? 0 : 1;
                break;
            default:
                break;
        }

        return result;
    }

    // Getters & Setters

    @JsonProperty(PROPERTY_NAME_CREATE_DATE)
    public String getCreateDate() {
        return mCreateDate;
    }

    @JsonProperty(PROPERTY_NAME_CREATE_DATE)
    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    @JsonProperty(PROPERTY_NAME_VERSION)
    public int getVersion() {
        return mVersion;
    }

    @JsonProperty(PROPERTY_NAME_VERSION)
    public void setVersion(int version) {
        mVersion = version;
    }

    @JsonProperty(PROPERTY_NAME_PARTS_COUNT)
    public int getPartsCount() {
        return mPartsCount;
    }

    @JsonProperty(PROPERTY_NAME_PARTS_COUNT)
    public void setPartsCount(int partsCount) {
        mPartsCount = partsCount;
    }

    @JsonProperty(PROPERTY_NAME_URLS)
    public ArrayList<String> getUrls() {
        return mUrls;
    }

    @JsonProperty(PROPERTY_NAME_URLS)
    public void setUrls(ArrayList<String> urls) {
        mUrls = urls;
    }

    @JsonProperty(PROPERTY_NAME_MODE)
    public String getMode() {
        return mMode;
    }

    @JsonProperty(PROPERTY_NAME_MODE)
    public void setMode(String mode) {
        mMode = mode;
    }

    @JsonProperty(PROPERTY_NAME_TYPE)
    public String getType() {
        return mType;
    }

    @JsonProperty(PROPERTY_NAME_TYPE)
    public void setType(String type) {
        mType = type;
    }

    @Override
    @JsonIgnore
    public String toString() {
        // Arrays.toString yields "null" when the list is null, so printing never throws on a
        // missing list. A list with two URLs prints as "urls=[a, b]".
        return "OfflineFeed{" +
                " type=" + mType +
                ", createDate=" + mCreateDate +
                ", version=" + mVersion +
                ", mode=" + mMode +
                ", partsCount=" + mPartsCount +
                ", urls=" + Arrays.toString(mUrls == null ? null : mUrls.toArray()) +
                " }";
    }

}
