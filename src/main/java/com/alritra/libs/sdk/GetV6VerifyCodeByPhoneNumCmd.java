/*
 * Requests a verification code for a phone number through the SNS delegate.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetV6VerifyCodeByPhoneNumCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		String phoneNum = map.get("phoneNum").toString();
		// The user id may arrive as text such as "42.0", so it is parsed as double and truncated
		// to 42.
		int userId = (int) Double.parseDouble(map.get("userId").toString());
		SNSDelegate.getInstance().getV6VerfyCode(phoneNum,userId);
	}
}
