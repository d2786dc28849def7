/*
 * Starts a standalone product purchase by reading the "prodId", "prodName", "prodCount" and
 * "extraParam" keys. These keys differ from those BuyCmd reads.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

/**
 * 购买单机产品接口
 */
class BuyDanjiProudctCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		// Any missing key throws on toString and is caught below, so no purchase is made.
		try
		{
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String prodId = map.get("prodId").toString();
			String prodName = map.get("prodName").toString();
			String prodCount = map.get("prodCount").toString();
			String extraParameters = map.get("extraParam").toString();
			PayDelegate.getInstance().buyDanJiProds(prodId,prodName,prodCount,extraParameters);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
