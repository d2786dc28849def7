/*
 * Hides the floating window through the SNS delegate; any exception is caught and printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

/**
 * 关闭藤蔓浮窗接口
 */
class HideFloatWndCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		try
		{
			Log.i(TAG, "run-map:" + map.get("cmd"));
			SNSDelegate.getInstance().hideFloatCrossWnd();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
