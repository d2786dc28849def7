/*
 * Logs the command name and asks the SNS delegate to invite friends from contacts.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class InviteFriendContactCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().inviteFriendContact();
	}
}
