package com.alritra.gamesdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /** null when the text is not a JSON object. */
    public static JSONObject parseJson(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }
}
