/*
 * Application subclass that passes base-context attachment and creation to SDKAPI, loads two
 * native libraries and keeps a process-wide low-memory flag. doLebianLog builds a single
 * tab-separated event line and posts it as plain text through Retrofit on a background thread. It
 * posts only in the process whose name matches alritra_packageName and only once alritra_all_sdk
 * has contained "lebian". Before each post it refreshes deviceId_ and ip_ through
 * getTelephoneInfo. instance is assigned in onCreate, so getInstance returns null before then.
 */
package com.alritra.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;
import com.alritra.gamesdk.api.SDKAPI;

import java.util.Date;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

public class AppContext extends Application {
    private static AppContext instance;
    private static boolean isLowMemory_ = false;
    private static String TAG = "AppContext";
    public static boolean isLebian = false;
    private static AppContext appIns;
    /**
     * Static fields filled by getTelephoneInfo on each doLebianLog call that gets as far as
     * building a log line.
     */
    private static String deviceId_, ip_;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // SDKAPI receives the base context here, before onCreate runs.
        SDKAPI.getIns().onAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the libraries load and before SDKAPI.onApplicationCreate, so getInstance
        // is already non-null while those run.
        instance = this;

        // loadLibrary throws UnsatisfiedLinkError if a library is missing, which aborts
        // application startup.
        System.loadLibrary("ProtocolEncode");
        System.loadLibrary("ftcode");
        SDKAPI.getIns().onApplicationCreate(this);
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns
     * null when no entry matches.
     */
    String getCurProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public void doLebianLog(final String event) {
        String current = getCurProcessName();
        // Logging happens only in the process named by alritra_packageName. A null process name
        // throws here.
        if (!current.equals(this.getString(IR.string.alritra_packageName))) {
            return;
        }

        String allSdk = this.getString(IR.string.alritra_all_sdk);
        if (allSdk != null && allSdk.contains("lebian")) {
            // isLebian is static and never reset here, so once set it stays true for the rest of
            // the process.
            isLebian = true;
        }

        if (!isLebian)
            return;
        final String url = this.getString(IR.string.ty_server_url);
        if (url != null && url.length() > 0) {

            // Adds a trailing slash before the path, so "a/b" and "a/b/" both become
            // "a/b/api/bilog5/text".
            String sUrl = url;
            if (!sUrl.endsWith("/"))
                sUrl += "/";
            sUrl += "api/bilog5/text";

            this.getTelephoneInfo();

            // Tab-separated fields: the current time in milliseconds, the event name, the client
            // id, the device id, the literal "#IP" and the network code from getNetWorkState, with
            // fixed values elsewhere.
            final String content = "3\t2\t" + (new Date()).getTime() + "\t0\t0\t"
                    + event + "\t0\t" + "9999" + "\t" + this.getString(IR.string.alritra_clientId) + "\t" + deviceId_ + "\t" + "#IP"
                    + "\t" + getNetWorkState() + "\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0";


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(sUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            ClickLogInterface service = retrofit.create(ClickLogInterface.class);
            RequestBody rb = RequestBody.create(MediaType.parse("text/plain"),
                    content
            );
            // The full sUrl is passed through @Url, so the request goes to that address.
            final Call<ResponseBody> call = service.plainPost(sUrl, rb);

            // call.execute blocks, so it runs on a new thread, keeping the caller's thread free;
            // failures are only logged.
            new Thread() {
                public void run() {
                    try {
                        call.execute();
                        Log.d("lebian", "post click log");
                    } catch (Exception e) {
                        Log.d("lebian", "Exception:"+e.getMessage());
                    }
                }
            }.start();

        }
    }

    @Override
    public void onLowMemory() {
        // The flag is only ever set to true; nothing here clears it.
        isLowMemory_ = true;
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_RUNNING_LOW and every higher level, including the background levels, set the
        // flag.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            // 应用仍在运行，但系统内存已经偏低
            isLowMemory_ = true;
        }
    }

    public static boolean isLowMemory() {
        return isLowMemory_;
    }

    private void getTelephoneInfo() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId_ = tm.getDeviceId();
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        ip_ = intToIp(wifiinfo.getIpAddress());
    }

    private String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * Returns "4" for mobile, "1" for Wi-Fi and "0" when there is no service, no active network or
     * any other network type.
     */
    public String getNetWorkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return "0";

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "4";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "1";
            }
        }

        return "0";
    }
}
