/*
 * Renders each planogram department as a row with its image and name, and tracks one selected
 * department. A row click stores the selection from the row's tag, moves the blue highlight from
 * the previous row to the clicked one, and passes the department to the hosting context when it
 * implements OnUpdateBrowse. Rows built later recolor themselves by comparing their department to
 * the stored selection.
 */
package com.jalneren.mysuperlist.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.utils.ImageUtils;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetPlanogram;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.List;

public class BrowseAdapter extends ArrayAdapter<DepartmentGetPlanogram> {
    public final static String TAG = "BrowseAdapter";

    /**
     * Row currently painted blue, kept so the next click can reset it to white; null until the
     * first handled click.
     */
    private View highlighted;
    /**
     * Department chosen last, read from the clicked row's tag; compared by reference when rows are
     * rebuilt.
     */
    private Object selected;


    public BrowseAdapter(Context context, List<DepartmentGetPlanogram> planogramDepartments) {
        super(context, 0, planogramDepartments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DepartmentGetPlanogram planogramDepartment = getItem(position);
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return planogram(planogramDepartment, inflater);
    }

    private View planogram(final DepartmentGetPlanogram planogramDepartment, LayoutInflater inflater) {
        // A new row is inflated on every call and convertView is ignored, so each row gets its own
        // click listener bound to its own department.
        View view = inflater.inflate(R.layout.browse_list_item, null);

        ImageView imagePlanogram = (ImageView) view.findViewById(R.id.browse_list_item_icon_iv);
        TextView planogramName = (TextView) view.findViewById(R.id.browse_list_item_tv);
        // handleDepartmentViewClick stores this tag as the selection, so the tag must hold the
        // department.
        view.setTag(planogramDepartment);
        if (selected == planogramDepartment) {
            view.setBackgroundResource(R.color.blue_browse_item);
        } else {
            view.setBackgroundResource(R.color.white);
        }

        ImageUtils.loadImage(planogramDepartment.getImage(),imagePlanogram);

        planogramName.setTypeface(Font.museo_300());
        planogramName.setText(planogramDepartment.getName());
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleDepartmentViewClick(v, planogramDepartment);
            }
        });
        return view;
    }

    public void handleDepartmentViewClick(View v, DepartmentGetPlanogram planogramDepartment) {
        Context context = v.getContext();
        // If the context does not implement OnUpdateBrowse, the click changes nothing, not even
        // the highlight.
        if (context instanceof OnUpdateBrowse) {
            selected = v.getTag();

            if (highlighted != null) {
                highlighted.setBackgroundResource(R.color.white);
            }
            highlighted = v;
            highlighted.setBackgroundResource(R.color.blue_browse_item);
            ((OnUpdateBrowse) context).onUpdateBrowseShelvesList(planogramDepartment);
        }
    }
}
