/*
 * Hides the splash view through FrameworkHelper; the map is not read.
 */
package com.alritra.libs.sdk;

import com.alritra.main.FrameworkHelper;

import java.util.Map;

class HideSplashViewCmd implements SDKCmd 
{
	@Override
	public void run(Map<String, Object> map) 
	{
		FrameworkHelper.hideSplashView();
	}
}
