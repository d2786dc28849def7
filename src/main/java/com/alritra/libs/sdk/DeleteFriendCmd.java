/*
 * Reads "friendId" as text and asks the SNS delegate to remove that friend.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class DeleteFriendCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		String friendId = map.get("friendId").toString();
		SNSDelegate.getInstance().deleteFriend(friendId);
	}
}
