/*
 * Detects Flyme by whether Build exposes a public hasSmartBar method; getMethod throws when it is
 * absent, so any exception yields false.
 */
package com.alritra.libs.tools;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 判断设备是否是flyme系统
 */
public final class FlymeUtils {

    public static boolean isFlyme() {
        try {
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }

    }



}
