/*
 * Describes one line of a department list: a nested Product, a quantity, the total price as both
 * text and float, the potential saving text, and scratched, replaced and swap-and-save flags.
 * Jackson fills it from JSON, and DepartmentGetList parcels a list of these. The private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties (ignoreUnknown = true)
public class DepartmentGetListItem implements Parcelable
{

	// content properties
	@JsonProperty ("Product")
	private Product mProduct;
	@JsonProperty ("Quantity")
	private int mQuantity;
	// The price is held twice, as text here and as a float in mItemTotalPriceValue; each setter
	// changes only its own field.
	@JsonProperty ("ItemTotalPrice")
	private String mItemTotalPrice;
	@JsonProperty ("ItemTotalPriceValue")
	private float mItemTotalPriceValue;
	@JsonProperty ("IsScracthed")
	private boolean mIsScracthed;
	@JsonProperty ("PotentialSaving")
	private String mPotentialSaving;
	@JsonProperty ("Replaced")
	private boolean mReplaced;
	@JsonProperty ("HasSwapAndSave")
	private boolean mHasSwapAndSave;

	public DepartmentGetListItem()
	{
	}

	// Private, so only CREATOR builds instances from a parcel; it reads the product, quantity,
	// price text and price value, then the three flags around the saving text, matching
	// writeToParcel.
	private DepartmentGetListItem(Parcel in)
	{
		// The Product class loader lets the parcel locate the nested Product's class when
		// unpacking it.
		mProduct = in.readParcelable(Product.class.getClassLoader());
		mQuantity = in.readInt();
		mItemTotalPrice = in.readString();
		mItemTotalPriceValue = in.readFloat();
		// Each flag is stored as one byte, and any nonzero byte reads as true.
		mIsScracthed = in.readByte() != 0;
		mPotentialSaving = in.readString();
		mReplaced = in.readByte() != 0;
		mHasSwapAndSave = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the Product together with its class so that readParcelable can rebuild it; the
		// flags argument is passed through unchanged.
		dest.writeParcelable(mProduct, flags);
		dest.writeInt(mQuantity);
		dest.writeString(mItemTotalPrice);
		dest.writeFloat(mItemTotalPriceValue);
		dest.writeByte((byte) (mIsScracthed ? 1 : 0));
		dest.writeString(mPotentialSaving);
		dest.writeByte((byte) (mReplaced ? 1 : 0));
		dest.writeByte((byte) (mHasSwapAndSave ? 1 : 0));
	}

	// 0 declares that the parcel contents hold no file descriptors.
	@Override
	public int describeContents()
	{
		return 0;
	}

	@JsonProperty ("Product")
	public Product getProduct()
	{
		return mProduct;
	}

	@JsonProperty ("Product")
	public void setProduct(Product pProduct)
	{
		this.mProduct = pProduct;
	}

	@JsonProperty ("Quantity")
	public int getQuantity()
	{
		return mQuantity;
	}

	@JsonProperty ("Quantity")
	public void setQuantity(int pQuantity)
	{
		this.mQuantity = pQuantity;
	}

	@JsonProperty ("ItemTotalPrice")
	public String getItemTotalPrice()
	{
		return mItemTotalPrice;
	}

	@JsonProperty ("ItemTotalPrice")
	public void setItemTotalPrice(String pItemTotalPrice)
	{
		this.mItemTotalPrice = pItemTotalPrice;
	}


	@JsonProperty ("ItemTotalPriceValue")
	public float getItemTotalPriceValue()
	{
		return mItemTotalPriceValue;
	}

	@JsonProperty ("ItemTotalPriceValue")
	public void setItemTotalPriceValue(float itemTotalPriceValue)
	{
		this.mItemTotalPriceValue = itemTotalPriceValue;
	}

	@JsonProperty ("IsScratched")
	public boolean isScratched()
	{
		return mIsScracthed;
	}

	@JsonProperty ("IsScratched")
	public void setIsScratched(boolean pIsScracthed)
	{
		this.mIsScracthed = pIsScracthed;
	}

	@JsonProperty ("PotentialSaving")
	public String getPotentialSaving()
	{
		return mPotentialSaving;
	}

	@JsonProperty ("PotentialSaving")
	public void setPotentialSaving(String pPotentialSaving)
	{
		this.mPotentialSaving = pPotentialSaving;
	}

	@JsonProperty ("Replaced")
	public boolean isReplaced()
	{
		return mReplaced;
	}

	@JsonProperty ("Replaced")
	public void setReplaced(boolean pReplaced)
	{
		this.mReplaced = pReplaced;
	}

	@JsonProperty ("HasSwapAndSave")
	public boolean hasSwapAndSave()
	{
		return mHasSwapAndSave;
	}

	@JsonProperty ("HasSwapAndSave")
	public void setHasSwapAndSave(boolean pHasSwapAndSave)
	{
		this.mHasSwapAndSave = pHasSwapAndSave;
	}

	@JsonIgnore
	public static final Creator<DepartmentGetListItem> CREATOR = new Creator<DepartmentGetListItem>()
	{
		@Override
		public DepartmentGetListItem createFromParcel(Parcel in)
		{
			return new DepartmentGetListItem(in);
		}

		@Override
		public DepartmentGetListItem[] newArray(int size)
		{
			return new DepartmentGetListItem[size];
		}
	};
}
