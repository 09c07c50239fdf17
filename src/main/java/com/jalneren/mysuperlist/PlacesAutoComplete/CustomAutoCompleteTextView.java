package com.jalneren.mysuperlist.PlacesAutoComplete;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // selecting a suggestion leaves the typed text unchanged
    @Override
    protected void replaceText(CharSequence text) {
    }

    @Override
    public CharSequence convertSelectionToString(Object selectedItem) {
        /** Each item in the autocompetetextview suggestion list is a hashmap object */
        HashMap<String, String> hm  = (HashMap<String, String>) selectedItem;
        // Every suggestion item must be a HashMap with a "description" key. Any other item type
        // throws ClassCastException, and a missing key returns null.
        return hm.get("description");
    }
}
