/*
 * Reads mobile, passwd, vcode, extra and userId from the map as strings and passes them to
 * SNSDelegate.exchangeMobile. A missing key throws a NullPointerException, which this class does
 * not catch.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class RebindPhoneNumCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		String mobile = map.get("mobile").toString();
		String passwd = map.get("passwd").toString();
		String vcode = map.get("vcode").toString();
		String extra = map.get("extra").toString();
		String userId = map.get("userId").toString();
		// exchangeMobile takes vcode before passwd, the reverse of the order they are read.
		SNSDelegate.getInstance().exchangeMobile(mobile,vcode,passwd,userId,extra);
	}
}
