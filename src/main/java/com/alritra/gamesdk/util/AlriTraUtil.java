/*
 * Static helpers for the SDK: text encoding through native routines wrapped in Base64, device and
 * app facts read from the Android framework, the current network kind, and a flow that checks
 * notification permission. Most methods take their Context from SDKWrapper.getInstance(), so that
 * wrapper must hold a context before they are called. The notification flow keeps state between
 * calls. jumpSetting stores the caller's callback in sCallback and, when notifications are off,
 * opens the app's settings page and sets flag to 0. onResume, called when the host resumes, checks
 * again while flag is 0 and reports the result to the stored callback.
 */
package com.alritra.gamesdk.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class AlriTraUtil {

    /**
     * checkPushPre looks this method up on AppOpsManager by this exact name; a mismatch throws
     * NoSuchMethodException, which is caught and printed, and the result callback is then never
     * called.
     */
    private static String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * Name of the static AppOpsManager field that checkPushPre reads by reflection to get the
     * notification op number instead of hard-coding it.
     */
    private static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Set by jumpSetting and read by the result handlers in both jumpSetting and onResume; a later
     * jumpSetting call replaces it, so only the latest caller is told of the outcome.
     */
    private static SDKCallBack.Successful sCallback;

    /**
     * Null and empty input come back unchanged; otherwise the native encoder's bytes are
     * Base64-encoded into a printable string that desDecodeString can reverse.
     */
    public static String desEncodeString(String data) {
        if (data != null && !data.equals("")) {
            return Base64.encode(desEncode(data));
        }

        return data;
    }

    /**
     * Reverses desEncodeString: Base64 decoding first, then native decoding. Null or empty input
     * is returned as given, and if Base64 decoding yields null the original text is returned, so a
     * failed decode looks like an unchanged string.
     */
    public static String desDecodeString(String data) {
        SDKLog.i("data:"+data);
        if(TextUtils.isEmpty(data)) {
            return data;
        }
        byte[] base64Decode = Base64.decode(data);
        if(null == base64Decode) {
            SDKLog.e("Base64 decode failed");
            return data;
        }
        SDKLog.i("desDecodeString-base64:"+Arrays.toString(base64Decode));
        String desString = desDecode(base64Decode);
        SDKLog.i("desDecodeString-desDecode:"+desString);
        return desString;
    }

    /**
     * Both native methods need their library loaded before the first call; otherwise the JVM
     * throws UnsatisfiedLinkError.
     */
    public static native byte[] desEncode(String data);

    public static native String desDecode(byte[] data);



    public static String getDeviceId()
    {
        return CMacAddr2.getins().getMacAddress();
    }

    public static String getEncryptMac() {
        return CMacAddr2.getins().getEncryptMac();
    }

    public static String getPhoneType() {
        return Util.getPhoneType();
    }

    public static String getPhoneNum() {
        return "";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceProducer() {
        return Build.MANUFACTURER;
    }

    public static String getSDKVer() {
        return "2";
    }

    public static String getCpuId() {
        return "";
    }

    /**
     * @return NetworkType 0: None 1:Wifi 2：2G 3：3G 4：4G 5：移动网络
     */
    public static int getNetworkType4BiLog() {
        // Maps the string from getNetworkType to a number: "wifi" gives 1, "none" gives 0,
        // "mobile" gives 5, and a string that matches no branch falls to the final else and gives
        // 0.
        String type = getNetworkType();
        if ("wifi".equals(type)) {
            return 1;
        } else if ("none".equals(type)) {
            return 0;
        } else if ("".equals(type)) {
            return 2;
        } else if ("".equals(type)) {
            return 3;
        } else if ("".equals(type)) {
            return 4;
        } else if ("mobile".equals(type)) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Wi-Fi is checked first, so a device connected to both Wi-Fi and mobile data reports "wifi".
     * The telephony radio type is read only when the mobile connection is up. Each listed radio
     * type returns from its own case, and an unlisted type returns "mobile". With neither network
     * connected the result is "none". These NetworkInfo queries need the network-state permission.
     */
    public static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) SDKWrapper.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) {
            return "wifi";
        } else {
            info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null && info.isConnected()) {
                TelephonyManager telephonyManager = (TelephonyManager) SDKWrapper.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return "";
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return "";
                    case 19: // NETWORK_TYPE_LTE_CA
                        return "";
                    default:
                        return "mobile";
                }
            } else {
                return "none";
            }
        }
    }

    /**
     * These four getters pass the SDK context to Http's encrypting getters, so they return those
     * encrypted forms and not the raw identifiers.
     */
    public static String getIMEI() {
        return Http.getEncryptDeviceId(SDKWrapper.getInstance().getContext());
    }

    public static String getIMSI() {
        return Http.getEncryptIMSI(SDKWrapper.getInstance().getContext());
    }

    public static String getICCID() {
        return Http.getEncryptICCID(SDKWrapper.getInstance().getContext());
    }

    public static String getAndroidId() {
        return Http.getEncryptAndroidId(SDKWrapper.getInstance().getContext());
    }

    /**
     * 用来判断是否存在sim卡
     */
    public static boolean isValidSIM() {
        // A null from getPhoneType, when there is no TelephonyManager or no operator string, also
        // counts as no SIM, because TextUtils.isEmpty accepts null.
        String phoneType = AlriTraUtil.getPhoneType();
        return !TextUtils.isEmpty(phoneType);
    }

    /**
     * 获取Application中Meta属性的值
     */
    public static String getMetaValue(Context context, String key) {
        // Null is returned for a null context or key, an unknown package, a missing metadata
        // bundle or a missing key. A value the manifest stores as a non-string type, such as an
        // integer, also gives null, because Bundle.getString returns only String values.
        if (context == null || key == null) {
            return null;
        }
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (null != info) {
                metaData = info.metaData;
            }

            if (null != metaData) {
                value = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return value;
    }

    public static boolean isServiceStarted(Context context, String name) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 50 running services are scanned, so a match past that count is missed.
        // The name must be the fully qualified class name, because it is compared with
        // getClassName(). On newer Android releases this list holds only the caller's own
        // services.
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(50);
        for (int k = 0; k < list.size(); k++) {
            if (name.equals(list.get(k).service.getClassName())) {
                return true;
            }
        }

        return false;

    }

    /**
     * Returns "0" if the package lookup throws. If the manifest sets no versionName, that null is
     * returned as is.
     */
    public static String getVersion(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        String versionName = "0";
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * For the app's own package this equals Context.getPackageName(); if the lookup fails, the
     * initial default is returned.
     */
    public static String getPackageName() {
        String packageName = "";
        try {
            PackageManager manager = SDKWrapper.getInstance().getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(SDKWrapper.getInstance().getContext().getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getPackageVersionCode() {
        int versionCode = 0;
        try {
            PackageManager manager = SDKWrapper.getInstance().getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(SDKWrapper.getInstance().getContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Reports through cpp whether the app may post notifications and picks the check by API level.
     * From Oreo up it asks NotificationManagerCompat. From KitKat up to Oreo it calls
     * checkOpNoThrow by reflection. On older releases it reports true. If any reflective step
     * throws, the exception is printed and cpp is never called, so a caller waiting for the result
     * gets nothing. A null cpp is allowed and just skips the report.
     */
    public static void checkPushPre(SDKCallBack.Cpp cpp) {
        Context context = SDKWrapper.getInstance().getContext();
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getPackageName();
        int uid = appInfo.uid;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManagerCompat compat = NotificationManagerCompat.from(context);
                boolean isOpened = compat.areNotificationsEnabled();
                if (null != cpp) {
                    cpp.result(isOpened);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOps = (AppOpsManager)
                        context.getSystemService(Context.APP_OPS_SERVICE);
                //AppOpsManager.checkOpNoThrow
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE,
                        Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as allowed; every other mode the call returns reports
                // false.
                boolean allow = ((Integer) checkOpMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
                if (null != cpp) {
                    cpp.result(allow);
                }
            } else {
                if (null != cpp) {
                    cpp.result(true);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1 means no visit to the settings page is pending. jumpSetting sets it to 0 after opening
     * settings, and onResume sets it back to 1 only once notifications are found on.
     */
    private static int flag =1;

    /**
     * If notifications are already on, the callback gets true at once. If they are off, the
     * app-details settings screen opens in a new task, because the context may not be an Activity.
     * The false result is not reported here; the callback hears from onResume after the user comes
     * back.
     */
    public static void jumpSetting(final SDKCallBack.Successful response) {
        sCallback = response;
        checkPushPre(new SDKCallBack.Cpp() {
            @Override
            public void result(boolean open) {
                // A null stored callback means nothing happens, not even opening settings.
                if (sCallback == null) {
                    return;
                }
                if (!open) {
                    Intent intent = new Intent();
                    Context context = SDKWrapper.getInstance().getContext();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                    flag = 0;
                } else {
                    sCallback.result(true);
                }
            }
        });
    }

    public static void onResume() {

        // Rechecks only after jumpSetting has opened settings. The callback gets the new state on
        // each resume. While the state stays false, flag stays 0, so every later resume checks
        // again and reports false again.
        if (flag == 0) {
            checkPushPre(new SDKCallBack.Cpp() {
                @Override
                public void result(boolean open) {
                    if (sCallback == null) {
                        return;
                    }
                    if (true == open) {
                        sCallback.result(open);
                        flag = 1;
                    } else {
                        sCallback.result(open);
                    }
                }
            });
        }
    }

    public static void jumpAppMarket(){


        String name = getPackageName();
        String marketPackage = "";
        if(name.equals("com.alritra.fish.oppo.bydzz.nearme.gamecenter")){
            marketPackage = "";
        }else if(name.equals("")){
            marketPackage = "";
        }else if(name.equals("")){
            marketPackage = "";
        }else if(name.equals("")){
            marketPackage = "";
        }else if(name.equals("")){
            marketPackage = "";
        }


        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(marketPackage);
            SDKWrapper.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            SDKWrapper.getInstance().getContext().startActivity(intent);
        }

    }

}
