/*
 * Turns a script-side purchase command into a payment request by reading product id, name, count
 * and extra parameters as strings and passing them to the pay delegate.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

/**
 * 购买
 *
 */
class BuyCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		// A missing key makes toString throw, which lands in the catch below, so no payment is
		// started.
		try
		{
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String prodId = map.get("productId").toString();
			String prodName = map.get("productName").toString();
			String prodCount = map.get("productCount").toString();
			String extraParameters = map.get("extraParam").toString();
			PayDelegate.getInstance().pay(prodId,prodName,prodCount,extraParameters);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
