/*
 * Models the same list line as DepartmentGetListItem, with an extra IsAvailable flag at the end of
 * the parcel and with the replaced flag read from the "IsReplaced" JSON key instead of "Replaced".
 * Jackson fills it through the annotated fields and setters. Parcels round-trip through
 * writeToParcel and the private constructor, which must keep the same nine-step order. Because the
 * layouts differ by that last byte, the two classes' parcels are not interchangeable.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties (ignoreUnknown = true)
public class DepartmentGetListItemV2 implements Parcelable
{

	// content properties
	@JsonProperty ("Product")
	private Product mProduct;
	@JsonProperty ("Quantity")
	private int mQuantity;
	@JsonProperty ("ItemTotalPrice")
	private String mItemTotalPrice;
	// Numeric form of the total price, written to the parcel as a float and kept separate from the
	// mItemTotalPrice text.
	@JsonProperty ("ItemTotalPriceValue")
	private float mItemTotalPriceValue;
	@JsonProperty ("IsScracthed")
	private boolean mIsScracthed;
	@JsonProperty ("PotentialSaving")
	private String mPotentialSaving;
	// Here mReplaced maps to the "IsReplaced" key, and isReplaced and setReplaced use the same
	// key.
	@JsonProperty ("IsReplaced")
	private boolean mReplaced;
	@JsonProperty ("HasSwapAndSave")
	private boolean mHasSwapAndSave;
	@JsonProperty("IsAvailable")
	private boolean mIsAvailable;

	public DepartmentGetListItemV2()
	{
	}

	// Private, so parcel instances come only through CREATOR. Reads the sequence writeToParcel
	// writes: product, quantity, price text, price value, scratched flag, saving text, replaced
	// flag, swap flag, availability flag.
	private DepartmentGetListItemV2(Parcel in)
	{
		// The Product class loader lets the parcel find the nested Product class; the other eight
		// values that follow are primitives and strings.
		mProduct = in.readParcelable(Product.class.getClassLoader());
		mQuantity = in.readInt();
		mItemTotalPrice = in.readString();
		mItemTotalPriceValue = in.readFloat();
		mIsScracthed = in.readByte() != 0;
		mPotentialSaving = in.readString();
		mReplaced = in.readByte() != 0;
		mHasSwapAndSave = in.readByte() != 0;
		// Read last because writeToParcel writes the availability byte after the swap flag; a
		// nonzero byte becomes true.
		mIsAvailable = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(mProduct, flags);
		dest.writeInt(mQuantity);
		dest.writeString(mItemTotalPrice);
		dest.writeFloat(mItemTotalPriceValue);
		dest.writeByte((byte) (mIsScracthed ? 1 : 0));
		dest.writeString(mPotentialSaving);
		dest.writeByte((byte) (mReplaced ? 1 : 0));
		dest.writeByte((byte) (mHasSwapAndSave ? 1 : 0));
		// The newest field sits at the end so the earlier eight keep their positions; any further
		// field needs a matching read at the same step in the constructor.
		dest.writeByte((byte) (mIsAvailable ? 1 : 0));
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

	@JsonProperty ("IsReplaced")
	public boolean isReplaced()
	{
		return mReplaced;
	}

	@JsonProperty ("IsReplaced")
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

	@JsonProperty ("IsAvailable")
	public boolean isAvailable()
	{
		return mIsAvailable;
	}

	@JsonProperty ("IsAvailable")
	public void setAvailable(boolean pIsAvailable)
	{
		mIsAvailable = pIsAvailable;
	}


	// Rebuilds items through the private constructor, so a parcel written by this class must be
	// read back with this CREATOR.
	@JsonIgnore
	public static final Creator<DepartmentGetListItemV2> CREATOR = new Creator<DepartmentGetListItemV2>()
	{
		@Override
		public DepartmentGetListItemV2 createFromParcel(Parcel in)
		{
			return new DepartmentGetListItemV2(in);
		}

		@Override
		public DepartmentGetListItemV2[] newArray(int size)
		{
			return new DepartmentGetListItemV2[size];
		}
	};
}
