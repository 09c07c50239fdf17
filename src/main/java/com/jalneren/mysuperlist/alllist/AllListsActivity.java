/*
 * Shows the user's shopping lists in a drag-sortable list and lets them open, rename, delete,
 * reorder or create lists. The lists come either from the INTENT_EXTRA_ALL_LISTS extra or from a
 * get-all-lists request, and an empty result sends the user to ChooseStoreActivity instead.
 * Opening a list sends a set-active-plus-get-list bundle; the returned list is cached in
 * MslGlobals before HubActivity starts. Rename and delete each bundle a get-all-lists command
 * after their own, so the success handler rebuilds the adapter from the fresh response. The
 * adapter's row popup calls back into this activity through IAllListsActionManager.
 */
package com.jalneren.mysuperlist.alllist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.dragsortlistview.DragSortController;
import com.jalneren.mysuperlist.dragsortlistview.DragSortListView;
import com.jalneren.mysuperlist.dragsortlistview.DragSortListView.DropListener;
import com.jalneren.mysuperlist.dragsortlistview.DragSortListView.RemoveListener;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.login.onboarding.ChooseStoreActivity;
import com.jalneren.mysuperlist.login.onboarding.HubActivity;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV2Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSetActiveList;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2DeleteList;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetAllLists;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetAllLists.MslList;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

public class AllListsActivity extends MslBaseFragmentActivity implements
		IAllListsActionManager {

	// Tag For this Activity
	public static final String TAG = "AllListsActivity";

	/**
	 * Carries a parcelable ArrayList of MslList; when it is present, onCreate uses it and sends no
	 * network fetch.
	 */
	public static final String INTENT_EXTRA_ALL_LISTS = "allLists";
	/**
	 * Boolean extra, false by default; when true, onCreate shows the Up arrow in the action bar.
	 */
	public static final String INTENT_EXTRA_ALLOW_UP_NAV = "allowUpNav";

	// Create an ENUM to know which request return a result
	private enum ERequestKeys {
		/**
		 * Used as the cache key of each request; onMslRequestFailure compares the key against
		 * SET_ACTIVE_LIST_AND_GET_LIST to decide whether it handles the failure.
		 */
		GET_ALL_LISTS, RENAME_LIST_AND_GET_ALL_LISTS, DELETE_LIST_AND_GET_ALL_LISTS, UPDATE_LISTS_ORDER, SET_ACTIVE_LIST_AND_GET_LIST
	}

	// Activity Graphics Members
	private DragSortListView mListView;
	private LinearLayout mCreateList;
	private TextView mNewList;

	// Activity Data Members
	private int mActiveListId;
	/**
	 * Stays null until lists arrive from the intent or a get-all-lists response, and each such
	 * response replaces it with a new adapter; the drop and remove listeners read it.
	 */
	private AllListsAdapter mAdapter;

	// Events Handling Requirements Members
	private OnItemClickListener mOnClickLitener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Replaced by the click listener set in onCreate()
		}
	};

	/**
	 * Called by DragSortListView when a dragged row is released, with the source and target
	 * positions.
	 */
	private DropListener onDrop = new DropListener() {

		@Override
		public void drop(int from, int to) {
			// Worked example: dragging position 0 to 2 in [A,B,C] removes A to give [B,C], then
			// inserts it at 2 to give [B,C,A]; the ids are sent in that order.
			if (from != to) {
				MslList item = mAdapter.getItem(from);
				mAdapter.remove(item);
				mAdapter.insert(item, to);
				// The adapter disables notify-on-change, so the redraw has to be requested
				// explicitly.
				mAdapter.notifyDataSetChanged();

				// The whole order is sent as list ids, not just the moved item, so the server
				// receives the full new sequence.
				int numOfLists = mAdapter.getCount();
				int[] listIdsNewOrderArr = new int[numOfLists];
				for (int i = 0; i < numOfLists; i++) {
					listIdsNewOrderArr[i] = mAdapter.getItem(i).getId();
				}

				MslTrackEventEntity eventEntity = new MslTrackEventEntity(
						"List",
						"Reorder");
				AnalyticsAndTrackingManager.getInstance().trackGAEvent(
						eventEntity);

				// Sent without a progress bar, because the new order is already shown locally.
				executeUpdateListsOrderRequest(listIdsNewOrderArr);
			}
		}
	};

	/**
	 * Drops the row from the adapter and clears its check state only; no request is sent to the
	 * server.
	 */
	private RemoveListener onRemove = new RemoveListener() {
		@Override
		public void remove(int which) {
			MslList item = mAdapter.getItem(which);
			mAdapter.remove(item);
			mListView.removeCheckState(which);
		}
	};

	/**
	 * Dispatches on the concrete response class. For all-lists, a null list does nothing, an empty
	 * list redirects to store selection and a non-empty one rebuilds the adapter. A delete clears
	 * the "list_sp" preferences, and a get-list caches the list and moves to the hub. A set-active
	 * response needs no action.
	 */
	@Override
	protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
		MslLogger.d(TAG, "--> onMslRequestSuccess()");
		if (mslCommandResponse instanceof MslCommandResponseV2GetAllLists) {
			MslCommandResponseV2GetAllLists mslCommandResponseGetAllLists = (MslCommandResponseV2GetAllLists) mslCommandResponse;
			List<MslList> allLists = mslCommandResponseGetAllLists.getLists();

			// A null list leaves the current adapter and rows untouched.
			if (allLists != null) {
				if (allLists.isEmpty()) {
					Intent intent = MslIntentGenerator.Generate(this,
							ChooseStoreActivity.class);
					startActivity(intent);
					finish();
				} else {
					// A new adapter replaces the old one, so the rows follow the server's order
					// after a rename or delete.
					mAdapter = new AllListsAdapter(this, allLists);
					mListView.setAdapter(mAdapter);
				}
			}
		} else if (mslCommandResponse instanceof MslCommandResponseV2DeleteList) {
			// If delete was successful, clear old list from cache
			LocalStorage.getInstance().removeAllPref(
					"list_sp");
		} else if (mslCommandResponse instanceof MslCommandResponseGetList) {
			// The list is cached before HubActivity starts, so that activity can read it from
			// MslGlobals.
			MslGlobals.ActiveListCache
					.setList((MslCommandResponseGetList) mslCommandResponse);
			Intent intent = MslIntentGenerator.Generate(this,
					HubActivity.class);
			startActivity(intent);
			finish();
		} else if (mslCommandResponse instanceof MslCommandResponseSetActiveList) {
		}
		
		// Returns true for every response type, including types matched by no branch.
		return true;
	}

	/**
	 * Only a failed set-active-and-get-list is handled here: the user still goes to the hub and
	 * true is returned. Every other key returns false.
	 */
	@Override
	protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
		MslLogger.d(TAG, "--> onMslRequestFailure()");
		boolean retVal = false;
		
		// Identity comparison works because each enum constant is a single instance.
		if (ERequestKeys.SET_ACTIVE_LIST_AND_GET_LIST == requestCacheKey) {
			Intent intent = MslIntentGenerator.Generate(this, HubActivity.class);
			startActivity(intent);
			finish();
			retVal = true;
		}
		
		return retVal;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_lists);

		// Screen Width
		Point size = new Point();
		WindowManager w = getWindowManager();
		// Display.getSize exists from HONEYCOMB_MR2 onward; older devices fall back to the
		// deprecated getWidth. Both paths store the width in MslGlobals.PopUp.sWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			MslGlobals.PopUp.sWidth = size.x;
		} else {
			MslGlobals.PopUp.sWidth = w.getDefaultDisplay().getWidth();
		}

		// Init Views
		mListView = (DragSortListView) findViewById(R.id.all_lists_lv);
		mCreateList = (LinearLayout) findViewById(R.id.all_lists_create_list_ll);
		mNewList = (TextView) findViewById(R.id.all_lists_create_list_tv);
		mNewList.setTypeface(Font.roboto_black());

		// General List Properties
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setDivider(null);

		// Try to get arguments from the calling activity intent
		Intent intent = getIntent();

		// Null when the activity was started without the extra, for example by the delete flow's
		// restart.
		ArrayList<MslList> allLists = intent
				.getParcelableArrayListExtra(INTENT_EXTRA_ALL_LISTS);

		// Applies the same empty-list redirect as onMslRequestSuccess.
		if (allLists != null) {
			// We've got all lists from the calling activity.
			// If lists is empty, move the user to choose store activity
			if (allLists.isEmpty()) {
				Intent chooseStoreActivityIntent = MslIntentGenerator.Generate(
						this, ChooseStoreActivity.class);
				startActivity(chooseStoreActivityIntent);
				// finish() does not return early, so the rest of onCreate still runs on the
				// finishing activity.
				finish();
			} else {
				mAdapter = new AllListsAdapter(this, allLists);
				mListView.setAdapter(mAdapter);
			}
		} else {
			// Calling activity didn't sent us any lists. Make the request our
			// self
			executeGetAllListsRequest();
		}

		// Event Handling
		mListView.setDropListener(onDrop);
		mListView.setRemoveListener(onRemove);
		mListView.setOnItemClickListener(mOnClickLitener);
		// Long-pressing anywhere on an item root starts a drag; swipe removal is turned off. The
		// controller serves as both the float view manager and the touch listener.
		DragSortController controller = new DragSortController(mListView);
		controller.setDragHandleId(R.id.all_lists_item_root);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
		mListView.setFloatViewManager(controller);
		mListView.setOnTouchListener(controller);
		mListView.setDragEnabled(true);
		// Replaces mOnClickLitener, so a tap opens the row's list through onActionOpen.
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				MslList list = (MslList) parent.getItemAtPosition(pos);
				onActionOpen(list);
			}
		});
		// This screen is not finished, so it stays beneath the new-list screen.
		mCreateList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = MslIntentGenerator.Generate(
						AllListsActivity.this, CreateNewListActivity.class);
				startActivity(intent);
			}
		});

		// If we're supposed to allow Up navigation then show it in the action
		// bar
		if (intent.getBooleanExtra(INTENT_EXTRA_ALLOW_UP_NAV, false)) {
			// Relies on the support action bar being present in this activity's theme.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Returns true only when going back actually finished this activity.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		// Don't let fragment handle this action bar callback because only the
		// activity will handle
		// if the activity has finished after going 'back'
		return isFinishing();
	}

	/**
	 * Confirms deletion in a Holo dialog. Confirming tracks the event, sends the delete bundle and
	 * dismisses the dialog. If the deleted list is the cached active list, this activity is also
	 * restarted in a fresh task.
	 */
	private void showDeleteDialog(final MslList list) {
		final Dialog dialog = new Dialog(AllListsActivity.this,
				android.R.style.Theme_Holo_Dialog_NoActionBar);
		dialog.setContentView(R.layout.all_lists_delete_dialog);

		Button cancel = (Button) dialog
				.findViewById(R.id.all_lists_delete_cancel_btn);
		Button delete = (Button) dialog
				.findViewById(R.id.all_lists_delete_btn);

		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MslTrackEventEntity eventEntity = new MslTrackEventEntity(
						"List",
						"Delete");
				AnalyticsAndTrackingManager.getInstance().trackGAEvent(
						eventEntity);

				executeDeleteListAndGetAllListsBundleRequest(list.getId());
				dialog.dismiss();
				
				// If it was the selected list...
				MslCommandResponseGetList activeList = MslGlobals.ActiveListCache.getList();
				// This check runs right after the request is queued, before any response arrives,
				// so it compares against the active list cached before the delete.
				if (activeList != null && list.getId() == activeList.getId()) {				
					// reopen this activity, It will take care of launch an activity to select new store
					// if this is user's last shopping list
					Intent intent = new Intent(AllListsActivity.this, AllListsActivity.class);
					// CLEAR_TASK only takes effect together with NEW_TASK; this pair removes every
					// activity in the task. The new instance gets no extras, so it fetches the
					// lists itself.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);					
				}					
			}	
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Rename dialog, pre-filled with the current name, with the keyboard forced visible. An empty
	 * or whitespace-only name shows an error and keeps the dialog open.
	 */
	private void showRenameDialog(final MslList list) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Holo_Dialog_NoActionBar);
		dialog.setContentView(R.layout.all_lists_rename_dialog);

		final EditText et = (EditText) dialog
				.findViewById(R.id.all_lists_rename_et);
		Button cancel = (Button) dialog
				.findViewById(R.id.all_lists_rename_cancel_btn);
		Button save = (Button) dialog
				.findViewById(R.id.all_lists_rename_save_btn);

		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		et.setText(list.getName());
		// Moves the cursor to the end and then selects all of the text, so typing replaces the
		// whole old name.
		et.setSelection(et.getText().length());
		et.selectAll();

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MslTrackEventEntity eventEntity = new MslTrackEventEntity(
						"List",
						"Rename");
				AnalyticsAndTrackingManager.getInstance().trackGAEvent(
						eventEntity);

				String listName = et.getText().toString();
				// For example, "   " fails this check and the request is never sent.
				if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(listName)) {
					executeRenameListAndGetAllListsBundleRequest(list.getId(),
							listName);
					dialog.dismiss();
				} else {
					DialogUtils
							.showSimpleErrorDialog(
									AllListsActivity.this,
									getString(R.string.dialog_title_error_list_name_is_empty),
									getString(R.string.dialog_msg_error_list_name_is_empty),
									getString(R.string.ok), null, null, null);
				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Fetches every list behind a progress bar; a non-empty result arrives in onMslRequestSuccess
	 * and rebuilds the adapter.
	 */
	private void executeGetAllListsRequest() {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
				.getMslSpringGetRequestFactory().generateRequest(
						new MslApiBaseCommand[] { MslCommandV2Builder
								.buildGetAllListsCommand() });
		// Show progress bar while waiting
		getAsyncTaskManager().executeWithProgressBar(request,
				ERequestKeys.GET_ALL_LISTS, -1L,
				getMslRequestListener(), this);
	}

	/**
	 * Uses a V1 command, unlike the V2 rename, delete and get-all-lists commands.
	 */
	private void executeUpdateListsOrderRequest(int[] newOrderListIdsArr) {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
				.getMslSpringGetRequestFactory().generateRequest(
						new MslApiBaseCommand[] { MslCommandV1Builder
								.buildUpdateListsOrderCommand(newOrderListIdsArr) });
		getAsyncTaskManager().execute(request,
				ERequestKeys.UPDATE_LISTS_ORDER, -1L,
				getMslRequestListener());
	}

	/**
	 * The rename is placed before get-all-lists in the bundle, so the returned lists already carry
	 * the new name.
	 */
	private void executeRenameListAndGetAllListsBundleRequest(int listId,
			String listName) {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
				.getMslSpringGetRequestFactory().generateRequest(
						new MslApiBaseCommand[] {
								MslCommandV2Builder.buildRenameListCommand(
										listId, listName),
								MslCommandV2Builder.buildGetAllListsCommand() });
		// Show progress bar while waiting
		getAsyncTaskManager().executeWithProgressBar(request,
				ERequestKeys.RENAME_LIST_AND_GET_ALL_LISTS,
				-1L, getMslRequestListener(), this);
	}

	/**
	 * The delete goes first, so the trailing get-all-lists either rebuilds the adapter without
	 * that list or redirects to store selection if no lists remain.
	 */
	private void executeDeleteListAndGetAllListsBundleRequest(int listId) {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
				.getMslSpringGetRequestFactory().generateRequest(
						new MslApiBaseCommand[] {
								MslCommandV2Builder.buildDeleteListCommand(listId),
								MslCommandV2Builder.buildGetAllListsCommand() });
		// Show progress bar while waiting
		getAsyncTaskManager().executeWithProgressBar(request,
				ERequestKeys.DELETE_LIST_AND_GET_ALL_LISTS,
				-1L, getMslRequestListener(), this);
	}

	/**
	 * Both V1 commands target the same id. A get-list success leads to the hub through
	 * onMslRequestSuccess, and a failure of this key leads there through onMslRequestFailure.
	 */
	private void executeSetActiveListAndGetListBundleRequest(int listId) {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
				.getMslSpringGetRequestFactory().generateRequest(
						new MslApiBaseCommand[] {
								MslCommandV1Builder.buildSetActiveListCommand(listId),
								MslCommandV1Builder.buildGetListCommand(listId) });
		// Show progress bar while waiting
		getAsyncTaskManager().executeWithProgressBar(request,
				ERequestKeys.SET_ACTIVE_LIST_AND_GET_LIST,
				-1L, getMslRequestListener(), this);
	}

	/**
	 * Ignores null. mActiveListId is written only here and is not read anywhere else in this
	 * class.
	 */
	@Override
	public void onActionOpen(MslList list) {
		if (list != null) {
			mActiveListId = list.getId();
			executeSetActiveListAndGetListBundleRequest(mActiveListId);
		}
	}

	@Override
	public void onActionRename(MslList list) {
		showRenameDialog(list);
	}

	@Override
	public void onActionDelete(MslList list) {
		showDeleteDialog(list);
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Page name reported to the analytics manager for this screen.
		return new MslTrackPageViewEntity(
				"AllLists");
	}
}
