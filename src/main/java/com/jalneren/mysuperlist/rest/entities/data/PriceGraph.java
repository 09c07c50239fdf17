/*
 * Carries price-history figures for a product: average, lowest, highest and today's value as
 * strings, an integer change, and a list of GraphEntry points. Jackson fills it from the JSON keys
 * named by the constants and skips unknown keys. The Parcelable methods copy the same six values
 * in a fixed order, so the object can be passed between Android components. The constructor and
 * writeToParcel must stay in step: four strings, an int, then the list.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceGraph implements Parcelable {

    private static final String PROPERTY_NAME_AVERAGE = "Average";
    private static final String PROPERTY_NAME_LOWEST = "Lowest";
    private static final String PROPERTY_NAME_HIGHEST = "Highest";
    private static final String PROPERTY_NAME_TODAY = "Today";
    private static final String PROPERTY_NAME_CHANGE = "Change";
    private static final String PROPERTY_NAME_GRAPH_DATA = "GraphData";

    @JsonProperty(PROPERTY_NAME_AVERAGE)
    private String mAverage;

    @JsonProperty(PROPERTY_NAME_LOWEST)
    private String mLowest;

    @JsonProperty(PROPERTY_NAME_HIGHEST)
    private String mHighest;

    @JsonProperty(PROPERTY_NAME_TODAY)
    private String mToday;

    @JsonProperty(PROPERTY_NAME_CHANGE)
    private int mChange;

    /**
     * Holds GraphEntry objects, and their order is kept through both the JSON and the parcel round
     * trips.
     */
    @JsonProperty(PROPERTY_NAME_GRAPH_DATA)
    private List<GraphEntry> mGraphData;

    public PriceGraph() {
    }

    /**
     * Creates the entity from the parcel data.
     *
     * @param in the parcel data
     */
    protected PriceGraph(final Parcel in) {
        mAverage = in.readString();
        mLowest = in.readString();
        mHighest = in.readString();
        mToday = in.readString();
        mChange = in.readInt();
        // A new ArrayList is created first because readList fills an existing list rather than
        // returning one. The GraphEntry class loader lets each element's type be resolved.
        mGraphData = new ArrayList<GraphEntry>();
        in.readList(mGraphData, GraphEntry.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mAverage);
        dest.writeString(mLowest);
        dest.writeString(mHighest);
        dest.writeString(mToday);
        dest.writeInt(mChange);
        // writeList writes each element with writeValue, so every GraphEntry must be a type that
        // Parcel can write, such as a Parcelable.
        dest.writeList(mGraphData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator interface.
     */
    public static final Creator<PriceGraph> CREATOR = new Creator<PriceGraph>() {
        @Override
        public PriceGraph createFromParcel(final Parcel in) {
            return new PriceGraph(in);
        }

        @Override
        public PriceGraph[] newArray(final int size) {
            return new PriceGraph[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_AVERAGE)
    public String getAverage() {
        return mAverage;
    }

    @JsonProperty(PROPERTY_NAME_AVERAGE)
    public void setAverage(String average) {
        this.mAverage = average;
    }

    @JsonProperty(PROPERTY_NAME_LOWEST)
    public String getLowest() {
        return mLowest;
    }

    @JsonProperty(PROPERTY_NAME_LOWEST)
    public void setLowest(String lowest) {
        this.mLowest = lowest;
    }

    @JsonProperty(PROPERTY_NAME_HIGHEST)
    public String getHighest() {
        return mHighest;
    }

    @JsonProperty(PROPERTY_NAME_HIGHEST)
    public void setHighest(String highest) {
        this.mHighest = highest;
    }

    @JsonProperty(PROPERTY_NAME_TODAY)
    public String getToday() {
        return mToday;
    }

    @JsonProperty(PROPERTY_NAME_TODAY)
    public void setToday(String today) {
        this.mToday = today;
    }

    @JsonProperty(PROPERTY_NAME_CHANGE)
    public int getChange() {
        return mChange;
    }

    @JsonProperty(PROPERTY_NAME_CHANGE)
    public void setChange(int change) {
        this.mChange = change;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    @JsonProperty(PROPERTY_NAME_GRAPH_DATA)
    public List<GraphEntry> getGraphData() {
        return mGraphData;
    }

    /**
     * Stores the given list without copying it, so the caller and this object share one list
     * instance.
     */
    @JsonProperty(PROPERTY_NAME_GRAPH_DATA)
    public void setGraphData(List<GraphEntry> graphData) {
        this.mGraphData = graphData;
    }

}
