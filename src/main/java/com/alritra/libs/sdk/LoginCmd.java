/*
 * Asks the SNS delegate to show the login screen; any exception is caught and printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

/**
 * 唤起界面登录
 */
class LoginCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		try
		{
			Log.i(TAG, "run-map:" + map.get("cmd"));
			SNSDelegate.getInstance().Login();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
