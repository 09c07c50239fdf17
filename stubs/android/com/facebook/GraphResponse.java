// Stand-in for a Facebook Graph response: the profile the login stand-in was set to.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJsonObject;

    public GraphResponse(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + mJsonObject + "}";
    }
}
