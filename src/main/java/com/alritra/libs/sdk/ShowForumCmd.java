/*
 * Opens the forum at the request's url through BBSDelegate.showBBS; a missing url or a failure in
 * the call is caught and printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ShowForumCmd implements SDKCmd{

	
	@Override
	public void run(Map<String, Object> map) {	
		try{
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String url = map.get("url").toString();
			Log.i(TAG, "url:" + url);
			BBSDelegate.getInstance().showBBS(url);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
