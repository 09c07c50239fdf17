/*
 * Describes a cashback offer: three display rows, an expiration date, offer and pool ids, a type
 * and two quantity limits. All of them are kept as strings exactly as the JSON supplies them.
 * Jackson maps each field by its annotated key, and the class round-trips through an Android
 * Parcel. Two extra getters turn the quantity limits into ints when asked; they are hidden from
 * JSON, so they add no properties on write.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CashBackInfo implements Parcelable {
	
	@JsonProperty("Row1")
	private String mRow1;
	
	@JsonProperty("Row2")
	private String mRow2;
	
	@JsonProperty("Row3")
	private String mRow3;
	
	@JsonProperty("ExiprationDate")
	private String mExiprationDate;
	
	@JsonProperty("CashbackOfferId")
	private String mCashbackOfferId;

	@JsonProperty("CashbackPoolId")
	private String mCashbackPoolId;

	@JsonProperty("Type")
	private String mType;

	/**
	 * Kept as a string, and getMaxQuantityForProductInt parses it when a number is needed.
	 */
	@JsonProperty("MaxQuantityForProduct")
	private String mMaxQuantityForProduct;

    @JsonProperty("MaxQuantityPerUser")
    private String mMaxQuantityPerUser;
    
    public CashBackInfo(){}

	/**
	 * The read order follows writeToParcel, not the order of the field declarations: the two
	 * quantities, the expiration date, the type, the three rows, then the offer and pool ids. Any
	 * change must be made on both sides.
	 */
	protected CashBackInfo(Parcel in) {
		mMaxQuantityForProduct = in.readString();
		mMaxQuantityPerUser = in.readString();
		mExiprationDate = in.readString();
		mType = in.readString();
		mRow1 = in.readString();
		mRow2 = in.readString();
		mRow3 = in.readString();
		mCashbackOfferId = in.readString();
		mCashbackPoolId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order defines the parcel layout that the protected constructor reads back.
		dest.writeString(mMaxQuantityForProduct);
		dest.writeString(mMaxQuantityPerUser);
		dest.writeString(mExiprationDate);
		dest.writeString(mType);
		dest.writeString(mRow1);
		dest.writeString(mRow2);
		dest.writeString(mRow3);
		dest.writeString(mCashbackOfferId);
		dest.writeString(mCashbackPoolId);
	}

	@JsonIgnore
	public int getMaxQuantityForProductInt() {
		// Example: "3" gives 3, while a null, empty or non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(mMaxQuantityForProduct);
	}
	
	@JsonProperty("MaxQuantityForProduct")
	public String getMaxQuantityForProduct() {
		return mMaxQuantityForProduct;
	}

	@JsonProperty("MaxQuantityForProduct")
	public void setMaxQuantityForProduct(String maxQuantityForProduct) {
		this.mMaxQuantityForProduct = maxQuantityForProduct;
	}

	@JsonIgnore
	public int getMaxQuantityPerUserInt() {
		// Parses the per-user limit the same way as getMaxQuantityForProductInt.
		return Integer.parseInt(mMaxQuantityPerUser);
	}
	
	@JsonProperty("MaxQuantityPerUser")
	public String getMaxQuantityPerUser() {
		return mMaxQuantityPerUser;
	}

	@JsonProperty("MaxQuantityPerUser")
	public void setMaxQuantityPerUser(String maxQuantityPerUser) {
		this.mMaxQuantityPerUser = maxQuantityPerUser;
	}

	@JsonProperty("ExiprationDate")
	public String getExiprationDate() {
		return mExiprationDate;
	}

	@JsonProperty("ExiprationDate")
	public void setExiprationDate(String exiprationDate) {
		this.mExiprationDate = exiprationDate;
	}

	@JsonProperty("Type")
	public String getType() {
		return mType;
	}

	@JsonProperty("Type")
	public void setType(String type) {
		this.mType = type;
	}

	@JsonProperty("Row1")
	public String getRow1() {
		return mRow1;
	}

	@JsonProperty("Row1")
	public void setRow1(String row1) {
		this.mRow1 = row1;
	}

	@JsonProperty("Row2")
	public String getRow2() {
		return mRow2;
	}

	@JsonProperty("Row2")
	public void setRow2(String row2) {
		this.mRow2 = row2;
	}

	@JsonProperty("Row3")
	public String getRow3() {
		return mRow3;
	}

	@JsonProperty("Row3")
	public void setRow3(String row3) {
		this.mRow3 = row3;
	}
	
	@JsonProperty("CashbackOfferId")
	public String getCashbackOfferId() {
		return mCashbackOfferId;
	}

	@JsonProperty("CashbackOfferId")
	public void setCashbackOfferId(String cashbackOfferId) {
		this.mCashbackOfferId = cashbackOfferId;
	}
	
	@JsonProperty("CashbackPoolId")
	public String getCashbackPoolId() {
		return mCashbackPoolId;
	}
	
	@JsonProperty("CashbackPoolId")
	public void setCashbackPoolId(String cashbackPoolId) {
		this.mCashbackPoolId = cashbackPoolId;
	}

	/**
	 * Android calls CREATOR to rebuild offers and offer arrays from a Parcel through the protected
	 * constructor.
	 */
	@JsonIgnore
	public static final Parcelable.Creator<CashBackInfo> CREATOR = new Creator<CashBackInfo>() {
		@Override
		public CashBackInfo createFromParcel(Parcel in) {
			return new CashBackInfo(in);
		}

		@Override
		public CashBackInfo[] newArray(int size) {
			return new CashBackInfo[size];
		}
	};
}
