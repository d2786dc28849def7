/*
 * Reads the rank type, rank name and top count as strings and passes them unchanged to the SNS
 * delegate's getRank.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetRankCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		String rankType = map.get("type").toString();
		String rankName = map.get("rankName").toString();
		String topCount = map.get("topCount").toString();
		SNSDelegate.getInstance().getRank(rankType,rankName,topCount);
	}
}
