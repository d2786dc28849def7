/*
 * Opens another app through FrameworkHelper, using the package name and scheme from the map.
 */
package com.alritra.libs.sdk;

import com.alritra.main.FrameworkHelper;

import java.util.Map;

class OpenThirdAppCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
       String packageName = map.get("packageName").toString();
       String scheme = map.get("scheme").toString();
        // The app code may arrive as text such as "3.0", so it is parsed as double and truncated
        // to 3.
        int appCode = (int) Double.parseDouble(map.get("appCode").toString());
        FrameworkHelper.openThirdApp(packageName, scheme, appCode);
    }
}
