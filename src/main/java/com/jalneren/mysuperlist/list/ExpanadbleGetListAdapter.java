/*
 * Shows the active shopping list as an expandable list, with one group per department and an
 * "EndOfShopping" sentinel group rendered last as an end-of-list footer. Each department group has
 * exactly one child view, which lays out all of that department's items as a two-column grid built
 * from GridListAdapter views. Group names and their item lists live in two collections that are
 * shared with the caller. onItemUpdate rebuilds them from a server response and then update
 * refills them in place. Group titles and the adapter's emptiness test read
 * MslGlobals.ActiveListCache directly rather than the adapter's own collections.
 */
package com.jalneren.mysuperlist.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetList;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpanadbleGetListAdapter extends BaseExpandableListAdapter {
	public static final String TAG = "ExpanadbleGetListAdapter";
	// ///////////////////////
	// ///////members
	private FragmentActivity mActivity;
	/**
	 * Group keys in display order. This is the list object the constructor receives, not a copy,
	 * so update's clear and refill is visible to whoever passed it in.
	 */
	private List<String> mGroups;
	/**
	 * Maps each group name to its items. If two departments share a name, the later put replaces
	 * the earlier one, and both groups then show the same items.
	 */
	private HashMap<String, List<DepartmentGetListItem>> mChildren;

	private Typeface mMuseo;
	/**
	 * Number of item views placed side by side in each grid row built by getChildView.
	 */
	private static final int NUM_OF_PRODUCT = 2;

	// ////////////////////////////
	// ////////// c'tor

	public ExpanadbleGetListAdapter(FragmentActivity act,
			List<String> departmentList,
			HashMap<String, List<DepartmentGetListItem>> children) {
		mActivity = act;
		mGroups = departmentList;
		mChildren = children;
	}

	// ///////////////////////////////////////
	// /// update
	private void update(List<String> departmentList,
			HashMap<String, List<DepartmentGetListItem>> children) {
		// Both collections are emptied before refilling, so departments missing from the new data
		// disappear rather than lingering.
		mGroups.clear();
		mChildren.clear();

		for (int i = 0; i < departmentList.size(); i++) {
			mGroups.add(departmentList.get(i));
		}
		// The sentinel goes after every department so it is always the last group. Here it is
		// appended whatever the online mode, unlike the fragment's initial setup.
		mGroups.add("EndOfShopping");
		for (String s : children.keySet()) {
			mChildren.put(s, children.get(s));
		}
		// Notified only after both collections are refilled, so the list never redraws against a
		// group name that has no matching map entry yet.
		this.notifyDataSetChanged();

		if (mGroups.isEmpty()) {
			Intent intent = MslIntentGenerator.Generate(mActivity,
					HubActivity.class);
			mActivity.startActivity(intent);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Returns the whole item list for the group rather than one item, which matches the single
		// child per group.
		String strdepartmentListName = mGroups.get(groupPosition);
		return mChildren.get(strdepartmentListName);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group, because that one child view holds the entire grid of the group's
		// items.
		return 1;// always retun 1, since we need to show all items anyway.
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The recycled convertView is ignored and a fresh layout is inflated, so grid_list_root
		// starts with no rows on every call.
		convertView = inflater.inflate(R.layout.grid_list, parent, false);

		LinearLayout row, rootLL;
		rootLL = (LinearLayout) convertView
				.findViewById(R.id.grid_list_root);
		row = new LinearLayout(mActivity);
		row.setGravity(Gravity.CENTER);
		row.setOrientation(LinearLayout.HORIZONTAL);

		List<DepartmentGetListItem> departmentList = mChildren
				.get(mGroups.get(groupPosition));
		// The sentinel group, or any name missing from the map, yields null here. Substituting an
		// empty list produces a child with no rows.
		if (departmentList == null) {
			departmentList = new ArrayList<DepartmentGetListItem>();
		}

		// GridListAdapter serves only as a factory for item views; it is never attached to a list
		// of its own.
		GridListAdapter adapter = new GridListAdapter(mActivity,
				0, departmentList, mGroups.get(groupPosition),
				groupPosition);
		View childView;
		for (int i = 0; i < adapter.getCount(); i++) {
			childView = adapter.getView(i, null, null);
			// A new row starts at every even index. For example, 5 items start rows at i=0, 2 and
			// 4, giving rows of 2, 2 and 1 items.
			if (i % NUM_OF_PRODUCT == 0) {
				row = new LinearLayout(mActivity);
				row.setOrientation(LinearLayout.HORIZONTAL);
				rootLL.addView(row);
			}
			row.addView(childView);
		}

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition).toString();
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isEmpty() {
		// Emptiness is judged from the global active list, not from mGroups, which always holds at
		// least the sentinel. The ExpandableListView uses this to decide when to show the empty
		// view the fragment sets.
		MslCommandResponseGetList list = MslGlobals.ActiveListCache.getList();
		return list == null || list.getItemsCount() == 0
				|| list.getDepartmentsCount() == 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMuseo = Typeface.createFromAsset(mActivity.getAssets(),
				"fonts/museo_s.OTF");
		// The sentinel group gets the end-of-list layout, with no title and no expansion.
		if (mGroups.get(groupPosition).equals("EndOfShopping")) {
			convertView = inflater.inflate(R.layout.end_of_list, parent, false);
		} else {
			final ExpandableListView eLV = (ExpandableListView) parent;
			// Each department group is expanded as soon as it is drawn, so its items show without
			// the user tapping the header.
			eLV.expandGroup(groupPosition);
			convertView = inflater.inflate(R.layout.get_list, parent, false);

			TextView departmentTitleTv = (TextView) convertView
					.findViewById(R.id.get_list_tv);
			// The count is read from the cached department at the same position. This relies on
			// the adapter's group order matching the cache's department order.
			departmentTitleTv.setText(AndroidUtils.getString(
					R.string.list_department_title_and_count,
					mGroups.get(groupPosition),
					MslGlobals.ActiveListCache.getList().getDepartments()
							.get(groupPosition).getItems().size()));
			departmentTitleTv.setTypeface(mMuseo);

			departmentTitleTv.setTypeface(Font.museo_300());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MslLogger.d(TAG, v.toString());
				}
			});
		}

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

	/**
	 * Builds a fresh name list and map from the response. A null response or one with no
	 * departments still reaches update, which leaves only the sentinel group.
	 */
	public void onItemUpdate(MslCommandResponseGetList list) {
		final HashMap<String, List<DepartmentGetListItem>> children = new HashMap<String, List<DepartmentGetListItem>>();
		final ArrayList<String> departmentList = new ArrayList<String>();
		final List<DepartmentGetList> listOfDepartments = list != null ? list
				.getDepartments() : null;
		if (JavaUtils.isNotNullNotEmpty(listOfDepartments)) {
			DepartmentGetList department;
			List<DepartmentGetListItem> dep;
			String name;
			for (int i = 0, numOfDepartments = listOfDepartments.size(); i < numOfDepartments; i++) {
				department = listOfDepartments.get(i);
				name = department.getName();
				departmentList.add(name);
				dep = department.getItems();
				children.put(name, dep);
			}
		}
		update(departmentList, children);
	}
}
