/*
 * Reads the target user id and complaint type as text, logs them, and passes them to
 * SDKDelegate.complainUser.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ComplainTheOtherUserCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        // There is no catch here, so a missing key throws out of run.
        String userId = map.get("userId").toString();
        String type = map.get("type").toString();

        Log.d(TAG, "run ComplainTheOtherUser, userId=" + userId + " type=" + type);

        SDKDelegate.complainUser(userId, type);
    }
}
