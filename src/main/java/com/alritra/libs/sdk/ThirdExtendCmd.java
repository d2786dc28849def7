/*
 * Re-serializes the request's param value to a JSON string with Gson and hands it, together with
 * the sdk name, to SNSDelegate.thirdExtend.
 */
package com.alritra.libs.sdk;

import com.google.gson.Gson;
import com.alritra.framework.util.Log;

import java.util.Map;

class ThirdExtendCmd implements SDKCmd{

	
	@Override
	public void run(Map<String, Object> map) {		
		Log.d(TAG, "map is " + map.toString());
		Object param = map.get("param");
		String sdk = map.get("sdk").toString();
		Gson gson = new Gson();
		// param may be any JSON shape, and a missing param serializes to the text null.
		String paramJson = gson.toJson(param);
		Log.d(TAG, "param is " + paramJson);

		SNSDelegate.getInstance().thirdExtend(paramJson, sdk);			
	}	

}
