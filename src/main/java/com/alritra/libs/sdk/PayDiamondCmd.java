/*
 * Passes a command map to PayDelegate.payDiamond and chooses the overload from the map's userId.
 * Any exception, such as a missing key or a userId that is not a Double, is printed and dropped.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class PayDiamondCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			// The double-to-int cast drops any fraction, so 1234.0 becomes "1234" and 0.0 becomes
			// "0".
			String userId = (int) (double) (Double) map.get("userId") + "";
			if ("0".equals(userId)) {
				PayDelegate.getInstance().payDiamond(map.get("diamondId").toString(),
						map.get("diamondName").toString(),
						map.get("diamondCount").toString(),
						map.get("prodOrderId").toString());
			} else {
				PayDelegate.getInstance().payDiamond(map.get("diamondId").toString(),
						map.get("diamondName").toString(),
						map.get("diamondCount").toString(),
						userId,
						map.get("prodOrderId").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
