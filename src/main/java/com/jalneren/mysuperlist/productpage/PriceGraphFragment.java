/*
 * Shows a product's highest, average and today's price strings, taken from the PriceGraph stored
 * in the fragment arguments, plus a title message that compares today's price with the average.
 * onCreateView finds the views and fills the values, then calls average(). average() turns both
 * price strings into floats with GetPriceValueFromPrice and works out a percentage difference. It
 * then picks a message and color, tints today's value and label, and highlights the percentage in
 * the title. average() uses mToday, mTodayLabel and mTitleMsg, so it must run only after
 * onCreateView has found all three.
 */
package com.jalneren.mysuperlist.productpage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.entities.data.PriceGraph;
import com.jalneren.mysuperlist.utils.activity.Font;

public class PriceGraphFragment extends MslBaseFragment {

	private TextView mToday, mTodayLabel, mTitleMsg;

	/**
	 * Stores the graph under "priceGraph", the key getPriceGraph reads back.
	 */
	public static PriceGraphFragment newInstance(PriceGraph iPriceGraph) {
		PriceGraphFragment f = new PriceGraphFragment();

		Bundle args = new Bundle();
		args.putParcelable("priceGraph", iPriceGraph);
		f.setArguments(args);

		return f;
	}

	public PriceGraph getPriceGraph() {
		return getArguments().getParcelable("priceGraph");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.price_graph, null);
		TextView title = (TextView) rootView
				.findViewById(R.id.price_graph_title_tv);
		TextView highest = (TextView) rootView
				.findViewById(R.id.price_graph_highest_tv_value);
		TextView average = (TextView) rootView
				.findViewById(R.id.price_graph_average_tv_value);
		mToday = (TextView) rootView
				.findViewById(R.id.price_graph_today_tv_value);
		mTodayLabel = (TextView) rootView
				.findViewById(R.id.price_graph_today_tv_label);
		title.setTypeface(Font.roboto_black());
		highest.setTypeface(Font.roboto_black());
		average.setTypeface(Font.roboto_black());
		mToday.setTypeface(Font.roboto_black());

		PriceGraph pg = getPriceGraph();
		// With no graph the value fields keep their layout text; average() still runs and ends in
		// its catch block when it dereferences the null graph.
		if (pg != null) {
			highest.setText(pg.getHighest());
			average.setText(pg.getAverage());
			mToday.setText(pg.getToday());
		}

		// Must be found before average() runs, because average() writes the message into it.
		mTitleMsg = (TextView) rootView
				.findViewById(R.id.price_graph_title_msg_tv);

		average();

		return rootView;
	}

	/**
	 * Returns 0 when the input is null, when parsing fails, or when text other than the currency
	 * marker remains, because every exception is swallowed. Text with the secondary currency
	 * marker counts in hundredths: "250" plus that marker gives 250 / 100 = 2.5.
	 */
	private float GetPriceValueFromPrice(String iPriceValue) {
		float res = 0;
		try {
			String primary = AndroidUtils
					.getString(R.string.currency_primary);
			String secondary = AndroidUtils
					.getString(R.string.currency_secondary);
			// The contains test looks at the lowercased input, but the replace works on the input
			// as given.
			if (iPriceValue.toLowerCase().contains(secondary)) {
				res = Float.parseFloat(iPriceValue
						.replace(secondary, "")) / 100;
			} else {
				res = Float.parseFloat(iPriceValue
						.replace(primary, ""));
			}
		} catch (Exception e) {}
		return res;
	}

	private void average() {
		PriceGraph pg = getPriceGraph();
		try {
			float today = GetPriceValueFromPrice(pg.getToday());
			float average = GetPriceValueFromPrice(pg.getAverage());
			// Percentage of today relative to the average, minus 100. Today 9 and average 10 give
			// about -10, a below-average message for 10; today 12 and average 10 give 20, an
			// above-average message.
			double resDouble = 100 * (today / average) - 100;
			// Equal prices give 0, which leaves the title message and the colors as inflated.
			if (resDouble != 0) {
				// Math.round gives a long; its absolute value is cast to int for the message and
				// for the search below.
				int roundedPercent = (int) Math.abs(Math.round(resDouble));
				String priceTitleMsgStr = "";
				int color;
				if (resDouble < 0) {
					priceTitleMsgStr = AndroidUtils.getString(R.string.price_msg_below_average,roundedPercent);
					color = Color.parseColor("#74c900");
					mToday.setTextColor(color);
					mTodayLabel.setTextColor(color);
				} else {
					priceTitleMsgStr = AndroidUtils.getString(R.string.price_msg_above_average                                                                                                                                         ,roundedPercent);
					color = Color.parseColor("#cc2626");
					mToday.setTextColor(color);
					mTodayLabel.setTextColor(color);
				}
				// The '#' in the message marks where the highlighted percentage ends
				int startIndex = priceTitleMsgStr.indexOf(Integer
						.toString(roundedPercent));
				int endIndex = priceTitleMsgStr.indexOf('#');
				SpannableString priceTitleMsgSpannableString = new SpannableString(
						priceTitleMsgStr.replace('#', ' '));
				priceTitleMsgSpannableString.setSpan(new ForegroundColorSpan(
						color), startIndex, endIndex, 0);
				mTitleMsg.setText(priceTitleMsgSpannableString);
				mTitleMsg.setMovementMethod(LinkMovementMethod.getInstance());
			}
		} catch (Exception e) {
			// On any failure the title keeps its inflated text and the failure is only sent to the
			// remote logger.
			MslLogger.getInstance().logRemoteException(e);
		}
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return null;
	}
}
