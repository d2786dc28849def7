/*
 * Starts the SDK with the login URL and a light-mode flag taken from the command map.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

/**
 * 初始化SDK，参数为登陆url和isLightMode
 */
class InitSDKCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		String loginUrl = map.get("loginUrl").toString();
		String isLightMode = map.get("isLightMode").toString();
		// Only the exact text "true" gives 1; any other value, including "True", gives 0.
		SDKDelegate.initSdk(loginUrl, "true".equals(isLightMode) ? 1 : 0);
	}
}
