/*
 * Starts the JPush service and forwards activity resume and pause to it, through one lazily
 * created shared instance. startPushService uses the application context, so any Context may be
 * passed.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

public class JPush {
    /**
     * Read from ThirdSDKManager only when the app manifest has metadata, and used here only for
     * logging.
     */
    private String appkey = "";

    private static JPush ins;

    public static JPush getInstance() {
        if (ins == null) {
            ins = new JPush();
        }
        return ins;
    }

    /**
     * 初始化推送sdk
     */
    public void startPushService(Context context) {
        // 用户极光SDK初始化
        Context ctx = context.getApplicationContext();
        // If the package lookup fails, the error is printed and initialisation still continues
        // with the previous key.
        String packageName = ctx.getPackageName();
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                appkey = ThirdSDKManager.getString("jpush_appkey");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SDKLog.i("jpush push initializing...");
        SDKLog.i("jpush_appkey===>" + appkey);
        // 初始化推送
        JPushInterface.init(ctx);
    }

    /**
     * Both lifecycle methods forward to JPushInterface and are meant to be called from the
     * matching Activity callbacks.
     */
    public void onResume(Activity activity) {
        JPushInterface.onResume(activity);
    }

    public void onPause(Activity activity) {
        JPushInterface.onPause(activity);
    }

}
