/*
 * Asks the SNS delegate which account type is currently logged in; any exception is caught and
 * printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

/**
 * 获取当前授权登录的账号类型
 */
class GetGameLoginTypeCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		try
		{
			Log.i(TAG, "run-map:" + map.get("cmd"));
			SNSDelegate.getInstance().GetGameLoginType();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
