package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The {@link GraphEntry} class is a POJO container class for the JSON data returned by the REST API. This class is
 * used to derive POJO objects from the JSON structure by using the Jackson library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GraphEntry implements Parcelable {

    //region Property Names

    private static final String PROPERTY_NAME_DATE = "Date";
    private static final String PROPERTY_NAME_VALUE = "Value";

    //endregion

    //region Properties

    @JsonProperty(PROPERTY_NAME_VALUE)
    private String mValue;

    /**
     * Both Value and Date are kept as unparsed Strings. Any conversion to a number or a date is
     * left to the caller, and a missing key leaves the field null.
     */
    @JsonProperty(PROPERTY_NAME_DATE)
    private String mDate;

    //endregion

    //region Construction

    /**
     * Initializes a new empty instance of the {@link GraphEntry} class.
     */
    public GraphEntry() {
    }

    //endregion

    //region Parcelable

    protected GraphEntry(Parcel in) {
        // Reads mirror writeToParcel: value first, then date, which is the reverse of the order of
        // the property constants. Both methods must change together.
        mValue = in.readString();
        mDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mValue);
        dest.writeString(mDate);
    }

    /**
     * Android finds this CREATOR by its field name when it rebuilds an entry from a parcel.
     */
    public static final Creator<GraphEntry> CREATOR = new Creator<GraphEntry>() {
        @Override
        public GraphEntry createFromParcel(Parcel in) {
            return new GraphEntry(in);
        }

        @Override
        public GraphEntry[] newArray(int size) {
            return new GraphEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    //endregion

    //region Properties

    /**
     * Property "Value". This property is used to determine the value.
     *
     * @return Returns the value.
     */
    @JsonProperty(PROPERTY_NAME_VALUE)
    public String getValue() {
        return mValue;
    }

    /**
     * Property "Value". This property is used to set the value.
     *
     * @param value the value.
     */
    @JsonProperty(PROPERTY_NAME_VALUE)
    public void setValue(String value) {
        mValue = value;
    }

    /**
     * Property "Date". This property is used to determine the date.
     *
     * @return Returns the date.
     */
    @JsonProperty(PROPERTY_NAME_DATE)
    public String getDate() {
        return mDate;
    }

    /**
     * Property "Date". This property is used to set the date.
     *
     * @param date the date.
     */
    @JsonProperty(PROPERTY_NAME_DATE)
    public void setDate(String date) {
        mDate = date;
    }

    //endregion


}
