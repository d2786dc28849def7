/*
 * Builds one JSON response for the script side. setCmd stores the response type's text under
 * "cmd", the set overloads add other fields, and getJsonStr serializes and logs the whole object.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper
{
	static final String TAG = "JsonWrapper";
	/**
	 * Each wrapper owns one object, and putting a key a second time replaces the earlier value.
	 */
	private JSONObject jsonObj = new JSONObject();

	public void setCmd(SDKResponseCallback.SDKResponseType sdkType) throws JSONException
	{
		jsonObj.put("cmd",sdkType.toString());
	}
	
	/**
	 * All three set overloads pass straight through to JSONObject.put.
	 */
	public void set(String key,JSONObject value) throws JSONException
	{
		jsonObj.put(key,value);
	}
	
	public void set(String key, Object value) throws JSONException
	{
		jsonObj.put(key,value);
	}
	
	public void set(String key, JSONArray value) throws JSONException 
	{
		jsonObj.put(key, value);
	}

	public String getJsonStr()
	{
		String s = jsonObj.toString();
		Log.i(TAG, "getJsonStr():" + s);
		return s;
	}
}
