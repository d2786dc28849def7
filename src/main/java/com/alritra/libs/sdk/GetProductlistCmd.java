/*
 * Only logs that this command is not supported on Android; nothing else runs.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetProductlistCmd implements SDKCmd
{
	@Override
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd") + " Android do not support this cmd");
	}
}
