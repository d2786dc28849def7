/*
 * Logs the map's cmd value, then calls SNSDelegate.postLifePic; no other map entry is read.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class PostLifePicCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().postLifePic();
	}
}
