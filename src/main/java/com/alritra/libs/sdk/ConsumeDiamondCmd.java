/*
 * Spends diamonds through the pay delegate, using the four-argument form when the user id is 0 and
 * the five-argument form otherwise.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

/**
 * 购买鑫钻接口
 */
class ConsumeDiamondCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		try
		{
			Log.i(TAG, "run-map:" + map.get("cmd"));
			// "userId" must be a Double; for example 88.0 becomes "88", and any other type is
			// caught below.
			String userId = ""+ ((Double) map.get("userId")).intValue();
			// With a zero id, the order is placed without a user id argument.
			if("0".equals(userId))
			{
				PayDelegate.getInstance().	
				consumeDiamond(map.get("prodId").toString(), map.get("prodName").toString(), 
						map.get("prodCount").toString(), map.get("prodOrderId").toString());				
			}
			else
			{				
				PayDelegate.getInstance().
				consumeDiamond(map.get("prodId").toString(), map.get("prodName").toString(), 
						map.get("prodCount").toString(), userId, map.get("prodOrderId").toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
