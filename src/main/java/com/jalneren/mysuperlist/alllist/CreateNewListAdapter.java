/*
 * Supplies the rows of the create-list screen's store list, one row per store id, each showing
 * only that store's logo. The ids are read back by position, both for drawing a row and, through
 * getItem, for the store that a tap selects. Logos are drawn by MslGlobals.loadLogo using the
 * database helper passed in.
 */
package com.jalneren.mysuperlist.alllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.db.MslDatabaseHelper;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;

import java.util.List;

public class CreateNewListAdapter extends ArrayAdapter<Integer> {

    //Fields
    private Context mContext;
    /**
     * Holds the same id list handed to the superclass, so getView and getItem read the same
     * entries.
     */
    private List<Integer> mStores;
    private MslDatabaseHelper mslDatabaseHelper;

    public CreateNewListAdapter(Context context, int textViewResourceId, List<Integer> stores, MslDatabaseHelper mslDatabaseHelper) {
        super(context, R.layout.all_lists_item, stores);
        this.mContext = context;
        this.mStores = stores;
        this.mslDatabaseHelper = mslDatabaseHelper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a fresh row from create_new_list_item; convertView is not reused.
        View rowView = inflater.inflate(R.layout.create_new_list_item, parent, false);
        ImageView iv = (ImageView) rowView.findViewById(R.id.create_item_store_iv);

        final int storeId = mStores.get(position);

        // Draws the logo for this store id into the row's image view, using the database helper.
        MslGlobals.loadLogo(mslDatabaseHelper, storeId, iv);

        return rowView;
    }
}
