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
            // Text holding a JSON array, or no JSON at all, gives null.
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A server reply's code: result.code, error.code, or -1 when it has neither. */
    public static int code(JSONObject json) {
        JSONObject body = json == null ? null : json.optJSONObject("result");
        if (body == null) {
            body = json == null ? null : json.optJSONObject("error");
        }
        // A body without a numeric code also gives -1, e.g. {"result":{}}.
        return body == null ? -1 : body.optInt("code", -1);
    }

    /** An error reply's error.info, or the fallback when the reply has no error. */
    public static String errorInfo(JSONObject json, String fallback) {
        JSONObject error = json == null ? null : json.optJSONObject("error");
        // An error object without info gives an empty string, not the fallback.
        return error == null ? fallback : error.optString("info");
    }
}
