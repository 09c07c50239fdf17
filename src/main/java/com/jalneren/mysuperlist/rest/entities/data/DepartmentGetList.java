/*
 * Models one department of a list: it adds an id, a best-offers shelf string and a list of
 * DepartmentGetListItem entries to the fields of Department, and is filled from JSON or rebuilt
 * from a Parcel. Department's parcel data is written first, then the id, the shelf string and the
 * item list, and the Parcel constructor reads them back in that same order.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties (ignoreUnknown = true)
public class DepartmentGetList extends Department
{

	// content properties
	@JsonProperty ("Id")
	private String mId;
	@JsonProperty ("BestOffersShelf")
	private String mBestOffersShelf;
	@JsonProperty ("Items")
	private List<DepartmentGetListItem> mItems;

	public DepartmentGetList()
	{
	}

	protected DepartmentGetList(Parcel in)
	{
		// Must run before the reads below, because writeToParcel writes Department's data ahead of
		// this class's three fields.
		super(in);
		mId = in.readString();
		mBestOffersShelf = in.readString();
		// readList appends into the list it is given, so a fresh ArrayList is created first; the
		// DepartmentGetListItem class loader lets the parcel locate that class when it rebuilds
		// each entry.
		mItems = new ArrayList<>();
		in.readList(mItems, DepartmentGetListItem.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(mId);
		dest.writeString(mBestOffersShelf);
		dest.writeList(mItems);
	}

	@JsonProperty ("Id")
	public String getId()
	{
		return mId;
	}

	@JsonProperty ("Id")
	public void setId(String pId)
	{
		this.mId = pId;
	}

	@JsonProperty ("BestOffersShelf")
	public String getBestOffersShelf()
	{
		return mBestOffersShelf;
	}

	@JsonProperty ("BestOffersShelf")
	public void setBestOffersShelf(String pBestOffersShelf)
	{
		this.mBestOffersShelf = pBestOffersShelf;
	}

	@JsonProperty ("Items")
	public List<DepartmentGetListItem> getItems()
	{
		return mItems;
	}

	@JsonProperty ("Items")
	public void setItems(List<DepartmentGetListItem> pItems)
	{
		this.mItems = pItems;
	}

	@JsonIgnore
	public static final Parcelable.Creator<DepartmentGetList> CREATOR = new Parcelable.Creator<DepartmentGetList>()
	{
		@Override
		public DepartmentGetList createFromParcel(Parcel in)
		{
			return new DepartmentGetList(in);
		}

		@Override
		public DepartmentGetList[] newArray(int size)
		{
			return new DepartmentGetList[size];
		}
	};
}
