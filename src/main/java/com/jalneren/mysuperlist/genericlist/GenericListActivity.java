/*
 * Shows a shared list of items, kept in MslGlobals.GenericListData, in a ListView, and uses a
 * SearchView as the input box for adding a new item or editing an existing one. onCreate builds
 * the search view and sends a get-list request; a successful response stores the list globally and
 * refreshes the adapter, which onStart also fills from the cached data. The adapter reports back
 * through the IGenericListManager callbacks: a changed list is sent to the server with a set-list
 * request, and an action either logs an analytics event or puts the screen into edit mode.
 * mEditedGenericListItem is the shared state: when it is non-null, the next submit rewrites that
 * item instead of adding one. The submit button's icon follows the mode and whether the query has
 * text, and the current icon is kept in the button's tag.
 */
package com.jalneren.mysuperlist.genericlist;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.CoolaDataAnalytics;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.GenericList;
import com.jalneren.mysuperlist.rest.entities.data.GenericListItem;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetGenericList;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseSetGenericList;
import com.jalneren.mysuperlist.search.MslAutoCompleteFragmentActivity;

import java.util.List;

public class GenericListActivity extends
		MslAutoCompleteFragmentActivity implements IGenericListManager,
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	public final static String TAG = "GenericListActivity";

	/**
	 * Column read from the suggestion cursor; it matches the standard SearchManager text column
	 * name.
	 */
	public static final String SUGGESTION_TEXT = "suggest_text_1";

	private SearchView mSearchView;
	private ListView mGenericListView;

	private GenericListAdapter mGenericListAdapter;
	/**
	 * Item being edited through the search box, or null when a submit should add a new item.
	 */
	private GenericListItem mEditedGenericListItem;

	/**
	 * Keys that tag each request passed to the async task manager.
	 */
	private static enum ERequestKeys {
		GET_GENERIC_LIST, SET_GENERIC_LIST,
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	/**
	 * Submitting with true fires onQueryTextSubmit, so picking a suggestion adds or edits at once.
	 * Returning true stops SearchView's own suggestion handling.
	 */
	@Override
	public boolean onSuggestionClick(int position) {
		Cursor cursor = (Cursor) mSearchView.getSuggestionsAdapter().getItem(
				position);
		final String suggest1 = cursor.getString(cursor
				.getColumnIndex(SUGGESTION_TEXT));

		mSearchView.setQuery(suggest1, true);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.generic_list_screen);

		// Tapping anywhere on the root view drops an edit that is in progress.
		findViewById(R.id.generic_list_root_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelEditMode();
					}
				});

		// set the back line for back navigation support
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mGenericListView = (ListView) findViewById(R.id.genericListView);

		setupSearchView();
		// Runs after setupSearchView. Until the response arrives, onStart shows whatever list is
		// already cached globally.
		executeGetGenericListRequest();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen ends edit mode, so no item is left flagged as being edited.
		cancelEditMode();
	}

	private void setupSearchView() {
		View searchViewContainer = findViewById(R.id.generic_search_view_layout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			searchViewContainer
					.setBackgroundResource(R.drawable.generic_searchview_bckg_with_inset);
		}

		mSearchView = (SearchView) findViewById(R.id.generic_search_view);
		AndroidUtils.setViewAsLTRorRTLBasedOnFlavor(mSearchView);
		mSearchView.setSubmitButtonEnabled(true);

		mSearchView.setOnQueryTextListener(this);
		mSearchView.setQueryRefinementEnabled(true);

		mSearchView.setOnSuggestionListener(this);

		// Losing focus cancels the edit. onQueryTextSubmit clears mEditedGenericListItem before
		// its clearFocus call, so at that point cancelEditMode finds nothing to undo.
		mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					AndroidUtils.showSoftKeyboard(GenericListActivity.this,
							view.findFocus());
				} else {
					cancelEditMode();
				}
			}
		});

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// Assumes current activity is the searchable activity
		SearchableInfo searchableInfo = searchManager
				.getSearchableInfo(getComponentName());

		mSearchView.setSearchableInfo(searchableInfo);

		setupSearchViewUI();
	}

	/**
	 * Reaches into SearchView's internal child views by their appcompat ids to restyle them.
	 */
	private void setupSearchViewUI() {
		LinearLayout searchEditFrame = (LinearLayout) mSearchView
				.findViewById(R.id.search_edit_frame);
		AndroidUtils.setViewAsLTRorRTLBasedOnFlavor(searchEditFrame);

		if (searchEditFrame != null) {
			LinearLayout.LayoutParams searchEditFrameParams = (LinearLayout.LayoutParams) searchEditFrame
					.getLayoutParams();
			searchEditFrameParams.setMargins(0, 0, 0, 0);
		}

		SearchView.SearchAutoComplete searchSrcTextView = (SearchView.SearchAutoComplete) mSearchView
				.findViewById(R.id.search_src_text);
		if (searchSrcTextView != null) {
			AndroidUtils.setViewAsLTRorRTLBasedOnFlavor(searchSrcTextView);
			searchSrcTextView
					.setHintTextColor(getResources()
							.getColor(
									R.color.generic_list_search_view_text_hint_color));

			searchSrcTextView.setDropDownBackgroundDrawable(getResources()
					.getDrawable(R.drawable.autocomplete_dropdown));

			// set the padding of the query_et for lollipop and pre so will fit
			// to the design
			int startPaddingOffsetInPx = (int) getResources().getDimension(
					R.dimen.generic_searchview_start_padding);
			// On Lollipop and later the start offset goes on the text view itself, and setPadding
			// zeroes the other three sides. Example: start padding 8px plus an offset of 16px
			// gives left 24 in LTR, or right 24 in RTL.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// remove the shadow from the spinner so i wont have ugly
				// shadow
				searchSrcTextView.setElevation(0f);
				searchSrcTextView.setZ(0f);

				if (searchSrcTextView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
					// In RTL the start side is the right, so the sum goes in setPadding's right
					// argument.
					searchSrcTextView.setPadding(0, 0,
							(searchSrcTextView.getPaddingStart()
									+ (startPaddingOffsetInPx)), 0);
				} else {
					searchSrcTextView.setPadding(
							(searchSrcTextView.getPaddingStart()
									+ (startPaddingOffsetInPx)), 0, 0, 0);
				}
			} else {
				// Before Lollipop both offsets go on the edit frame, and in RTL start and end swap
				// to the right and left arguments.
				int endPaddingOffsetInPx = (int) getResources().getDimension(
						R.dimen.generic_searchview_end_padding);
				if (searchEditFrame.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
					searchEditFrame.setPadding(
							(searchEditFrame.getPaddingEnd() + endPaddingOffsetInPx),
							0,
							(searchEditFrame.getPaddingStart() + startPaddingOffsetInPx),
							0);
				} else {
					searchEditFrame.setPadding(
							(searchEditFrame.getPaddingStart() + startPaddingOffsetInPx),
							0,
							(searchEditFrame.getPaddingEnd() + endPaddingOffsetInPx),
							0);

				}
			}
		}

		ImageView magImage = (ImageView) mSearchView
				.findViewById(R.id.search_mag_icon);
		ImageView goBtnIv = (ImageView) mSearchView
				.findViewById(R.id.search_go_btn);

		// set the search mag icon layout params to 0,0 so the icon wont
		// appear..
		magImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

		goBtnIv.setImageResource(R.drawable.generic_list_add_icon);
		// ImageView does not expose its resource id, so the tag records which icon is shown;
		// onQueryTextChange reads it back to pick the next icon.
		goBtnIv.setTag(Integer.valueOf(R.drawable.generic_list_add_icon));

		// in pre lollipop we have spacing on the sides of the
		// search_go_btn and search_close_btn
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Widens the go and close buttons on both sides by the same offset, keeping their top
			// and bottom padding.
			int horizontalPaddingOffsetInPx = (int) getResources()
					.getDimension(R.dimen.generic_searchview_btn_horizontal_padding);
			goBtnIv.setPadding(
					goBtnIv.getPaddingStart() + horizontalPaddingOffsetInPx,
					goBtnIv.getPaddingTop(),
					goBtnIv.getPaddingEnd() + horizontalPaddingOffsetInPx,
					goBtnIv.getPaddingBottom());

			ImageView closeBtnIv = (ImageView) mSearchView
					.findViewById(R.id.search_close_btn);
			closeBtnIv.setPadding(
					closeBtnIv.getPaddingStart() + horizontalPaddingOffsetInPx,
					closeBtnIv.getPaddingTop(), closeBtnIv.getPaddingEnd()
							+ horizontalPaddingOffsetInPx,
					closeBtnIv.getPaddingBottom());
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Captured first, because handleQueryTextSubmit clears mEditedGenericListItem.
		boolean wasEditing = (mEditedGenericListItem != null) ? true : false;
		handleQueryTextSubmit(query);

		// Empties the box without submitting; the text change also reaches onQueryTextChange,
		// which sets the idle icon.
		mSearchView.setQuery(null, false);
		mSearchView.clearFocus();

		if (!wasEditing) {
			// Scrolls to the last row only after an add, not after an edit.
			mGenericListView.setSelection(mGenericListView.getCount() - 1);
		}

		return true;
	}

	/**
	 * Icon state machine. Outside edit mode, typed text gives the enabled add icon and an empty or
	 * blank query gives the plain add icon. In edit mode, text gives tick_on and empty text gives
	 * the plain tick. Each branch fires only when the current icon differs from its target, so
	 * repeated keystrokes do not reset the drawable. Example: EDIT fills "Milk" while the add icon
	 * shows, and the icon becomes tick_on.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		ImageView goBtnIv = (ImageView) mSearchView
				.findViewById(R.id.search_go_btn);

		Object goBtnTagObj = goBtnIv.getTag();

		int prevResId = 0;
		// A button with no tag yields 0, which matches no branch, so the icon stays unchanged.
		if (goBtnTagObj == null) {
			prevResId = 0;
		} else {
			// The tag is always stored as an Integer, so its text parses back to the resource id.
			prevResId = Integer.parseInt(goBtnTagObj.toString());
		}

		boolean isQueryNotNullNotEmptyNotWhiteSpaceOnly = JavaUtils
				.isNotNullNotEmptyNotWhiteSpaceOnly(newText);
		if (mEditedGenericListItem == null) {
			if ((prevResId == R.drawable.generic_list_add_icon
					|| prevResId == R.drawable.generic_list_tick || prevResId == R.drawable.generic_list_tick_on)
					&& isQueryNotNullNotEmptyNotWhiteSpaceOnly) {
				goBtnIv.setImageResource(R.drawable.generic_list_add_icon_enabled);
				goBtnIv.setTag(Integer
						.valueOf(R.drawable.generic_list_add_icon_enabled));
			} else if ((prevResId == R.drawable.generic_list_add_icon_enabled
					|| prevResId == R.drawable.generic_list_tick
					|| prevResId == R.drawable.generic_list_tick_on)
					&& !isQueryNotNullNotEmptyNotWhiteSpaceOnly) {
				goBtnIv.setImageResource(R.drawable.generic_list_add_icon);
				goBtnIv.setTag(Integer.valueOf(R.drawable.generic_list_add_icon));
			}
		} else {
			if ((prevResId == R.drawable.generic_list_tick
					|| prevResId == R.drawable.generic_list_add_icon || prevResId == R.drawable.generic_list_add_icon_enabled)
					&& isQueryNotNullNotEmptyNotWhiteSpaceOnly) {
				goBtnIv.setImageResource(R.drawable.generic_list_tick_on);
				goBtnIv.setTag(Integer
						.valueOf(R.drawable.generic_list_tick_on));
			} else if ((prevResId == R.drawable.generic_list_tick_on
					|| prevResId == R.drawable.generic_list_add_icon
					|| prevResId == R.drawable.generic_list_add_icon_enabled)
					&& !isQueryNotNullNotEmptyNotWhiteSpaceOnly) {
				goBtnIv.setImageResource(R.drawable.generic_list_tick);
				goBtnIv.setTag(Integer.valueOf(R.drawable.generic_list_tick));
			}
		}

		// Returning false leaves SearchView's default handling, such as showing suggestions, in
		// place.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		initOrUpdateGenericList();
	}

	@Override
	public boolean onSupportNavigateUp() {
		// call onBackPressed to have the systems default handle
		onBackPressed();
		// Reports whether the back press actually finished the activity.
		return isFinishing();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.generic_list_activity_action_items,
				menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Re-run after each invalidateOptionsMenu call, so the check-prices item follows the
		// current list.
		MenuItem menuItem = menu.findItem(R.id.action_item_open_check_prices);
		updateCheckPricesMenuItemIfRequired(menuItem);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case R.id.action_item_open_check_prices:
			CoolaDataAnalytics.trackCooladataActionEvent(
					"generic_list", "check_prices",
					null, null);
			// The menu entry opens the prices screen at the first item.
			openCheckPricesActivity(0);
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}

	private void openCheckPricesActivity(int clickedGenericListItemPos) {
		Intent intent = new Intent(this, CheckPricesActivity.class);
		// The clicked item's index travels as an int extra under this key.
		intent.putExtra("selectedGenericListItemPosition",
				clickedGenericListItemPos);
		startActivity(intent);
	}

	/**
	 * The first call creates the adapter over the global list, and later calls hand it the fresh
	 * list. Both scroll back to the top.
	 */
	private void initOrUpdateGenericList() {
		List<GenericListItem> genericListItems = MslGlobals.GenericListData
				.getGenericListItems();
		if (mGenericListAdapter == null) {
			mGenericListAdapter = new GenericListAdapter(this,
					genericListItems, false, this);
			mGenericListView.setAdapter(mGenericListAdapter);
		} else {
			mGenericListAdapter.updateData(genericListItems);
		}

		mGenericListView.setSelection(0);
	}

	@Override
	protected boolean onMslRequestSuccess(
			MslBaseCommandResponse mslCommandResponse) {
		// Only a successful get response changes anything. Set responses need no handling, and
		// true is returned for every response.
		if (mslCommandResponse instanceof MslCommandResponseGetGenericList) {
			if (mslCommandResponse.isSuccess()) {
				MslCommandResponseGetGenericList mslCommandResponseGetGenericList = (MslCommandResponseGetGenericList) mslCommandResponse;
				GenericList genericList = mslCommandResponseGetGenericList
						.getGenericList();
				MslGlobals.GenericListData.setGenericList(genericList);
				initOrUpdateGenericList();
				invalidateOptionsMenu();
			}
		} else if (mslCommandResponse instanceof MslCommandResponseSetGenericList) {
			// nothing to do for a set response
		}
		return true;
	}

	private void executeGetGenericListRequest() {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
				.getMslSpringPostRequestFactory().generateRequest(
						new MslApiBaseCommand[] { MslCommandV1Builder.buildGetGenericListCommand() });

		// One command per request; the enum key tags it for getMslRequestListener.
		getAsyncTaskManager().execute(request, ERequestKeys.GET_GENERIC_LIST,
				-1L, getMslRequestListener());
	}

	private void executeSetGenericListRequest(GenericList newGenericList) {
		RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager
				.getMslSpringPostRequestFactory().generateRequest(
						new MslApiBaseCommand[] { MslCommandV1Builder
								.buildSetGenericListCommand(newGenericList) });

		getAsyncTaskManager().execute(request, ERequestKeys.SET_GENERIC_LIST,
				-1L, getMslRequestListener());
	}

	/**
	 * An edit reuses the stored item and tags the change EDIT_SUBMIT; otherwise a new item is
	 * added with ADD. The raw query becomes both the display value and the query value.
	 */
	private void handleQueryTextSubmit(String query) {
		EGenericActionType genericActionType = EGenericActionType.ADD;

		GenericListItem genericListItem;
		if (mEditedGenericListItem != null) {
			genericListItem = mEditedGenericListItem;
			genericActionType = EGenericActionType.EDIT_SUBMIT;
		} else {
			genericListItem = new GenericListItem();
		}

		genericListItem.setDisplayValue(query);
		genericListItem.setQueryValue(query);
		// The edit flag is cleared before the adapter sees the item, and the field is cleared
		// after the change is applied.
		genericListItem.setIsInEditMode(false);

		mGenericListAdapter.changeGenericListData(genericActionType,
				genericListItem);
		mEditedGenericListItem = null;
	}

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return new MslTrackPageViewEntity("Generic List");
	}

	@Override
	public void onGenericListItemClick(GenericListItem genericListItem) {
		List<GenericListItem> genericListItems = MslGlobals.GenericListData
				.getGenericListItems();

		if (genericListItems != null) {
			int clickedGenericListItemPos = genericListItems
					.indexOf(genericListItem);

			if (clickedGenericListItemPos != -1) {
				openCheckPricesActivity(clickedGenericListItemPos);
			}
		}
	}

	@Override
	public void cancelEditMode() {
		if (mEditedGenericListItem != null) {
			mEditedGenericListItem.setIsInEditMode(false);
			mEditedGenericListItem = null;
			mGenericListAdapter.notifyDataSetChanged();

			mSearchView.setQuery(null, false);
			mSearchView.clearFocus();
		}
	}

	@Override
	public boolean isInEditMode() {
		return (mEditedGenericListItem != null);
	}

	/**
	 * Each change sends the whole list, not a diff, to the server.
	 */
	@Override
	public void onGenericListChanged(GenericList genericList) {
		executeSetGenericListRequest(genericList);

		// here we invalidate the options menu so we can make sure "check
		// prices" menu item state is correct (enabled or disabled)
		invalidateOptionsMenu();
	}

	@Override
	public void onGenericListActionTriggered(
			EGenericActionType genericActionType, GenericListItem genericListItem) {
		// Cleared first, so only EDIT leaves the screen in edit mode; any other action ends an
		// edit in progress.
		mEditedGenericListItem = null;

		switch (genericActionType) {
		case TICK:
			// Logs "unmark" when isDone() is true and "mark" otherwise.
			if (genericListItem.isDone()) {
				CoolaDataAnalytics.trackCooladataActionEvent(
						"generic_list", "unmark",
						genericListItem.getDisplayValue(), null);
			} else {
				CoolaDataAnalytics.trackCooladataActionEvent(
						"generic_list", "mark",
						genericListItem.getDisplayValue(), null);
			}
			break;
		case ADD:
			CoolaDataAnalytics.trackCooladataActionEvent(
					"generic_list", "add",
					genericListItem.getDisplayValue(), null);
			break;
		case EDIT:
			// The field is set before setQuery, so the text change that setQuery fires sees edit
			// mode and shows the tick_on icon. The query fills without submitting.
			mEditedGenericListItem = genericListItem;
			mSearchView.requestFocus();
			mSearchView.setQuery(mEditedGenericListItem.getDisplayValue(),
					false);
			mGenericListAdapter.notifyDataSetChanged();
			break;
		case EDIT_SUBMIT:
			CoolaDataAnalytics.trackCooladataActionEvent(
					"generic_list", "update",
					genericListItem.getDisplayValue(), null);
			break;
		case DELETE:
			CoolaDataAnalytics.trackCooladataActionEvent(
					"generic_list", "delete",
					genericListItem.getDisplayValue(), null);
			break;
		default:
			// do nothing, invalid operation type
			break;
		}
	}

	@Override
	protected SearchView getSearchView() {
		return mSearchView;
	}

	/**
	 * With a null or empty list the item is hidden, not just disabled.
	 */
	private void updateCheckPricesMenuItemIfRequired(MenuItem menuItem) {
		List<GenericListItem> genericListItems = MslGlobals.GenericListData
				.getGenericListItems();

		boolean menuItemEnabled = true;
		if (!JavaUtils.isNotNullNotEmpty(genericListItems)) {
			menuItemEnabled = false;
		}

		menuItem.setVisible(menuItemEnabled);
	}
}
