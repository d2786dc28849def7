/*
 * Reports each timing entry of the request's timers array to UMengStatistic.timerStatistic. The
 * list is turned back into JSON text with Gson and reparsed with org.json. Each element is read as
 * an object holding event, param (sent as the label) and duration.
 */
package com.alritra.libs.sdk;

import com.google.gson.Gson;
import com.alritra.framework.util.Log;
import com.alritra.libs.statistic.UMengStatistic;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimerStatCmd implements SDKCmd{

	
	@Override
	public void run(Map<String, Object> map) {		
		Log.d(TAG, "RunTimerStat map is " + map.toString());
		Object timers = map.get("timers");
		Gson gson = new Gson();
		String timersJson = gson.toJson(timers);
		
		Log.d(TAG, "timers content is " + timersJson);
		
		try {
			// A missing or non-array timers value makes this throw JSONException, which the catch
			// prints, so nothing is reported.
			JSONArray timersJSONArray = new  JSONArray(timersJson); 
			int length = timersJSONArray.length(); 
			for(int i = 0; i < length; i ++)
			{
				JSONObject timeObject = (JSONObject) timersJSONArray.get(i);
				String event = timeObject.optString("event");
				String label = timeObject.optString("param");
				// The duration is truncated toward zero, e.g. 12.7 becomes 12; a missing duration
				// gives NaN, which casts to 0.
				int duration = (int) timeObject.optDouble("duration");
				Log.d(TAG, "exec timerStat EVENT=" + event + " and DURATION=" + duration);
				UMengStatistic.timerStatistic(event, duration, label);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

}
