/*
 * Renders each shopping list as a row with its name, its item count and the name of its first
 * store, looked up in the global shopping environment. Each row's menu opens a ListPopupWindow
 * held in MslGlobals.PopUp.sWindow. The popup always offers Open, and it offers Rename and Delete
 * only for a list other than the cached active one, each subject to that list's permissions. A
 * chosen option is forwarded to the hosting activity, so that activity must implement
 * IAllListsActionManager.
 */
package com.jalneren.mysuperlist.alllist;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.entities.data.Store;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetAllLists.MslList;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AllListsAdapter extends ArrayAdapter<MslList> {

	// Tag For this Adapter
	public static final String TAG = "AllListsAdapter";
	/**
	 * Popup row indexes as they appear when all three options are shown; the click handler remaps
	 * them when Rename is missing.
	 */
	private static final int OPEN = 0;
	private static final int RENAME = 1;
	private static final int DELETE = 2;

	private Activity mActivity;
	/**
	 * Position of the row whose menu opened last; the popup click handler reads it instead of its
	 * own position argument.
	 */
	private int mPosition;

	public AllListsAdapter(Activity context, List<MslList> data) {
		super(context, R.layout.all_lists_item, data);
		mActivity = context;
		// Turns automatic redraws off, so any caller that mutates the adapter must call
		// notifyDataSetChanged itself, as update() and the activity's drop handler do.
		setNotifyOnChange(false);
	}

	/**
	 * Replaces all rows and sends a single change notification.
	 */
	public void update(List<MslList> values) {
		clear();
		addAll(values);
		notifyDataSetChanged();
	}

	/**
	 * Rows are reused through the tag-stored holder, so every field is reset on each call,
	 * including the store text and the menu listener.
	 */
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ListViewHolder holder = null;

		if (row == null) {
			row = mActivity.getLayoutInflater().inflate(
					R.layout.all_lists_item, parent, false);

			holder = new ListViewHolder();
			holder.menu = (FrameLayout) row
					.findViewById(R.id.all_lists_item_menu_fl);
			holder.name = (TextView) row
					.findViewById(R.id.all_lists_item_name_tv);
			holder.count = (TextView) row
					.findViewById(R.id.all_lists_item_count_tv);
			holder.store = (TextView) row
					.findViewById(R.id.all_lists_item_store_tv);

			row.setTag(holder);
		} else {
			holder = (ListViewHolder) row.getTag();
		}

		final MslList currentList = getItem(position);
		holder.name.setText(currentList.getName());
		// For example, a list with 5 items shows "(5)".
		holder.count.setText("("
				+ String.valueOf(currentList.getItemsCount()) + ")");
		
		Store store = null;
		List<Integer> storeIDs = currentList.getStoreIDs();
		// Only the first store id is used. The store text is left blank when there is no id, when
		// the environment is not loaded yet or when the id matches no store.
		if (JavaUtils.isNotNullNotEmpty(storeIDs)) {
			int storeID = storeIDs.get(0);
			MslCommandResponseV2GetShoppingEnvironment mslCommandResponseV2GetShoppingEnvironment = 
					MslGlobals.ShoppingEnvironment.getShoppingEnvironment();
			if (mslCommandResponseV2GetShoppingEnvironment != null) {
				store = mslCommandResponseV2GetShoppingEnvironment.getStoreById(storeID);
			}
			
			if (store != null) {
				holder.store.setText(store.getName());
			} else {
				holder.store.setText("");
			}
		} else {
			holder.store.setText("");
		}

		holder.menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				MslGlobals.PopUp.sWindow = new ListPopupWindow(getContext());
				final List<String> values = new ArrayList<String>();
				final MslList.Permissions permissions = currentList.getPermissions();
				
				values.add(AndroidUtils.getString(R.string.all_lists_popup_option_open));
				
				// Check first if this is the active list
				MslCommandResponseGetList activeList = MslGlobals.ActiveListCache.getList();
				// The active list's popup holds only Open, so it can be neither renamed nor
				// deleted from here.
				if (activeList == null || currentList.getId() != activeList.getId()) {
					if (permissions.isRenameList()) {
						values.add(AndroidUtils.getString(R.string.all_lists_popup_option_rename));	
					}
					if (permissions.isRemoveList()) {
						values.add(AndroidUtils.getString(R.string.all_lists_popup_option_delete));
					}
				}

				final PopUpAdapter popUpAdapter = new PopUpAdapter(getContext(), values);
				int maxItemWidth = popUpAdapter.getMaxTextWidth();
				MslGlobals.PopUp.sWindow.setAnchorView(v);
				// In the IL version the width is 1.6 times the widest option, for example 100 px
				// becomes 160. Otherwise the popup matches the parent width and is shifted left by
				// the widest option's width.
				MslGlobals.PopUp.sWindow.setWidth(MslGlobals.GeneralAppInfo.isIL_Version() ?
						(int) (maxItemWidth * 1.6f): ViewGroup.LayoutParams.MATCH_PARENT);
				MslGlobals.PopUp.sWindow.setAdapter(popUpAdapter);
				MslGlobals.PopUp.sWindow.setModal(true);
				MslGlobals.PopUp.sWindow.setHorizontalOffset(MslGlobals.GeneralAppInfo.isIL_Version() ? v.getWidth()/2 : -maxItemWidth);
				mPosition = position;
				MslGlobals.PopUp.sFlag = true;

				MslGlobals.PopUp.sWindow
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								MslList mslList = getItem(mPosition);
								// Without the rename option, the second entry is delete
								int action = position;
								if (action == RENAME && !permissions.isRenameList()) {
									action = DELETE;
								}
								switch (action) {
								case OPEN:
									((IAllListsActionManager) mActivity)
											.onActionOpen(mslList);
									MslGlobals.PopUp.sWindow.dismiss();
									break;
								case RENAME:
									((IAllListsActionManager) mActivity)
											.onActionRename(mslList);
									MslGlobals.PopUp.sWindow.dismiss();
									break;
								case DELETE:
									((IAllListsActionManager) mActivity)
											.onActionDelete(mslList);
									MslGlobals.PopUp.sWindow.dismiss();
									break;
								default:
									break;
								}

							}
						});

				MslGlobals.PopUp.sWindow.show();

			}
		});

		return row;
	}

	/**
	 * Caches a row's child views in its tag, so they are not looked up again when the row is
	 * recycled.
	 */
	private static class ListViewHolder {

		private FrameLayout menu;
		private TextView name, count, store;
	}

}
