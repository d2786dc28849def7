package com.alritra.gamesdk.util;

import com.alritra.framework.util.Log;

/**
 * SDK日志, written under one tag unless the caller names its own.
 */
public class SDKLog {
    /**
     * The one-argument methods and both e methods use this tag; d and i can be given another.
     */
    private static final String TAG = "AlriTraSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        // Writes t's stack trace under the default tag as well as the message.
        Log.e(TAG, msg, t);
    }
}
