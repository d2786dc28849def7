/*
 * Takes the "uid" value from the command map as text and asks the SNS delegate to bind that
 * third-party account.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

/**
 * 绑定第三方账号
 *
 */
class BindBySnsIdCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		String snsId = map.get("uid").toString();
		SNSDelegate.getInstance().bindBySnsId(snsId);
	}
}
