/*
 * Reads seven user-profile strings from the request and passes them to SNSDelegate.setUserInfo;
 * each key must be present, since every value is read with toString.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class SetUserInfoCmd implements SDKCmd{

	
	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
	
		String sex = map.get("sex").toString();
		String name = map.get("name").toString();
		String address = map.get("address").toString();
		String trueName = map.get("trueName").toString();
		String phoneNumber = map.get("phoneNumber").toString();
		String idCardNo = map.get("idCardNo").toString();
		String sdk = map.get("sdk").toString();
		
		// The argument order differs from the read order: name, trueName, address, idCardNo,
		// phoneNumber, sex, sdk.
		SNSDelegate.getInstance().setUserInfo(name, trueName, address, idCardNo,phoneNumber, sex, sdk);	
	}

}
