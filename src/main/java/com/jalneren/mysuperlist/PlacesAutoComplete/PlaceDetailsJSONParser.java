package com.jalneren.mysuperlist.PlacesAutoComplete;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses a Places details answer into a single map: "lat", "lng", and the
 * long name of each address component under its types (e.g. "route", "street_number",
 * "locality").
 */
public class PlaceDetailsJSONParser {

    public List<HashMap<String, String>> parse(JSONObject jObject) throws JSONException {
        JSONObject jResult = jObject.getJSONObject("result");
        JSONObject jLocation = jResult.getJSONObject("geometry").getJSONObject("location");

        HashMap<String, String> details = new HashMap<String, String>();
        details.put("lat", jLocation.getString("lat"));
        details.put("lng", jLocation.getString("lng"));

        JSONArray jComponents = jResult.optJSONArray("address_components");
        if (jComponents != null) {
            for (int i = 0; i < jComponents.length(); i++) {
                JSONObject jComponent = jComponents.getJSONObject(i);
                JSONArray jTypes = jComponent.optJSONArray("types");
                if (jTypes != null) {
                    for (int j = 0; j < jTypes.length(); j++) {
                        details.put(jTypes.getString(j), jComponent.optString("long_name"));
                    }
                }
            }
        }

        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.add(details);
        return list;
    }
}
