package com.jalneren.mysuperlist.PlacesAutoComplete;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses a Places autocomplete answer into one map per prediction, with the keys "description"
 * and "reference".
 */
public class PlaceJSONParser {

    public List<HashMap<String, String>> parse(JSONObject jObject) throws JSONException {
        JSONArray jPlaces = jObject.optJSONArray("predictions");
        List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
        if (jPlaces != null) {
            for (int i = 0; i < jPlaces.length(); i++) {
                JSONObject jPlace = jPlaces.getJSONObject(i);
                HashMap<String, String> place = new HashMap<String, String>();
                place.put("description", jPlace.optString("description"));
                place.put("reference", jPlace.optString("reference"));
                places.add(place);
            }
        }
        return places;
    }
}
