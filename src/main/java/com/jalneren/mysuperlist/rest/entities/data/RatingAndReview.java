/*
 * Holds an average rating, a rating count and a list of Review entries. Jackson reads them from
 * RatingAverage, RatingCount and Reviews. They move across Parcels, with the reviews nested
 * through writeList and readList. The private Parcel constructor must read in the same order that
 * writeToParcel writes.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are ignored instead of causing deserialization to fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingAndReview implements Parcelable{

    private static final String PROPERTY_NAME_RATING_AVERAGE = "RatingAverage";
    private static final String PROPERTY_NAME_RATING_COUNT = "RatingCount";
    private static final String PROPERTY_NAME_RATING_REVIEWS = "Reviews";

    public static final Creator<RatingAndReview> CREATOR = new Creator<RatingAndReview>() {
        @Override
        public RatingAndReview createFromParcel(Parcel in) {
            return new RatingAndReview(in);
        }

        @Override
        public RatingAndReview[] newArray(int size) {
            return new RatingAndReview[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_RATING_AVERAGE)
    private float mRatingAverage;

    @JsonProperty(PROPERTY_NAME_RATING_COUNT)
    private int mRatingCount;

    /**
     * Left null when the JSON has no Reviews key, since no default list is assigned.
     */
    @JsonProperty(PROPERTY_NAME_RATING_REVIEWS)
    private List<Review> mReviews;

    public RatingAndReview() {
    }

    /**
     * Reads float, int and then list, matching writeToParcel. A new ArrayList is created first
     * because readList appends into the list it is given. Review's class loader lets each entry be
     * rebuilt through Review.CREATOR.
     */
    private RatingAndReview(Parcel in) {
        mRatingAverage = in.readFloat();
        mRatingCount = in.readInt();

        mReviews = new ArrayList<>();
        in.readList(mReviews, Review.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mRatingAverage);
        dest.writeInt(mRatingCount);
        dest.writeList(mReviews);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonProperty(PROPERTY_NAME_RATING_AVERAGE)
    public float getRatingAverage() {
        return mRatingAverage;
    }

    @JsonProperty(PROPERTY_NAME_RATING_AVERAGE)
    public void setRatingAverage(float mRatingAverage) {
        this.mRatingAverage = mRatingAverage;
    }

    @JsonProperty(PROPERTY_NAME_RATING_COUNT)
    public int getRatingCount() {
        return mRatingCount;
    }

    @JsonProperty(PROPERTY_NAME_RATING_COUNT)
    public void setRatingCount(int mRatingCount) {
        this.mRatingCount = mRatingCount;
    }

    @JsonProperty(PROPERTY_NAME_RATING_REVIEWS)
    public List<Review> getReviews() {
        return mReviews;
    }

    @JsonProperty(PROPERTY_NAME_RATING_REVIEWS)
    public void setReviews(List<Review> mReviews) {
        this.mReviews = mReviews;
    }

}
