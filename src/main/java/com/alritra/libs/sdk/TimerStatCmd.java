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
		Object param = map.get("timers");
		Gson gson = new Gson();
		String paramJson = gson.toJson(param);
		
		Log.d(TAG, "timers content is " + paramJson);
		
		try {
			JSONArray json = new  JSONArray(paramJson); 
			int length = json.length(); 
			for(int i = 0; i < length; i ++)
			{
				JSONObject timeObject = (JSONObject) json.get(i);
				String event = timeObject.optString("event");
				String label = timeObject.optString("param");
				int duration = (int) timeObject.optDouble("duration");
				Log.d(TAG, "exec timerStat EVENT=" + event + " and DURATION=" + duration);
				UMengStatistic.timerStatistic(event, duration, label);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

}
