/*
 * Reads "typeName" as text and asks the SNS delegate for SNS information of that type.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetSnsInfoCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		String typeName = map.get("typeName").toString();
		SNSDelegate.getInstance().getSnsInfo(typeName);
	}
}
