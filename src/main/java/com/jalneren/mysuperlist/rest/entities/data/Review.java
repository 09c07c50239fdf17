/*
 * One review entry, holding first and last name, an integer rating, a date string, review text and
 * a current-user flag. Jackson maps it from the keys named by the constants. RatingAndReview
 * carries it inside its parcel list, rebuilding each entry through CREATOR and the private Parcel
 * constructor. That constructor must mirror writeToParcel field for field.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Review implements Parcelable{
    private static final String PROPERTY_NAME_FIRST_NAME = "FName";
    private static final String PROPERTY_NAME_LAST_NAME = "LName";
    private static final String PROPERTY_NAME_RATING = "Rating";
    private static final String PROPERTY_NAME_DATE = "Date";
    private static final String PROPERTY_NAME_REVIEW = "Review";
    private static final String PROPERTY_NAME_IS_CURRENT_USER = "IsCurrentUser";

    /**
     * RatingAndReview's readList uses this CREATOR, found through Review's class loader, to
     * rebuild each entry.
     */
    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_FIRST_NAME)
    private String mFirstName;

    @JsonProperty(PROPERTY_NAME_LAST_NAME)
    private String mLastName;

    /**
     * No range is checked, so whatever integer the JSON holds is kept as is.
     */
    @JsonProperty(PROPERTY_NAME_RATING)
    private int mRating;

    /**
     * Kept as the raw JSON string. It is never parsed here.
     */
    @JsonProperty(PROPERTY_NAME_DATE)
    private String mDate;

    @JsonProperty(PROPERTY_NAME_REVIEW)
    private String mReview;

    @JsonProperty(PROPERTY_NAME_IS_CURRENT_USER)
    private boolean mIsCurrentUser;

    public Review() {
    }

    /**
     * Reads five values and a flag byte in the order writeToParcel writes them: first name, last
     * name, rating, date, review text, flag. Any nonzero byte becomes true. Moving a write without
     * moving the matching read would hand the wrong string to each later field.
     */
    private Review(Parcel in) {
        mFirstName = in.readString();
        mLastName = in.readString();
        mRating = in.readInt();
        mDate = in.readString();
        mReview = in.readString();
        mIsCurrentUser = in.readByte() !=0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString( mFirstName);
        dest.writeString( mLastName);
        dest.writeInt(mRating);
        dest.writeString(mDate);
        dest.writeString(mReview);
        // The boolean is stored as 1 or 0, because the constructor reads it back with readByte.
        dest.writeByte((byte)(mIsCurrentUser ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonProperty(PROPERTY_NAME_FIRST_NAME)
    public String getFirstName() {
        return mFirstName;
    }

    @JsonProperty(PROPERTY_NAME_FIRST_NAME)
    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    @JsonProperty(PROPERTY_NAME_LAST_NAME)
    public String getLastName() {
        return mLastName;
    }

    @JsonProperty(PROPERTY_NAME_LAST_NAME)
    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    @JsonProperty(PROPERTY_NAME_RATING)
    public int getRating() {
        return mRating;
    }

    @JsonProperty(PROPERTY_NAME_RATING)
    public void setRating(int mRating) {
        this.mRating = mRating;
    }

    @JsonProperty(PROPERTY_NAME_DATE)
    public String getDate() {
        return mDate;
    }

    @JsonProperty(PROPERTY_NAME_DATE)
    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    @JsonProperty(PROPERTY_NAME_REVIEW)
    public String getReview() {
        return mReview;
    }

    @JsonProperty(PROPERTY_NAME_REVIEW)
    public void setReview(String mReview) {
        this.mReview = mReview;
    }

    @JsonProperty(PROPERTY_NAME_IS_CURRENT_USER)
    public boolean isIsCurrentUser() {
        return mIsCurrentUser;
    }

    @JsonProperty(PROPERTY_NAME_IS_CURRENT_USER)
    public void setIsCurrentUser(boolean mIsCurrentUser) {
        this.mIsCurrentUser = mIsCurrentUser;
    }
}
