/*
 * Holds a JSON array of named commands, each an object with a Name and a Params entry, meant to
 * become the Commands part of an API request. The constructors create the first command and
 * appendCommand adds more. getName, getParams and setParams read or replace only the element at
 * index 0.
 */
package com.jalneren.mysuperlist.urlgenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MslCommand
{
    private JSONArray mCommandArr = new JSONArray();

    /**
     * Leaves the array empty, so getName, getParams and setParams throw JSONException until a
     * command is appended.
     */
    public MslCommand() { }
    
    public MslCommand(String name, JSONObject params) throws JSONException
    {
    	this();
    	
    	JSONObject obj = new JSONObject();
    	obj.put("Name", name);
    	obj.put("Params", params);
    	
    	mCommandArr.put(obj);
    }

    /**
     * Nests params under UserData and puts userId under the key named by userIdType. For example,
     * userIdType "UserId" with userId "42" gives Params {"UserData": params, "UserId": "42"}.
     */
    public MslCommand(String name, JSONObject params, String userId, String userIdType) throws JSONException{
    	this();
    	
    	JSONObject obj = new JSONObject();
    	obj.put("Name", name);
    	
    	JSONObject objData = new JSONObject();    	
    	objData.put("UserData", params);
    	objData.put(userIdType, userId);
    	
    	obj.put("Params", objData);
    	    	
    	mCommandArr.put(obj);
    }

    public String getName() throws JSONException
    {
    	return mCommandArr.getJSONObject(0).getString("Name");
    }
    
    public void setParams(JSONObject param) throws JSONException
    {
    	mCommandArr.getJSONObject(0).remove("Params");
    	mCommandArr.getJSONObject(0).put("Params", param);
    }
    
    public JSONObject getParams() throws JSONException
    {
    	return mCommandArr.getJSONObject(0).getJSONObject("Params");
    }
    
    
    public void appendCommand(String name, JSONObject params) throws JSONException
    {
    	JSONObject obj = new JSONObject();
    	obj.put("Name", name);
    	obj.put("Params", params);
    	
    	mCommandArr.put(obj);
    }
    

    public JSONArray getcommantArr()
    {
        return this.mCommandArr;
    }
}
