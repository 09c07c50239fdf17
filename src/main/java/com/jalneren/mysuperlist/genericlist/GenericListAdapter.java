/*
 * Binds list items to rows that show a tick icon and a scrolling text, plus edit and delete icons
 * outside preview mode. getView reuses row views through a ViewHolder kept in the view tag and
 * rebinds the text, colors, icons and click listeners for each item. Tick, edit and delete clicks
 * go through changeGenericListData, which changes the shared list held in MslGlobals, notifies the
 * IGenericListManager, and then either reloads the adapter's own copy (add, delete) or only
 * redraws (tick, edit). Outside preview mode, while the manager reports edit mode, a row or icon
 * click only cancels edit mode.
 */
package com.jalneren.mysuperlist.genericlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.entities.data.GenericList;
import com.jalneren.mysuperlist.rest.entities.data.GenericListItem;

import java.util.ArrayList;
import java.util.List;

public class GenericListAdapter extends ArrayAdapter<GenericListItem> {

    public static final String TAG = "GenericListAdapter";

    /**
     * Fixed at construction; true hides the edit and delete icons and forwards row clicks to the
     * ListView instead of the manager.
     */
    private boolean mIsPreviewMode;
    /**
     * May be null; changeGenericListData and handleClickOnGenericListItemTerm then skip all
     * callbacks.
     */
    private IGenericListManager mGenericListManager;
    private Context mContext;

    public GenericListAdapter(Context context, List<GenericListItem> objects, boolean isPreviewMode, IGenericListManager genericListManager) {
        super(context, 0, new ArrayList<GenericListItem>(objects)); //In order to prevent UnsupportedOperationException on adapter.add() we create a new list which will be mutable.
        mIsPreviewMode = isPreviewMode;
        mGenericListManager = genericListManager;
        mContext = context;
    }

    /**
     * Replaces the adapter's contents with the given items. addAll copies the elements into the
     * adapter's own list, so later changes to the passed list only show once this is called again.
     */
    public void updateData(List<GenericListItem> genericListItems) {
        clear();
        addAll(genericListItems);
        notifyDataSetChanged();
    }

    /**
     * Applies one row action to the shared list in MslGlobals in place, then stores and sends it
     * and refreshes the adapter. The action callback runs before the switch below, so it sees the
     * item as it was before this action. EDIT only flips a display flag, so it does not fire
     * onGenericListChanged.
     */
    public void changeGenericListData(EGenericActionType genericActionType, GenericListItem genericListItem) {
        // Constant true, so the toggles below read as: an item that is done becomes not done, and
        // vice versa.
        final boolean shouldSet = true;

        //Update static data and trigger callback
        final GenericList genericList = MslGlobals.GenericListData.getGenericList();
        // The live list inside the shared GenericList, so ADD and DELETE change the shared data
        // directly, while the adapter's own copy stays stale until updateData at the end.
        List<GenericListItem> genericListItems = genericList.getGenericListItems();
        if(mGenericListManager != null) {
            mGenericListManager.onGenericListActionTriggered(genericActionType, genericListItem);
        }

        //Modify Adapter data only
        switch (genericActionType) {
            case TICK:
                // TICK, EDIT and EDIT_SUBMIT mutate the passed item object itself, which is the
                // one bound to the row, so a redraw is enough to show them.
                genericListItem.setIsDone(genericListItem.isDone() ? !shouldSet : shouldSet);
                break;

            case ADD:
                genericListItems.add(genericListItem);
                break;

            case EDIT:
                genericListItem.setIsInEditMode(genericListItem.isInEditMode() ? !shouldSet : shouldSet);
                break;

            case EDIT_SUBMIT:
                genericListItem.setIsInEditMode(!shouldSet);
                break;

            case DELETE:
                // Removes the first element equal to the item; nothing changes if none matches.
                genericListItems.remove(genericListItem);
                break;
        }
        // Stores the same object that was just changed in place.
        MslGlobals.GenericListData.setGenericList(genericList);
        if(mGenericListManager != null && genericActionType != EGenericActionType.EDIT) {
            mGenericListManager.onGenericListChanged(genericList);
        }

        // ADD and DELETE change the number of rows, so the adapter's copy is rebuilt from the
        // shared list.
        if(genericActionType == EGenericActionType.ADD || genericActionType == EGenericActionType.DELETE) { // ListView optimization - Only re-create adapter data when necessary to improve performance
            updateData(genericListItems);
        } else { // ListView performance for actions that doesn't require a full data (adapter) reload
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        // Inflates and caches the child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.generic_list_item, parent, false);
            holder = new ViewHolder();
            holder.listItemRootView = (ViewGroup) convertView.findViewById(R.id.generic_list_item);
            holder.listItemTickIv = (ImageView) convertView.findViewById(R.id.generic_list_item_tick);
            holder.listItemTv = (TextView) convertView.findViewById(R.id.generic_list_item_tv);
            holder.listItemEditIv = (ImageView) convertView.findViewById(R.id.generic_list_item_edit);
            holder.listItemDeleteIv = (ImageView) convertView.findViewById(R.id.generic_list_item_delete);
            convertView.setTag(holder);
        } else {
            holder =(ViewHolder) convertView.getTag();
        }

        final GenericListItem genericListItem = getItem(position);

        //Determine term text color and edit icon according to 'is in edit mode'
        if(genericListItem.isInEditMode()) {
            holder.listItemTv.setTextColor(mContext.getResources().getColor(R.color.light_gray_2));
            holder.listItemEditIv.setImageResource(R.drawable.generic_list_edit_on);
        }
        else {
            holder.listItemTv.setTextColor(mContext.getResources().getColor(R.color.light_black));
            holder.listItemEditIv.setImageResource(R.drawable.generic_list_edit);
        }

        setViewHolderUIAndListeners(holder, genericListItem);

        // Replaced on every bind, so the listener always captures the position and item currently
        // shown in this recycled row.
        holder.listItemRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview rows report a normal ListView item click; this cast needs the adapter to
                // be attached to a ListView.
                if(mIsPreviewMode) {
                    ((ListView)parent).performItemClick(v, position, 0L); //Trigger the item click on the list item float container.
                }
                else {
                    handleClickOnGenericListItemTerm(genericListItem, true);
                }
            }
        });

        return convertView;
    }

    /**
     * With cancelEditModeIfRequired true and the manager in edit mode, the click only ends edit
     * mode and the item click is not reported.
     */
    private void handleClickOnGenericListItemTerm(GenericListItem genericListItem, boolean cancelEditModeIfRequired) {
        if(mGenericListManager != null) {
            if (cancelEditModeIfRequired && mGenericListManager.isInEditMode()) {
                mGenericListManager.cancelEditMode();
            } else {
                mGenericListManager.onGenericListItemClick(genericListItem);
            }
        }
    }

    private void setViewHolderUIAndListeners(final ViewHolder holder, final GenericListItem genericListItem) {
        // Keeps the row from taking focus.
        holder.listItemRootView.setFocusable(false);

        //TextView
        holder.listItemTv.setText(genericListItem.getDisplayValue());
        holder.listItemTv.setSelected(true); // Required to enable marquee on TextView;
        // Done items get a strike-through and others lose it, which matters because recycled views
        // keep their old paint flags.
        updateGenericListItemStrikeStrough(genericListItem, holder.listItemTv);

        //Tick IV
        holder.listItemTickIv.setImageResource(genericListItem.isDone() ? R.drawable.generic_list_tick_on : R.drawable.generic_list_tick);

        if(mIsPreviewMode) {
            holder.listItemTv.setTextColor(mContext.getResources().getColor(R.color.light_black));
            holder.listItemEditIv.setVisibility(View.GONE); //Completely remove edit and delete icons from UI
            holder.listItemDeleteIv.setVisibility(View.GONE);
        }
        else {
            // One listener shared by the three icons, which tells them apart by view ID.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While in edit mode, a click on any icon only cancels edit mode and performs
                    // no action.
                    if(mGenericListManager.isInEditMode()) {
                        mGenericListManager.cancelEditMode();
                    }
                    else {
                        int clickedResId = v.getId();

                        switch (clickedResId) {
                            case R.id.generic_list_item:
                                handleClickOnGenericListItemTerm(genericListItem, false);
                                break;

                            case R.id.generic_list_item_tick:
                                changeGenericListData(EGenericActionType.TICK, genericListItem);
                                // changeGenericListData has already toggled isDone, so the
                                // strike-through is updated right away on this row's TextView.
                                updateGenericListItemStrikeStrough(genericListItem, holder.listItemTv);
                                break;

                            case R.id.generic_list_item_edit:
                                changeGenericListData(EGenericActionType.EDIT, genericListItem);
                                break;

                            case R.id.generic_list_item_delete:
                                changeGenericListData(EGenericActionType.DELETE, genericListItem);
                                break;
                        }
                    }
                }
            };

            // The root view does not get this listener; its click handler is set in getView.
            holder.listItemTickIv.setOnClickListener(onClickListener);
            holder.listItemEditIv.setOnClickListener(onClickListener);
            holder.listItemDeleteIv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Cached child views of one inflated row, stored in the row's tag so findViewById runs only
     * once per row.
     */
    private static class ViewHolder {
        ViewGroup listItemRootView;
        ImageView listItemTickIv;
        TextView listItemTv;
        ImageView listItemEditIv;
        ImageView listItemDeleteIv;
    }

    private void updateGenericListItemStrikeStrough(GenericListItem genericListItem, TextView textView) {
        if(genericListItem.isDone()) {
            AndroidUtils.addStrikeThrough(textView);
        } else {
            AndroidUtils.removeStrikeThrough(textView);
        }
    }
}
