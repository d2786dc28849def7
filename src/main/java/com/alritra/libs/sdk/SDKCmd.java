/*
 * Contract for command handlers: run receives a String-keyed map, and every implementing class
 * inherits TAG for its log lines.
 */
package com.alritra.libs.sdk;

import java.util.Map;

interface SDKCmd {
	static final String TAG = "SDKCmd";

	void run(Map<String, Object> map);
}
