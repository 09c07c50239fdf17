/*
 * Feeds an ExpandableListView with one group of sort options, given as label strings, and turns a
 * tap on an option into a sorted shelf request. The selected index lives in the IShelfManager: the
 * group row shows the label at that index, and the matching child shows a tick. On a tap, the
 * manager's selected-text buffer is first trimmed so it ends with exactly one sort-by label. The
 * position is then mapped to a sort type, the manager is updated and the request is run, and the
 * option's label is appended before the group collapses.
 */
package com.jalneren.mysuperlist.shelves.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.shelves.IShelfManager;
import com.jalneren.mysuperlist.shelves.ShelfFragment;

import java.util.ArrayList;

public class ExpandableSortAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private String mSortGroup;
	private ArrayList<String> mSortChildren;
	/**
	 * These are the child positions the click switch handles. Each assumes the option list holds
	 * that option at that index; a position outside 0 to 4 does nothing.
	 */
	public static final int RELEVANCE = 0;
	private static final int PRICE = 1;
	private static final int PPU = 2;
	private static final int POPULARITY = 3;
	private static final int AZ = 4;
	private IShelfManager mShelfManager;
	private Typeface mRoboto;

	public ExpandableSortAdapter(Context context,
			IShelfManager shelfManager,
			String ListFilterHeadLine,
			ArrayList<String> list
			) {
		mContext = context;
		mShelfManager = shelfManager;
		mSortGroup = ListFilterHeadLine;
		mSortChildren = list;
		// The font is loaded once per adapter from the assets and applied to every row.
		mRoboto = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/roboto_regular.ttf");

	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mSortChildren.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {


		LayoutInflater infalInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = infalInflater.inflate(R.layout.shelves_filter_sort_childe,
				null);

		final TextView childeText = (TextView) convertView
				.findViewById(R.id.shlevs_filter_sort_childe_tv);

		ImageView isSelected = (ImageView) convertView
				.findViewById(R.id.shelf_tick_iv);
		childeText.setTypeface(mRoboto);
		childeText.setText(mSortChildren.get(childPosition));

		// The tick is only ever made visible; other rows keep the visibility set in the freshly
		// inflated layout.
		if (mShelfManager.getSelectedSort() == childPosition)
			isSelected.setVisibility(View.VISIBLE);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                String sortByType;
                int sortByTypeRepresentationResId;
				// This runs before the switch, so a position that hits the default branch has
				// still normalised the buffer.
				makeSureWeGotSingleBySubString();
				switch (childPosition) {
				case RELEVANCE:
                    // sortByType is the value sent to the manager; the resource id supplies the
                    // label appended to the shown text.
                    sortByType = "Relevance";
                    sortByTypeRepresentationResId = R.string.shelf_sort_by_relevance;
					break;
				case PRICE:
					sortByType = "Price";
                    sortByTypeRepresentationResId = R.string.shelf_sort_by_price;
					break;
				case PPU:
					sortByType = "PPU";
                    sortByTypeRepresentationResId = R.string.shelf_sort_by_price_per_unit;
					break;
				case POPULARITY:
					sortByType = "Popularity";
                    sortByTypeRepresentationResId = R.string.shelf_sort_by_popularity;
					break;
				case AZ:
					sortByType = "AZ";
                    sortByTypeRepresentationResId = R.string.shelf_sort_by_a_to_z;
					break;
				default:
					return;
				}

                // The index is stored and the params are set before the request is executed; the
                // label is appended only after executeShelfRequest has been called.
                mShelfManager.setSelectedSort(childPosition);
                    mShelfManager.updateShelfSortParams(sortByType,
                                                        MslGlobals.ActiveListCache.getStoreId() );
                                            mShelfManager.executeShelfRequest(ShelfFragment.EShelfMode.SORT,
                                                                              true);
                    // For example, a buffer "A" becomes "A <sort-by label>" after the trim step,
                    // and then has the chosen option's label appended directly after it.
                    mShelfManager.getSelectedSortText().append(AndroidUtils.getString(sortByTypeRepresentationResId));
				((ExpandableListView) parent).collapseGroup(groupPosition);
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mSortChildren.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mSortGroup;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		LayoutInflater infalInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = infalInflater.inflate(R.layout.shelves_filter_sort_group,
				null);

		ImageView indicator = (ImageView) convertView
				.findViewById(R.id.shelves_filter_sort_indicator);

		if (isExpanded)
			indicator.setImageResource(R.drawable.filter_close);
		else
			indicator.setImageResource(R.drawable.filter_open);

		TextView filterGroupTitle = (TextView) convertView
				.findViewById(R.id.shelves_filter_sort_group_tv);
		TextView relevanveTitle = (TextView) convertView
				.findViewById(R.id.shelves_filter_sort_group_sub_tv);
		filterGroupTitle.setTypeface(mRoboto);
		relevanveTitle.setTypeface(mRoboto);

        // Assumes getSelectedSort is a valid index into the option list; otherwise get throws.
        relevanveTitle.setText(mSortChildren.get(mShelfManager.getSelectedSort()));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	// sort by just 1 field: trim everything after the "sort by" text, or append it if missing
	private void makeSureWeGotSingleBySubString() {
        // Keeps the buffer ending in exactly one sort-by label. If the label is present,
        // everything after it, meaning the old option label, is cut off. If it is absent, the
        // label is appended, preceded by a space when the buffer already holds filter names.
        String sortByStr = AndroidUtils.getString(R.string.shelf_sort_by);
        StringBuffer sSelected = mShelfManager.getSelectedSortText();
        int atSortByStrIdx = sSelected.indexOf(sortByStr);

        if (-1 != atSortByStrIdx) {
            sSelected.delete(
                    atSortByStrIdx +
                    sortByStr.length(),
                    sSelected.length());
        } // if
        else {
            if (sSelected.length() > 0) {
                sSelected.append(" ");
            }
            sSelected.append(sortByStr);
        } // if
	}

}
