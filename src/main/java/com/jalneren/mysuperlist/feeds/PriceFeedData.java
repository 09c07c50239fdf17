/*
 * Binds the price feed JSON. Its root "Prices" object maps each string key to a list of
 * FeedPriceItem entries, and each entry may nest an OfferInfo and a PPUInfo object. Unknown JSON
 * properties are ignored at every level. Primitive fields keep 0 or 0.0 when their key is absent,
 * while boxed fields (Integer, Float) and object fields stay null, so only the boxed and object
 * fields can show that a value was missing.
 */
package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * Json data model used by the Prices Feed in de-serialization and serialization
 *
 * The following class describes the format/type of Price Feed data objects: a map from a key
 * to the list of price entries for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceFeedData extends FeedData
{
	//
	// Drill down to property names from the root of the Price Feed Data Json tree.
	//
	private static final String PROPERTY_NAME_PRICES = "Prices";

	//
	// Prices
	//
	@JsonProperty(PROPERTY_NAME_PRICES)
	private Map<String, List<FeedPriceItem>> mPricesMap;

	public PriceFeedData()
	{
	}

	/**
	 * Returns the deserialized map itself, or null when the JSON had no "Prices" key. An empty
	 * JSON object gives an empty map.
	 */
	@JsonProperty(PROPERTY_NAME_PRICES)
	public Map<String, List<FeedPriceItem>> getPricesMap()
	{
		return mPricesMap;
	}

	@JsonProperty(PROPERTY_NAME_PRICES)
	public void setPricesMap( Map<String, List<FeedPriceItem>> pricesMap )
	{
		mPricesMap = pricesMap;
	}

	/**
	 * One price entry within a key's list. The store id is stored per entry, so one list can hold
	 * prices for several stores.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FeedPriceItem
	{
		/**
		 * Primitive int: a missing "PriceSMStoreID" reads back as 0, the same as an explicit 0.
		 */
		@JsonProperty("PriceSMStoreID")
		private int mPriceSMStoreID;

		@JsonProperty("PriceValue")
		private float mPriceValue;

		/**
		 * The key string must stay spelled exactly as it is, because Jackson matches it letter for
		 * letter against the feed; the getter and setter annotations carry the same spelling and
		 * must change together with it.
		 */
		@JsonProperty("PriceInvetoryMode")
		private String mPriceInvetoryMode;

		/**
		 * Null when the entry has no "PriceOfferInfo" object, so callers must check it before
		 * reading offer fields; the same holds for the PPU info below.
		 */
		@JsonProperty("PriceOfferInfo")
		private OfferInfo mPriceOfferInfo;

		@JsonProperty("PricePPUInfo")
		private PPUInfo mPricePPUInfo;

		/**
		 * Boxed Integer, so an absent delta stays null instead of becoming 0, which keeps "no
		 * delta given" distinct from a 0 percent delta.
		 */
		@JsonProperty("PriceSavvyPriceDeltaPercent")
		private Integer mPriceSavvyPriceDeltaPercent;

		public FeedPriceItem()
		{
		}

		@JsonProperty("PriceSMStoreID")
		public int getPriceSMStoreID()
		{
			return mPriceSMStoreID;
		}

		@JsonProperty("PriceSMStoreID")
		public void setPriceSMStoreID( int priceSMStoreID )
		{
			mPriceSMStoreID = priceSMStoreID;
		}

		@JsonProperty("PriceValue")
		public float getPriceValue()
		{
			return mPriceValue;
		}

		@JsonProperty("PriceValue")
		public void setPriceValue( float priceValue )
		{
			mPriceValue = priceValue;
		}

		@JsonProperty("PriceInvetoryMode")
		public String getPriceInvetoryMode()
		{
			return mPriceInvetoryMode;
		}

		@JsonProperty("PriceInvetoryMode")
		public void setPriceInvetoryMode( String priceInvetoryMode )
		{
			mPriceInvetoryMode = priceInvetoryMode;
		}

		@JsonProperty("PriceOfferInfo")
		public OfferInfo getPriceOfferInfo()
		{
			return mPriceOfferInfo;
		}

		@JsonProperty("PriceOfferInfo")
		public void setPriceOfferInfo( OfferInfo priceOfferInfo )
		{
			mPriceOfferInfo = priceOfferInfo;
		}

		@JsonProperty("PricePPUInfo")
		public PPUInfo getPricePPUInfo()
		{
			return mPricePPUInfo;
		}

		@JsonProperty("PricePPUInfo")
		public void setPricePPUInfo( PPUInfo pricePPUInfo )
		{
			mPricePPUInfo = pricePPUInfo;
		}

		@JsonProperty("PriceSavvyPriceDeltaPercent")
		public Integer getPriceSavvyPriceDeltaPercent()
		{
			return mPriceSavvyPriceDeltaPercent;
		}

		@JsonProperty("PriceSavvyPriceDeltaPercent")
		public void setPriceSavvyPriceDeltaPercent( Integer priceSavvyPriceDeltaPercent )
		{
			mPriceSavvyPriceDeltaPercent = priceSavvyPriceDeltaPercent;
		}
	}

	/**
	 * Offer details nested in a price entry. Every field is an object type, so each one reads as
	 * null when its key is absent.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OfferInfo
	{
		@JsonProperty("OfferType")
		private String mOfferType;

		/**
		 * Kept as the raw JSON string; no date parsing happens in this class, so any format check
		 * is left to whoever reads it.
		 */
		@JsonProperty("OfferExpiration")
		private String mOfferExpiration;

		@JsonProperty("OfferBundleID")
		private String mOfferBundleID;

		/**
		 * Boxed Float, unlike the primitive PriceValue: a missing old price stays null rather than
		 * 0.0.
		 */
		@JsonProperty("OfferOldPrice")
		private Float mOfferOldPrice;

		@JsonProperty("OfferText")
		private String mOfferText;

		public OfferInfo()
		{
		}

		@JsonProperty("OfferType")
		public String getOfferType()
		{
			return mOfferType;
		}

		@JsonProperty("OfferType")
		public void setOfferType( String offerType )
		{
			mOfferType = offerType;
		}

		@JsonProperty("OfferExpiration")
		public String getOfferExpiration()
		{
			return mOfferExpiration;
		}

		@JsonProperty("OfferExpiration")
		public void setOfferExpiration( String offerExpiration )
		{
			mOfferExpiration = offerExpiration;
		}

		@JsonProperty("OfferBundleID")
		public String getOfferBundleID()
		{
			return mOfferBundleID;
		}

		@JsonProperty("OfferBundleID")
		public void setOfferBundleID( String offerBundleID )
		{
			mOfferBundleID = offerBundleID;
		}

		@JsonProperty("OfferOldPrice")
		public Float getOfferOldPrice()
		{
			return mOfferOldPrice;
		}

		@JsonProperty("OfferOldPrice")
		public void setOfferOldPrice( Float offerOldPrice )
		{
			mOfferOldPrice = offerOldPrice;
		}

		@JsonProperty("OfferText")
		public String getOfferText()
		{
			return mOfferText;
		}

		@JsonProperty("OfferText")
		public void setOfferText( String offerText )
		{
			mOfferText = offerText;
		}
	}

	/**
	 * Price-per-unit details: a unit string plus float values before and after an offer.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class PPUInfo
	{
		@JsonProperty("PPUUnit")
		private String mPPUUnit;

		/**
		 * Primitive floats: if either "PPUBeforeOffer" or "PPUAfterOffer" is absent, it reads as
		 * 0.0, which cannot be told apart from a real zero.
		 */
		@JsonProperty("PPUBeforeOffer")
		private float mPPUBeforeOffer;

		@JsonProperty("PPUAfterOffer")
		private float mPPUAfterOffer;

		public PPUInfo()
		{
		}

		@JsonProperty("PPUUnit")
		public String getPPUUnit()
		{
			return mPPUUnit;
		}

		@JsonProperty("PPUUnit")
		public void setPPUUnit( String PPUUnit )
		{
			mPPUUnit = PPUUnit;
		}

		@JsonProperty("PPUBeforeOffer")
		public float getPPUBeforeOffer()
		{
			return mPPUBeforeOffer;
		}

		@JsonProperty("PPUBeforeOffer")
		public void setPPUBeforeOffer( float PPUBeforeOffer )
		{
			mPPUBeforeOffer = PPUBeforeOffer;
		}

		@JsonProperty("PPUAfterOffer")
		public float getPPUAfterOffer()
		{
			return mPPUAfterOffer;
		}

		@JsonProperty("PPUAfterOffer")
		public void setPPUAfterOffer( float PPUAfterOffer )
		{
			mPPUAfterOffer = PPUAfterOffer;
		}
	}
}
