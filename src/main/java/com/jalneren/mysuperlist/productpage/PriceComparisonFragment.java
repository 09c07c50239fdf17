/*
 * Builds the per-store price comparison for a product, plus an optional price graph. newInstance
 * reorders the list with sortAndTweakPriceComparisonList before storing it in the arguments, so
 * the stored list is already in display order. updateFieldsFromArgs copies the arguments into
 * fields. onCreateView reads only those fields, so no rows or graph render unless
 * updateFieldsFromArgs has run first. Each row shows the store logo and the price, marked "* "
 * when the product is not in stock. It also shows any offer text and expiry, strikes through the
 * price for price discounts, and highlights the active list's store.
 */
package com.jalneren.mysuperlist.productpage;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.entities.data.OfferInfo;
import com.jalneren.mysuperlist.rest.entities.data.PPUInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceComparison;
import com.jalneren.mysuperlist.rest.entities.data.PriceGraph;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfoComparison;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PriceComparisonFragment extends MslBaseFragment {

	public static final String ARGUMENT_PRICE_COMAPRISON_LIST = "priceComparison";
	public static final String ARGUMENT_PRICE_GRAPH = "priceGraph";

	private ArrayList<PriceComparison> mPriceComparisonList;
	private PriceGraph mPriceGraph;
	private Typeface mRobotoRegular;
	private Typeface mMuseoMedium;

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return null;
	}

	public static PriceComparisonFragment newInstance(ArrayList<PriceComparison> priceComparisons, PriceGraph priceGraph) {
		PriceComparisonFragment fragment = new PriceComparisonFragment();
		
		// Sorting happens once, here. The list passed in is read but not reordered. Its elements
		// may gain a price info or PPUInfo object in the process.
		priceComparisons = sortAndTweakPriceComparisonList(priceComparisons);

		Bundle args = new Bundle();
		args.putParcelableArrayList(ARGUMENT_PRICE_COMAPRISON_LIST, priceComparisons);
		args.putParcelable(ARGUMENT_PRICE_GRAPH, priceGraph);
		fragment.setArguments(args);

		return fragment;
	}
	
	/**
	 * Splits the stores into those with a positive price-per-unit after offer and the rest,
	 * filling in missing price info along the way. It adds a placeholder row for the current store
	 * if that store is absent, sorts each group and returns the first group followed by the
	 * second.
	 */
	private static ArrayList<PriceComparison> sortAndTweakPriceComparisonList(ArrayList<PriceComparison> priceComparisons)
	{
		ArrayList<PriceComparison> finalResult = new ArrayList<PriceComparison>();
		
		ArrayList<PriceComparison> havePPUAfterOffer = new ArrayList<PriceComparison>();
		ArrayList<PriceComparison> dontHavePPUAfterOffer = new ArrayList<PriceComparison>();
		
		int currentStoreID = MslGlobals.ActiveListCache.getStoreId();
		boolean hasCurrentStore = false;
		for (PriceComparison pc : priceComparisons)
		{
			if (pc.getStoreId() == currentStoreID)
			{
				hasCurrentStore = true;
			}
			
			// A missing price info is replaced by one marked NOT_AVAILABLE. The sort and
			// onCreateView can then call getPriceInfo without null checks, and the row later gets
			// the "* " prefix.
			if (pc.getPriceInfo() == null)
			{
				PriceInfoComparison pic = new PriceInfoComparison();
				pic.setInventoryMode(Product.EInventoryMode.NOT_AVAILABLE.getName());
				
				pc.setPriceInfo(pic);
			}
			
			// Guarantees a PPUInfo object so the partition test and the comparator below can read
			// getPPUAfterOfferValue.
			if (pc.getPriceInfo().getPPUInfo() == null)
			{
				pc.getPriceInfo().setPPUInfo(new PPUInfo());
			}
		
			
			// Only a strictly positive value counts. For example, 1.5 goes to the first group, and
			// 0 goes to the second.
			if (pc.getPriceInfo().getPPUInfo().getPPUAfterOfferValue() > 0)
			{
				havePPUAfterOffer.add(pc);
			}
			else
			{
				dontHavePPUAfterOffer.add(pc);
			}
		}
		
		// Makes sure the user's current store always has a row. The placeholder has a PPU of 0, so
		// it belongs in the second group.
		if (hasCurrentStore == false)
		{
			// create fake result if current store doesn't exists
			PriceComparison pc =  generateCurrentStorePriceComparison();
			dontHavePPUAfterOffer.add(pc);
		}
		
		/// sort them
		
		Collections.sort(havePPUAfterOffer, new Comparator<PriceComparison>() 
			    {
					public int compare(PriceComparison lhs, PriceComparison rhs) 
					{
				    	// Sorts ascending by PPU after offer, and breaks ties by ascending price
				    	// value. For example, PPUs 2.0 and 1.5 order as 1.5 then 2.0. Two stores
				    	// at PPU 1.5 with prices 3.0 and 2.5 order as 2.5 then 3.0.
				    	float diff = lhs.getPriceInfo().getPPUInfo().getPPUAfterOfferValue() - rhs.getPriceInfo().getPPUInfo().getPPUAfterOfferValue();
				    	
				    	int result = 0;
				    	if (diff == 0)
				    	{
				    		diff = lhs.getPriceInfo().getPriceValue() - rhs.getPriceInfo().getPriceValue();
				    		
				    		if (diff == 0)
				    		{
				    			result = 0;
				    		}
				    		else if (diff > 0)
				    		{
				    			result = 1;
				    		}
				    		else
				    		{
				    			result = -1;
				    		}
				    	}
				    	else if (diff > 0)
				    	{
				    		result = 1;
				    	}
				    	else
				    	{
				    		result = -1;
				    	}
				    	
				    	return result;
					}
			    });
	
		
		
		Collections.sort(dontHavePPUAfterOffer, new Comparator<PriceComparison>() 
			    {
					public int compare(PriceComparison lhs, PriceComparison rhs) 
					{
				    	int result = 0;
				    	
				    	// Within the second group the current store sorts after every other store,
				    	// and the others sort by ascending store id. For example, ids 7, 3 and
				    	// current 5 end up as 3, 7, 5.
				    	if (lhs.getStoreId() == currentStoreID)
				    	{
				    		result = 1;
				    	}
				    	else if (rhs.getStoreId() == currentStoreID)
				    	{
				    		result = -1;
				    	}
				    	else
				    	{
					    	result = lhs.getStoreId() - rhs.getStoreId();
				    	}
				    	
				    	return result;
					}
			    });
		
		
		/// compose the final result
		
		for (PriceComparison pc : havePPUAfterOffer)
		{
			finalResult.add(pc);
		}
		
		for (PriceComparison pc : dontHavePPUAfterOffer)
		{
			finalResult.add(pc);
		}
		
	
		return finalResult;
	}
	
	/**
	 * The placeholder row has the current store's id and name, an empty price string, a price
	 * value of 0, a PPU after offer of 0 and NOT_AVAILABLE inventory. So it displays only "* " and
	 * turns on the limited-availability note.
	 */
	private static PriceComparison generateCurrentStorePriceComparison()
	{
		PriceComparison pc = new PriceComparison();
		pc.setStoreId(MslGlobals.ActiveListCache.getStoreId());
		pc.setStoreName(MslGlobals.ActiveListCache.getStore());
		
		PriceInfoComparison pic = new PriceInfoComparison();
		pic.setInventoryMode(Product.EInventoryMode.NOT_AVAILABLE.getName());
		pic.setPrice("");
		pic.setPriceValue(0);
		
		PPUInfo ppuInfo = new PPUInfo();
		ppuInfo.setPPUAfterOfferValue((float) 0.0);
		pic.setPPUInfo(ppuInfo);
		
		pc.setPriceInfo(pic);
		
		return pc;
	}

	/**
	 * Without arguments both fields stay as they were. If they were never set, onCreateView
	 * renders neither rows nor graph.
	 */
	protected void updateFieldsFromArgs() {
		Bundle args = getArguments();

		if (args != null) {
			mPriceComparisonList = args.getParcelableArrayList(ARGUMENT_PRICE_COMAPRISON_LIST);
			mPriceGraph = args.getParcelable(ARGUMENT_PRICE_GRAPH);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.price_comparison, null);

		FrameLayout graph = (FrameLayout) view.findViewById(R.id.price_comparition_graph);
		
		TextView limitedOnlineAvailabilityTv = (TextView) view.findViewById(R.id.price_comparison_limited_online_availability_tv);
		
		mRobotoRegular = Font.roboto_regular();
		mMuseoMedium = Font.museo_700();
		
		boolean showLimitedOnlineAvailabilityText = false;
		
		if (mPriceComparisonList != null) {
			LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.price_comparison_item_ll);

			for (PriceComparison pc : mPriceComparisonList) {
				// Inflating against the container gives the row proper layout params without
				// attaching it. It is added to itemLayout at the end of the loop.
				View item = inflater.inflate(R.layout.price_compirasion_item, container, false);
				LinearLayout root = (LinearLayout) item.findViewById(R.id.price_compirasion_item_root);
				int storeId = pc.getStoreId();

				// The highlight compares against the store id of the active list object, read
				// through ActiveListCache.getList().
				if (storeId == MslGlobals.ActiveListCache.getList().getStoreId()) {
					root.setBackgroundColor(Color.parseColor("#e2f6fa"));
				}

				ImageView imageView = (ImageView) item.findViewById(R.id.price_comparison_item_iv);
				TextView price = (TextView) item.findViewById(R.id.price_comparison_item_price_tv);
				TextView offer = (TextView) item.findViewById(R.id.price_comparison_item_offer_tv);
				TextView offerExpiration = (TextView) item.findViewById(R.id.price_comparison_item_offer_expiration_tv);

				price.setTypeface(mMuseoMedium);
				offer.setTypeface(mMuseoMedium);
				offerExpiration.setTypeface(mRobotoRegular);
				
				
				PriceInfoComparison priceInfoComparison = pc.getPriceInfo();
				OfferInfo offerInfo = priceInfoComparison.getOfferInfo();
				
				String priceText = "";
				
				// Any inventory mode other than IN_STOCK marks the price. For example, "2.00"
				// becomes "* 2.00", and a single such row is enough to reveal the footnote below.
				if (priceInfoComparison.getInventoryModeEnum() != Product.EInventoryMode.IN_STOCK)
				{
					priceText += "* ";
					showLimitedOnlineAvailabilityText = true;
				}
				priceText += priceInfoComparison.getPrice();
				price.setText(priceText);
				// The store logo is loaded through the hosting activity's database helper, so this
				// fragment must be attached to an MslBaseFragmentActivity at this point.
				MslBaseFragmentActivity mslBaseFragmentActivity = getMslBaseFragmentActivity();

				MslDatabaseHelper mslDatabaseHelper = mslBaseFragmentActivity.getHelper();
				MslGlobals.loadLogo(mslDatabaseHelper, storeId, imageView);

				// The offer text is set only when an offer exists. The expiry line is added only
				// when the offer carries an expiration value.
				if (offerInfo != null) {
					offer.setText(offerInfo.getOffer());

					if (offerInfo.getOfferExpiration() != null) {
						offerExpiration.setText(AndroidUtils.getString(R.string.product_offer_expiration_msg, offerInfo.getOfferExpiration()));
					}
				}

				// Only offers of type "PriceDiscount" strike through the displayed price.
				if (offerInfo != null && JavaUtils.equals(offerInfo.getType(), "PriceDiscount")) {
					price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}

				itemLayout.addView(item);
			}
		}
		
		// The footnote is shown once for the whole list. If no row was flagged, it keeps the
		// layout's initial visibility.
		if (showLimitedOnlineAvailabilityText == true)
		{
			limitedOnlineAvailabilityTv.setTypeface(mRobotoRegular);
			limitedOnlineAvailabilityTv.setVisibility(View.VISIBLE);
		}

		// The graph is optional. Like the nested fragment in NtFragment, it is created by hand and
		// its view is placed in the graph frame rather than added through a transaction.
		if (mPriceGraph != null) {
			PriceGraphFragment fragment = PriceGraphFragment.newInstance(mPriceGraph);
			fragment.setContextRef(inflater.getContext());
			View graphView = fragment.performManualCreateView(inflater, graph);
			graph.addView(graphView);
		}

		return view;
	}
}
