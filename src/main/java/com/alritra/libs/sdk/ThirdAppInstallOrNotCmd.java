/*
 * Passes packageName, scheme and appCode to FrameworkHelper.thirdAppInstallOrNot.
 */
package com.alritra.libs.sdk;

import com.alritra.main.FrameworkHelper;

import java.util.Map;

class ThirdAppInstallOrNotCmd implements SDKCmd{

	
	@Override
	public void run(Map<String, Object> map) {	
			String packageName = map.get("packageName").toString();
			String scheme = map.get("scheme").toString();
			// appCode arrives as a Double, e.g. 7.0, and is cast back to the int 7.
			int appCode = (int) Double.parseDouble(map.get("appCode").toString());
			FrameworkHelper.thirdAppInstallOrNot(packageName, scheme, appCode);
	}

}
