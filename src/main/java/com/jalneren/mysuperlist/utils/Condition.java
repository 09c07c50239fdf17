/*
 * Builds a one-element JSON array holding a Key/Value pair, or an empty array when created without
 * arguments.
 */
package com.jalneren.mysuperlist.utils;

import com.jalneren.mysuperlist.infra.log.MslLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Condition
{
	private String mKey;
	private String mValue;
	private JSONArray mArr;
	private boolean isEmpty = false;
	
	
	public Condition()
	{
		mArr = new JSONArray();
		isEmpty = true;
	}
	
	public Condition(String key, String value)
	{
		mKey = key;
		mValue = value;
		mArr = new JSONArray();
		
	}
	
	public JSONArray getCondition()
	{
		try
		{
			JSONObject object = new JSONObject();
			
			if(isEmpty)
				return mArr;
			
			// A null key falls back to the value, so Condition(null, "milk") yields
			// [{"Key":"milk","Value":"milk"}].
			if(mKey != null)
				object.put("Key", mKey);
			else if(mValue != null)
				object.put("Key", mValue);

			object.put("Value", mValue);
			
			// Rebuilt on each call, so repeated calls return one element rather than a growing
			// array.
			mArr = new JSONArray();
			mArr.put(object);
		}
		catch (Exception e)
		{
			MslLogger.getInstance().logRemoteException(e);
		}
		
		return mArr;
		
	}

}
