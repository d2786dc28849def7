package com.alritra.libs.tools;

import java.lang.reflect.Method;

/**
 * 判断设备是否是MIUI系统
 */
public final class MIUIUtils {

    /** True when the system property ro.miui.ui.version.name is set. */
    public static boolean isMIUI() {
        try {
            // SystemProperties is not public API, so it is reached through reflection. Any failure
            // there, including a missing class, gives false.
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name");
            return name != null && name.length() > 0;
        } catch (final Exception e) {
            return false;
        }
    }
}
