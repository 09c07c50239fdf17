package com.jalneren.mysuperlist.switchliststore;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.custom.CustomTypefaceSpan;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList.PiggyInfo.SwitchInfo.SwitchOptions;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

import java.util.List;

public class SwitchStoreAdapter extends ArrayAdapter<SwitchOptions> implements Reference {
	public static final String TAG = SwitchStoreAdapter.class.getSimpleName();

	private ImageView mStoreImage;
	private TextView mPrice;
	private TextView mSwitchOrOrder;
	private View mView;
	private MslDatabaseHelper mslDatabaseHelper;

	public SwitchStoreAdapter(Context context, int textViewResourceId, List<SwitchOptions> switchOptionList, MslDatabaseHelper mslDatabaseHelper) {
		super(context, textViewResourceId, switchOptionList);
		this.mslDatabaseHelper = mslDatabaseHelper;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call and convertView is never reused. The view fields
		// therefore always refer to the latest row, so setReference must run right after this
		// inflate.
		mView = inflater.inflate(R.layout.switch_store_item, null);

		/* find the references in the newly inflated item view */
		setReference();

		final SwitchOptions currentItemOption = getItem(position);

		/* contains the storeId property from the store in the list */
		final int currentItemStoreId = currentItemOption.getStoreId();

		/* contains the storeTotal property from the store within the list*/
		final String storeTotal = currentItemOption.getStoreTotal();

		/* contains the savings value from the store within the list */
		final String currentItemSavingsStr = currentItemOption.getSavings();

		MslGlobals.loadLogo(mslDatabaseHelper, currentItemStoreId, mStoreImage);
		mPrice.setText(currentItemOption.getStoreTotal());

		/* Get the active list */
		final MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();
		int switchOrOrderColorRedId = R.color.light_black;
		// The layout's own text is the default label, kept for other stores without usable
		// savings.
		String switchOrOrderText = (String) mSwitchOrOrder.getText();
		Typeface priceFontTypeface = Font.roboto_light();
		Typeface switchOrOrderFontTypeface = Font.roboto_light();

		/* The list's current store offers ordering online; other stores keep the default Switch text unless they show savings */
		if (list.getStoreId() == currentItemStoreId) {
			priceFontTypeface = Font.roboto_medium();
			switchOrOrderFontTypeface = Font.roboto_medium();
			switchOrOrderText = AndroidUtils.getString(R.string.order_online);
		} else {
			/* if the savings value and the store total both contain digits, show the styled savvy switch text */
			   boolean switchOrOrder = JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(currentItemSavingsStr)
					   && currentItemSavingsStr.matches(".*\\d.*")
					   && storeTotal.matches(".*\\d.*");
			if (switchOrOrder) {
				switchOrOrderColorRedId = R.color.light_black;
				// A null typeface marks that the styled text is already set. The block below then
				// leaves it alone instead of overwriting it with switchOrOrderText.
				switchOrOrderFontTypeface = null;
				setSavvySwitchSpannableCharSequence(currentItemSavingsStr);
			}
		}

		/* set color */
		mSwitchOrOrder.setTextColor(AndroidUtils.getColor(switchOrOrderColorRedId));

		/* If a typeface is set then set the text and font */
		if (switchOrOrderFontTypeface != null) {
			mSwitchOrOrder.setText(switchOrOrderText);
			mSwitchOrOrder.setTypeface(switchOrOrderFontTypeface);
		}

		/* set the price Typeface*/
		mPrice.setTypeface(priceFontTypeface);

		/* return the item for the view appliance */
		return mView;
	}

	@Override
	public void setReference() {
		mStoreImage = (ImageView) mView.findViewById(R.id.switch_store_item_store_iv);
		mPrice = (TextView) mView.findViewById(R.id.switch_store_item_total_tv);
		mSwitchOrOrder = (TextView) mView.findViewById(R.id.switch_store_item_switch_tv);
	}

	private void setSavvySwitchSpannableCharSequence(String currentItemSavingsStr) {
		SpannableStringBuilder savvySwitchSpannableBuilder = new SpannableStringBuilder(AndroidUtils.getString(R.string.switch_store_savvy_switch_prefix));
		// This splits the prefix from the savings. With a 12-character prefix and savings "3.40",
		// 0 to 12 is set light and 12 to 16 is set medium.
		int prefixEndIndex = savvySwitchSpannableBuilder.length();
		savvySwitchSpannableBuilder.append(currentItemSavingsStr);
		savvySwitchSpannableBuilder.setSpan(new CustomTypefaceSpan("", Font.roboto_light()), 0, prefixEndIndex, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
		// EXCLUSIVE_INCLUSIVE lets text added at the end pick up the medium face, while the
		// boundary belongs to the savings span.
		savvySwitchSpannableBuilder.setSpan(new CustomTypefaceSpan("", Font.roboto_medium()), prefixEndIndex, savvySwitchSpannableBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
		mSwitchOrOrder.setText(savvySwitchSpannableBuilder);
	}
}
