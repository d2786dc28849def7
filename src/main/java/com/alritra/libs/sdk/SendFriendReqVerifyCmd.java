/*
 * Answers a friend request by passing friendId and an agree flag to
 * SNSDelegate.sendFriendReqVerify.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class SendFriendReqVerifyCmd implements SDKCmd{

	
	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		// isAgree arrives as a Double, e.g. 1.0; any value above 0 becomes 1, and anything else
		// becomes 0.
		int isAgree = (Double.parseDouble(map.get("isAgree").toString()) > 0 ? 1 : 0);
		SNSDelegate.getInstance().sendFriendReqVerify(map.get("friendId").toString(),isAgree);			
	}

}
