/*
 * Forwards the request's sdk value to SDKDelegate.SDKExit.
 */
package com.alritra.libs.sdk;

import java.util.Map;

class SDKExitCmd implements SDKCmd{

	
	@Override
	public void run(Map<String, Object> map) {
		SDKDelegate.SDKExit(map.get("sdk").toString());	
	}

}
