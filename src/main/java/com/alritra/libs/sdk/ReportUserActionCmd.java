/*
 * Passes the map's gameId and sceneID values, as strings, to SDKDelegate.reportUserAction; a
 * missing key throws.
 */
package com.alritra.libs.sdk;

import java.util.Map;

class ReportUserActionCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		SDKDelegate.reportUserAction(map.get("gameId").toString(),map.get("sceneID").toString());
	}

}
