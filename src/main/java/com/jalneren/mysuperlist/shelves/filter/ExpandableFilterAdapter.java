/*
 * Feeds an ExpandableListView with filter sections as groups and their items as children, and
 * turns a tap on a child into a shelf request. Groups come from a list of Section objects, and
 * children come from a map keyed by each section's name; updateData replaces both together. A tap
 * toggles a ShelfFilterCondition in the list the IShelfManager returns and rewrites the manager's
 * selected-text buffer so the chosen filter names sit in front of any sort-by part. It then passes
 * the conditions and store id to the manager and runs the request. Expansion state is kept per
 * section key so it can be re-applied whenever a group row is rebuilt.
 */
package com.jalneren.mysuperlist.shelves.filter;

import android.content.Context;
import android.content.res.Resources;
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
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.entities.data.Section;
import com.jalneren.mysuperlist.rest.entities.data.SectionItem;
import com.jalneren.mysuperlist.shelves.IShelfManager;
import com.jalneren.mysuperlist.shelves.ShelfFilterCondition;
import com.jalneren.mysuperlist.shelves.ShelfFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ExpandableFilterAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<Section> mGroups;
    /**
     * Child lists are keyed by section name, not by section key, so getChild and getChildrenCount
     * throw if a group's name has no entry.
     */
    private HashMap<String, List<SectionItem>> mChildren;
    public static String sSelected;
    /**
     * Expanded flag per section key, written only by the expand and collapse callbacks; a key with
     * no entry counts as collapsed in getGroupView.
     */
    private HashMap<String, Boolean> mExpandedGroups = new HashMap<String, Boolean>();
    private IShelfManager mShelfManager;
    private Typeface mRoboto;

    public ExpandableFilterAdapter(Context context,
                                   IShelfManager shelfManager,
                                   List<Section> groups,
                                   HashMap<String, List<SectionItem>> children) {

        mContext = context;
        mShelfManager = shelfManager;
        mGroups = groups;
        mChildren = children;

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // mark as collapsed
        Section s = mGroups.get(groupPosition);
        mExpandedGroups.put(s.getKey(), false);

        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // mark as expanded
        Section s = mGroups.get(groupPosition);
        mExpandedGroups.put(s.getKey(), true);

        super.onGroupExpanded(groupPosition);
    }

    /**
     * Groups and children must be replaced as a matching pair, because children are looked up by
     * the new groups' names. Expansion flags survive the swap because they are keyed by section
     * key, not by position.
     */
    public void updateData(List<Section> groups, HashMap<String, List<SectionItem>> children) {
        mGroups = groups;
        mChildren = children;

        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(mGroups.get(groupPosition).getName()).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(
            final int groupPosition,
            final int childPosition,
            boolean isLastChild,
            View convertView,
            ViewGroup parent) {

        final String valueGroup = mGroups.get(groupPosition).getName();

        LayoutInflater infalInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so the listener below
        // always captures this call's positions.
        convertView = infalInflater.inflate(R.layout.shelves_filter_childe, null);

        TextView childeText = (TextView) convertView.findViewById(R.id.shlevs_filter_childe_tv);
        TextView childeCount = (TextView) convertView.findViewById(R.id.shlevs_filter_count_childe_tv);
        ImageView isSelected = (ImageView) convertView.findViewById(R.id.shlevs_filter_is_selcted_iv);
        ImageView icon = (ImageView) convertView.findViewById(R.id.shlevs_filter_price_icon_iv);
        childeText.setText(mChildren.get(valueGroup).get(childPosition).getName());
        childeCount.setText("(" + String.valueOf(mChildren.get(valueGroup)
                .get(childPosition).getProductCount() + ")"));

        // The tick comes from the item's own selected flag, not from the manager's condition list.
        if (mChildren.get(valueGroup).get(childPosition).isIsSelected()) {
            isSelected.setVisibility(View.VISIBLE);
        } else {
            isSelected.setVisibility(View.INVISIBLE);
        }

        //check if this product on special and if so show the 'on special' icon
        if (mChildren.get(valueGroup).get(childPosition).getName().equals("On Offer")) {
            // An icon is set only for these two item names; other rows keep the layout's default
            // image.
            icon.setImageResource(R.drawable.price_offers);
        } else if (mChildren.get(valueGroup).get(childPosition).getName().equals("Savvy Buys")) {
            icon.setImageResource(R.drawable.price_savvy);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the filter section of the clicked group
                Section sectionStored = mGroups.get(groupPosition);
                String filterSectionKey = sectionStored.getKey();

                // filter section item - will hold our current filter section item representative
                SectionItem filterSectionItem = null;

                // will hold either the section key, or the item's friendly name when the section has no key
                String filterSectionKeyOurRep = filterSectionKey;

                // A section with a blank key takes its item from its own item list and is
                // represented by the item's friendly name; a keyed section uses the child map. If
                // a blank-key section has no items, the item stays null and no condition is added.
                if (!JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(filterSectionKey)) {
                    List<SectionItem> filterItems = sectionStored.getItems();

                    if (JavaUtils.isNotNullNotEmpty(filterItems)) {
                        filterSectionItem = filterItems.get(childPosition);

                        filterSectionKeyOurRep = filterSectionItem.getFriendlyName();
                    } // if
                } else {
                    filterSectionItem = mChildren.get(valueGroup).get(childPosition);
                } // if

                // The removal and addition below are made on the list the manager returns, and
                // that same list is passed back through updateShelfFilterParams.
                ArrayList<ShelfFilterCondition> conditions = mShelfManager.getShelfFilterConditions();

                // clicking an already selected item deselects it
                boolean conditionRemoved = removeConditionIfExists(conditions, filterSectionItem);

                // A condition is added only when nothing was removed, so taps toggle: the first
                // tap adds the item and a second tap on the same name removes it.
                if (!conditionRemoved) {
                    if (null != filterSectionKeyOurRep &&
                        null != filterSectionItem) {
                        conditions.add(new ShelfFilterCondition(filterSectionKeyOurRep,
                                                                filterSectionItem));
                    } // if
                } // if

                // Edits are made in place on the buffer the manager returns, and the sort adapter
                // edits the buffer from the same getter. This local name hides the static
                // sSelected field.
                StringBuffer sSelected = mShelfManager.getSelectedSortText();
                ShelfFragment.EShelfMode shelfMode;
                
                if (!conditions.isEmpty()) {

                    // keep only the "sort by" part, dropping the previous filter text in front of it
                    String sortByStr = AndroidUtils.getString(R.string.shelf_sort_by);
                    // Cutting everything before the sort-by label drops the old filter names but
                    // keeps the chosen sort. Without the label, the whole buffer is cleared.
                    int atSortByStrIdx = sSelected.indexOf(sortByStr);
                    boolean sortByFound = false;

                    if (-1 != atSortByStrIdx) {
                        sortByFound = true;
                        sSelected.delete(0, atSortByStrIdx);
                    } // if
                    else {
                        sSelected.setLength(0); // clear any prev selected content

                    } // if


                    if (sortByFound &&
                        conditions.size() > 0) {
                        // The space separates the filter names from the kept sort-by part; with no
                        // sort-by part, the buffer ends up holding only the names.
                        sSelected.insert(0, " ");
                    } // if

                    // Each name is inserted at the front, so the names come out in reverse order.
                    // For example, conditions [A, B] over " <sort-by part>" give "A <sort-by
                    // part>" and then "B, A <sort-by part>".
                    boolean needDelimeter = false;

                    // prepend the names of all selected filters
                    for (ShelfFilterCondition c : conditions) {
                        SectionItem item = c.getSectionItem();

                        if (needDelimeter) {
                            sSelected.insert(0, ", ");
                        } // if

                        sSelected.insert(0,
                                         item.getName());

                        needDelimeter = true;
                    } // for

                    shelfMode = ShelfFragment.EShelfMode.FILTER;
                } else {
                    // With no conditions left, the text is cleared and the shelf falls back to the
                    // manager's initial mode instead of FILTER.
                    sSelected.setLength(0); // clear any prev selected content
                    shelfMode = mShelfManager.getInitialShelfMode();
                } // if

                // The params are updated before the request runs, so the request uses the new
                // conditions and the active list's store id.
                mShelfManager.updateShelfFilterParams(conditions, MslGlobals.ActiveListCache.getStoreId() );
                mShelfManager.executeShelfRequest(shelfMode, true);
            }
        });

        return convertView;
    }

    /**
     * Removes every condition whose item has the same name as sectionItem, not just the first, and
     * reports whether any were removed. A null list or item removes nothing. Matching is by name
     * alone, so equal names from different sections also match.
     */
    private boolean removeConditionIfExists(List<ShelfFilterCondition> conditions, SectionItem sectionItem) {
        boolean removed = false;

        if (null == conditions ||
            null == sectionItem) {
            return removed;
        } // if

        Iterator<ShelfFilterCondition> filterConditionIt = conditions.iterator();

        while (filterConditionIt.hasNext()) {
            ShelfFilterCondition filterCondition = filterConditionIt.next();

            if (filterCondition.getSectionItem().getName().equals(sectionItem.getName())) {
                // Removing through the iterator allows deletion while looping without a
                // ConcurrentModificationException.
                filterConditionIt.remove();
                removed = true;
            } // if
        } // while

        return removed;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(mGroups.get(groupPosition).getName()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        LayoutInflater infalInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = infalInflater.inflate(R.layout.shelves_filter_group, null);

        ImageView indicator = (ImageView) convertView
                .findViewById(R.id.shelves_filter_group_indicator);

        // The indicator image follows the list's current expanded state for this row.
        if (isExpanded)
            indicator.setImageResource(R.drawable.filter_close);
        else
            indicator.setImageResource(R.drawable.filter_open);

        TextView filterGroupTitle = (TextView) convertView.findViewById(R.id.shelves_filter_group_tv);
        TextView subTitle = (TextView) convertView.findViewById(R.id.shelves_filter_group_sub_tv);
        filterGroupTitle.setTypeface(mRoboto);
        subTitle.setTypeface(mRoboto);

        if(groupPosition < mGroups.size()) {
            Section filterSection = mGroups.get(groupPosition);

            filterGroupTitle.setText(filterSection.getName());
            StringBuilder sbSelected = new StringBuilder();
            StringBuilder sbAll = new StringBuilder();

            // Builds two comma-joined lists, one of selected names and one of all names. For
            // example, items A (selected), B and C (selected) give "A, C" and "A, B, C".
            for (SectionItem sectionItem : filterSection.getItems()) {
                if (sectionItem.isIsSelected()) {
                    // if there's more than 1...
                    if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(sbSelected.toString())) {
                        sbSelected.append(", ");
                    } // if
                    sbSelected.append(sectionItem.getName());
                } // if

                // if there's more than 1...
                if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(sbAll.toString())) {
                    sbAll.append(", ");
                } // if

                sbAll.append(sectionItem.getName());
            } // for

            Resources res = mContext.getResources();

            // The subtitle shows the selected names in the selected colour; if nothing is
            // selected, it shows all names in the other colour.
            if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(sbSelected.toString())) {
                subTitle.setText(sbSelected.toString());
                subTitle.setTextColor(res.getColor(R.color.selected_categories));
            } else {
                subTitle.setText(sbAll.toString());
                subTitle.setTextColor(res.getColor(R.color.all_categories));
            }

            // The cast means this adapter only works inside an ExpandableListView.
            ExpandableListView eLV = (ExpandableListView) parent;

            // Restores saved state and acts only when the list disagrees. Storing true autoboxes
            // to Boolean.TRUE, so the identity check works. A missing key gives null, so groups
            // that were never expanded get collapsed.
            if (mExpandedGroups.get(filterSection.getKey()) == Boolean.TRUE) {
                if (!isExpanded) eLV.expandGroup(groupPosition);
            } else {
                if (isExpanded) eLV.collapseGroup(groupPosition);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps are handled by each row's own click listener
        // instead.
        return false;
    }
}
