/*
 * Shows a screen where the user types a list name and taps a store to create a new list with it.
 * On creation the name field is filled with a default. The store rows come from the store ids of
 * the cached shopping environment. A tap passes the typed name and the tapped store id to
 * executeCreateNewListRequest, inherited from the base class, unless the name is empty, in which
 * case an error dialog is shown instead. The Up arrow behaves like Back.
 */
package com.jalneren.mysuperlist.alllist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.DialogUtils;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.ArrayList;
import java.util.List;

public class CreateNewListActivity extends CreateNewListActivityABS {
    public static final String TAG = "CreateNewListActivity";

    private CreateNewListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.all_lists_create_new_list);

        //Find Views
        final EditText mListName = (EditText) findViewById(R.id.all_lists_create_new_list_name_et);
        final ListView mListView = (ListView) findViewById(R.id.all_lists_create_new_list_lv);
        TextView mNewList = (TextView) findViewById(R.id.all_lists_create_new_list_name_tv);
        TextView mInTitle = (TextView) findViewById(R.id.all_lists_create_new_list_shop_tv);

        //Set Font
        mNewList.setTypeface(Font.museo_500());
        mInTitle.setTypeface(Font.museo_500());

        //Set up listName Et
        mListName.setText(R.string.default_list_name);
        // Puts the cursor after the default name, so typing continues it rather than inserting at
        // the start.
        mListName.setSelection(mListName.getText().length());

        final MslCommandResponseV2GetShoppingEnvironment mslCommandResponseV2GetShoppingEnvironment = MslGlobals.ShoppingEnvironment.getShoppingEnvironment();

        // When no shopping environment is cached, an empty id list is used, so the screen shows no
        // store rows and no create request can be started from a tap.
        List<Integer> mListStores = mslCommandResponseV2GetShoppingEnvironment != null ?
                                                        mslCommandResponseV2GetShoppingEnvironment.getStoreIds() : new ArrayList<Integer>(0);
        MslDatabaseHelper mslDatabaseHelper = getHelper();

        // The adapter gets the database helper from getHelper because each row loads its store
        // logo through it; the layout id passed here is not what the adapter inflates rows from.
        mAdapter = new CreateNewListAdapter(this, R.layout.create_new_list_item, mListStores, mslDatabaseHelper);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items are store ids, so the tapped position yields the chosen store
                // directly.
                int storeId = mAdapter.getItem(position);
                // Only an exactly empty name is rejected; any other text is sent as typed together
                // with the store id.
                if (!mListName.getText().toString().equals("")) {
                    // The keyboard is hidden before the request starts, since the request runs
                    // behind a progress bar.
                    AndroidUtils.hideSoftKeyboard(mListName);
                    executeCreateNewListRequest(mListName.getText().toString(), storeId);
                } else {
                    DialogUtils.showSimpleErrorDialog(CreateNewListActivity.this,
                            getString(R.string.dialog_title_error_list_name_is_empty),
                            getString(R.string.dialog_msg_error_list_name_is_empty),
                            getString(R.string.ok), null, null, null);
                }
            }
        });


        mListName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled = false;

                // Only a real Enter key event hides the keyboard and consumes the action; editor
                // actions that arrive with a null event return false and keep their default
                // handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    AndroidUtils.hideSoftKeyboard(mListName);
                    isHandled = true;
                }
                return isHandled;
            }
        });

        // Enables the Up arrow, whose press is handled by onSupportNavigateUp below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Reports the Up press as handled only when the back press has actually started finishing
        // this activity.
        return isFinishing();
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // Page name under which views of this screen are tracked.
        return new MslTrackPageViewEntity("CreateNewList");
    }
}
