/*
 * Starts a direct coin purchase through the pay delegate, choosing the call form by whether a real
 * user id was supplied.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

/**
 * 玩家购买金币接口
 */
class BuyCoinDirectCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		try
		{
			Log.i(TAG, "run-map:" + map.get("cmd"));
			// The id must arrive as a Double, as decoded JSON numbers do; for example 12345.0
			// becomes the text "12345".
			String userId = ""+ ((Double) map.get("userId")).intValue();
			Log.i(TAG, "BuyCoinDirect-userId:" + userId);
			// A user id of 0 selects the four-argument call that carries no user id; any other
			// value is passed along as a fifth argument.
			if("0".equals(userId))
			{
				PayDelegate.getInstance().
				buyCoinDirect(map.get("prodId").toString(), map.get("prodName").toString(), 
						map.get("prodCount").toString(), map.get("prodOrderId").toString());
			}
			else
			{
				PayDelegate.getInstance().
				buyCoinDirect(map.get("prodId").toString(), map.get("prodName").toString(), 
						map.get("prodCount").toString(), userId, map.get("prodOrderId").toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
