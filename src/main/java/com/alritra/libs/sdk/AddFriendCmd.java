/*
 * Reads the "friendId" value from the command map as text and asks the shared SNS delegate to add
 * that friend.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class AddFriendCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		String friendId = map.get("friendId").toString();
		SNSDelegate.getInstance().addFriend(friendId);
	}
}
