/*
 * Backs a pop-up menu of strings and measures its widest entry. Rows come from all_lists_item_menu
 * and are reused through convertView when one is offered. The constructor inflates one detached
 * row only to take its text view's Paint, which getMaxTextWidth then uses to measure every item.
 * This lets a caller size the menu to its longest label.
 */
package com.jalneren.mysuperlist.alllist;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;

import java.util.List;

public class PopUpAdapter extends ArrayAdapter<String> {

    private final LayoutInflater mInflater;
    /**
     * Paint of the menu row's text view, so the measured widths use the same font and text size as
     * the rows that are drawn.
     */
    private Paint mPaintTv;

    public PopUpAdapter(Context context, List<String> values) {
        super(context, R.layout.all_lists_item_menu, values);

        //Get Inflater
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mPaintTv = getPaintOfTextViews();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;

        // A recycled row is reused, and only its text is replaced.
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.all_lists_item_menu, parent, false);
        } else {
            rowView = convertView;
        }

        TextView tv = (TextView) rowView.findViewById(R.id.all_lists_item_menu_tv);
        tv.setText(getItem(position));

        return rowView;
    }

    /**
     * Returns the largest glyph-bounds width in pixels over all items, without padding, or 0 when
     * the adapter is empty; items measuring 40 and 65 give 65.
     */
    public int getMaxTextWidth() {
        Rect textBounds = new Rect();

        final int size = getCount();
        int width = 0;
        for (int i = 0; i < size; i++) {
            String text = getItem(i);
            mPaintTv.getTextBounds(text, 0, text.length(), textBounds);
            width = Math.max(width, textBounds.width());
        }

        return width;
    }

    private Paint getPaintOfTextViews() {
        // Inflated with a null parent because the row is never shown; it exists only to supply a
        // configured Paint.
        View convertView = mInflater.inflate(R.layout.all_lists_item_menu, null);

        TextView tv = (TextView) convertView.findViewById(R.id.all_lists_item_menu_tv);

        return tv.getPaint();
    }
}
