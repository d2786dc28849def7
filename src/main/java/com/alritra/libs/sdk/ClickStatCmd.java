/*
 * Reports click statistics in bulk. It turns the "events" value back into JSON text with Gson,
 * parses it as an array, and sends each entry's event and param strings to UMengStatistic.
 */
package com.alritra.libs.sdk;

import com.google.gson.Gson;
import com.alritra.framework.util.Log;
import com.alritra.libs.statistic.UMengStatistic;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClickStatCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.d(TAG, "RunClickStat map is " + map.toString());
        Object events = map.get("events");
        Gson gson = new Gson();
        // Gson writes out whatever object the map holds, such as a list of maps, so that org.json
        // can read it as an array.
        String eventsJson = gson.toJson(events);
        Log.d(TAG, "exec clickStat " + eventsJson);
        try {
            JSONArray eventsJSONArray = new JSONArray(eventsJson);
            int length = eventsJSONArray.length();
            for (int i = 0; i < length; i++) {
                // Each array element must be a JSON object for this cast to succeed.
                JSONObject eventObject = (JSONObject) eventsJSONArray.get(i);
                // optString returns an empty string when the key is absent, so an entry without
                // "param" is still reported.
                String event = eventObject.optString("event");
                String param = eventObject.optString("param");
                UMengStatistic.clickStatistic(event, param);
                Log.d(TAG, "exec clickStat " + event + ":" + param);
            }

        } catch (JSONException e) {
            // If the text is not a JSON array, nothing is reported and only the stack trace is
            // printed.
            e.printStackTrace();
        }

    }
}
