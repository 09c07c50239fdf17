/*
 * Lists the shelves of one department by name and opens the tapped shelf through FlowController,
 * using the shelf's key and name.
 */
package com.jalneren.mysuperlist.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.rest.entities.data.ShelfGetPlanogram;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.List;

public class BrowseShelvesAdapter extends ArrayAdapter<ShelfGetPlanogram> {

    public BrowseShelvesAdapter(Context context, List<ShelfGetPlanogram> planogramShelves) {
        // The resource id is 0 because getView inflates its own layout instead of using
        // ArrayAdapter's default row.
        super(context, 0, planogramShelves);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShelfGetPlanogram planogramShelf = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call and convertView is ignored, so each listener
        // captures its own shelf.
        View view = inflater.inflate(R.layout.browse_list_item_shelves, null);
        TextView planogramNameShelf = (TextView) view.findViewById(R.id.browse_list_item_tv);

        planogramNameShelf.setTypeface(Font.museo_300());
        planogramNameShelf.setText(planogramShelf.getName());
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // getContext() here is the adapter's context from the constructor, not the clicked
            // view's context.
            FlowController.getInstance().openBrowseShelf(getContext(),
                    planogramShelf.getKey(),
                    planogramShelf.getName());
            }
        });
        return view;
    }
}
