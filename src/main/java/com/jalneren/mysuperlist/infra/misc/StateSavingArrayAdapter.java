package com.jalneren.mysuperlist.infra.misc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * ArrayAdapter whose items can be saved to and restored from the owner's instance state.
 */
public abstract class StateSavingArrayAdapter<T extends Parcelable> extends ArrayAdapter<T> {

    private final String mStateKeyItems = getClass().getName() + ".items";

    public StateSavingArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void onSaveInstanceState(Bundle outState) {
        ArrayList<T> items = new ArrayList<T>(getCount());
        for (int i = 0; i < getCount(); i++) {
            items.add(getItem(i));
        }
        outState.putParcelableArrayList(mStateKeyItems, items);
    }

    /**
     * Replaces the current items with the saved ones; does nothing if none were saved.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<T> items = savedInstanceState.getParcelableArrayList(mStateKeyItems);
        if (items != null) {
            setNotifyOnChange(false);
            clear();
            addAll(items);
            notifyDataSetChanged();
        }
    }
}
