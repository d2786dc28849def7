/*
 * Logs the cmd value and calls SNSDelegate.reportLBS; any exception is printed and goes no further
 * than this method.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ReportLBSCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.d(TAG, "ru-map: " + map.get("cmd"));
			SNSDelegate.getInstance().reportLBS();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
