/*
 * Shows a list of tab title strings as rows, inflating a product_page_tab layout for each one.
 * Each row shows its title and, when clicked, passes its position to the static
 * ProductPageFragment.updateTab. The last row hides its divider line. A row's status line gets the
 * highlight color only when its position equals the static ProductPageFragment.sTabLine.
 */
package com.jalneren.mysuperlist.productpage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.List;

/**
 * Builds the tab row views. Clicking a row selects that position through
 * ProductPageFragment.updateTab.
 */
public class TabsAdapter extends ArrayAdapter<String> {

	private Context mContext;
	private List<String> mTabs;
	/**
	 * These view fields are overwritten on every getView call and hold only the most recently
	 * built row.
	 */
	private View mView;
	private TextView mTabText;
	private LinearLayout mRoot;
	private FrameLayout mHorizontalLine;
	private FrameLayout mStatusLine;

	public TabsAdapter(Context iContext, int iTextViewResourceId,
			List<String> iObjects) {
		super(iContext, iTextViewResourceId, iObjects);
		mContext = iContext;
		mTabs = iObjects;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so every call inflates a new row.
		mView = inflater.inflate(R.layout.product_page_tab, null);
		mRoot = (LinearLayout) mView.findViewById(R.id.product_page_tab_root);
		mTabText = (TextView) mView.findViewById(R.id.product_page_tab_tv);
		mHorizontalLine = (FrameLayout) mView
				.findViewById(R.id.product_page_tab_line_fl);
		mStatusLine = (FrameLayout) mView
				.findViewById(R.id.product_page_tab_status_line_fl);

		mTabText.setText(mTabs.get(position));
		mTabText.setTypeface(Font.roboto_black());
		mRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProductPageFragment.updateTab(position);
			}
		});
		// getCount is the list size; with three tabs only row 2 hides its divider.
		if (position == this.getCount() - 1) {
			mHorizontalLine.setVisibility(View.INVISIBLE);
		}
		// Every row except the one at sTabLine gets the other color; if sTabLine matches no
		// position, no row is highlighted.
		if (ProductPageFragment.sTabLine == position) {
			mStatusLine.setBackgroundColor(Color.parseColor("#35b4e2"));
		} else {
			mStatusLine.setBackgroundColor(Color.parseColor("#d3d3d3"));
		}

		return mView;
	}
}
