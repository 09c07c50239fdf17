/*
 * Holds a shelf ad switch and two limits parsed from the IsEnabled, MaxAdsInShelf and
 * AdIntervalInShelf JSON keys, and passes them between components as a Parcel. It extends DartABS
 * directly rather than DartGetList, so its parcel layout stands alone: one byte for the flag, then
 * the maximum and the interval as ints.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties (ignoreUnknown = true)
public class DartGetShoppingEnv extends DartABS
{
	private static final String RESPONSE_PROPERTY_NAME_IS_ENABLED = "IsEnabled";
	private static final String RESPONSE_PROPERTY_NAME_MAX_ADS_IN_SHELF = "MaxAdsInShelf";
	private static final String RESPONSE_PROPERTY_NAME_ADS_INTERVAL_IN_SHELF = "AdIntervalInShelf";

	@JsonProperty (RESPONSE_PROPERTY_NAME_IS_ENABLED)
	private boolean mIsEnabled;
	@JsonProperty (RESPONSE_PROPERTY_NAME_MAX_ADS_IN_SHELF)
	private int mMaxAdsInShelf;
	@JsonProperty (RESPONSE_PROPERTY_NAME_ADS_INTERVAL_IN_SHELF)
	private int mAdIntervalInShelf;

	@JsonProperty (RESPONSE_PROPERTY_NAME_IS_ENABLED)
	public boolean isIsEnabled()
	{
		return mIsEnabled;
	}

	@JsonProperty (RESPONSE_PROPERTY_NAME_IS_ENABLED)
	public void setIsEnabled(boolean isEnabled)
	{
		this.mIsEnabled = isEnabled;
	}

	@JsonProperty (RESPONSE_PROPERTY_NAME_MAX_ADS_IN_SHELF)
	public int getMaxAdsInShelf()
	{
		return mMaxAdsInShelf;
	}

	@JsonProperty (RESPONSE_PROPERTY_NAME_MAX_ADS_IN_SHELF)
	public void setMaxAdsInShelf(int maxAdsInShelf)
	{
		this.mMaxAdsInShelf = maxAdsInShelf;
	}

	@JsonProperty (RESPONSE_PROPERTY_NAME_ADS_INTERVAL_IN_SHELF)
	public int getAdIntervalInShelf()
	{
		return mAdIntervalInShelf;
	}

	@JsonProperty (RESPONSE_PROPERTY_NAME_ADS_INTERVAL_IN_SHELF)
	public void setAdIntervalInShelf(int adIntervalInShelf)
	{
		this.mAdIntervalInShelf = adIntervalInShelf;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag goes out as a single byte, 1 for true and 0 for false, and the constructor
		// reads it back with readByte at the same position.
		dest.writeByte(mIsEnabled ? (byte) 1 : (byte) 0);
		dest.writeInt(mMaxAdsInShelf);
		dest.writeInt(mAdIntervalInShelf);
	}

	// Kept for Jackson, which needs a no-argument constructor once the Parcel constructor is
	// declared.
	public DartGetShoppingEnv() {
	}

	protected DartGetShoppingEnv(Parcel in) {
		// Any nonzero byte reads as true, so the 1 written above becomes true and 0 becomes false;
		// the two ints follow in write order.
		mIsEnabled = in.readByte() != 0;
		mMaxAdsInShelf = in.readInt();
		mAdIntervalInShelf = in.readInt();
	}

	public static final Parcelable.Creator<DartGetShoppingEnv> CREATOR = new Parcelable.Creator<DartGetShoppingEnv>() {
		@Override
		public DartGetShoppingEnv createFromParcel(Parcel source) {
			return new DartGetShoppingEnv(source);
		}

		@Override
		public DartGetShoppingEnv[] newArray(int size) {
			return new DartGetShoppingEnv[size];
		}
	};
}
