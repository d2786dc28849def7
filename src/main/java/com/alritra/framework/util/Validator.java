/*
 * Static checks: isValidString rejects null and "", and isValidJson reports whether org.json
 * parses the text as an object, logging the text when it fails.
 */
package com.alritra.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Validator {
	static String TAG = "Validator";
	public static boolean isValidString(String input) {
		return input != null && !input.equals("");
	}
	
	public static boolean isValidJson(String str) {
		try {
			new JSONObject(str);

			return true;
		} catch (JSONException e) {
			android.util.Log.e(TAG, "error cmd - " + str);
			e.printStackTrace();
		}
		return false;
	}
}
