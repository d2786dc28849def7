/*
 * Holds the SDK's process-wide session and configuration state and builds the HTTP clients the
 * rest of the SDK uses. init stores the activity, ids and server, then creates and starts the
 * login, callback, pay, utility, third-party, image-loader and push components. It has to run
 * before the one-argument-free getRetrofit calls, because their default base URL is the server it
 * stores. saveLoginInfo fills the session fields after login, and getRequestParams reads them to
 * build request parameters. updateServer replaces the base server and asks each API holder to
 * refresh itself. Most string settings are read from ThirdSDKManager by key through getStringData.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.gameutil.GameUtilManager;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.model.PhoneInfo;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.AsyncImageLoader;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

public class SDKWrapper {
    /**
     * Created lazily by getInstance with the private constructor below.
     */
    private static SDKWrapper instance;
    private Activity mAct = null;
    private String mServer;
    private String topAct;
    private Bundle topData;
    private String mAuthCode = null;
    /**
     * Starts as "0" before any login and becomes null after clearLoginInfo.
     */
    private String mUid = "0";
    private String mExitSDK = null;

    private Dialog curDialog;

    private PhoneInfo phoneInfoInstance;
    private LoginManager loginManager = null;
    private LoginInfo loginInfo = null;
    private String mAppId;
    private String mClientId;
    private ConnectivityManager mgr = null;
    private LoginConfig loginConfig;
    private boolean mLightMode;
    private SDKWrapper() {

    }

    /**
     * Zero keeps OkHttp's default connect timeout; setTimeout sets this, and it applies only to
     * clients built later.
     */
    private long clientTimeout = 0;
    private TimeUnit clientTimeoutUnit = null;


    private static final String ERROR_MSG_NO_NETWORK = "网络异常，请检查您的网络设置。";
    private static final String ERROR_MSG_NO_SERVICE = "服务器开小差了，请稍后再试。";

    public static SDKWrapper getInstance() {
        if (instance == null)
            instance = new SDKWrapper();
        return instance;
    }


    /**
     * Overloads default needEncrypt to true and baseUrl to the stored server.
     */
    public Retrofit getRetrofit() {
        return getRetrofit(true, null);
    }

    public Retrofit getRetrofit(String baseUrl) {
        return getRetrofit(true, baseUrl);
    }

    public Retrofit getRetrofit(boolean needEncrypt) {
        return getRetrofit(needEncrypt, null);
    }


    /**
     * @param baseUrl     如果baseUrl为空，则使用默认RetrofitServer
     */
    public Retrofit getRetrofit(boolean needEncrypt, String baseUrl) {
        // An empty or null baseUrl falls back to the server from init or updateServer, which
        // setServer has already ended with a slash.
        String server = getServer();
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = server;
        }

        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // A new client is built on each call, so the timeout and interceptor below belong only to
        // the returned Retrofit.
        OkHttpClient client = newOkHttpClient();
        // Both a non-zero timeout and a unit are required; otherwise the default stays.
        if (0 != clientTimeout && clientTimeoutUnit != null) {
            client.setConnectTimeout(clientTimeout, clientTimeoutUnit);
        }
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                HttpUrl httpUrl = null;
                // With encryption on and query parameters present, all parameters are copied into
                // a Bundle and the result of Http.createUrlEncryptCode is appended as an extra
                // code parameter; the original parameters stay in the URL.
                if (needEncrypt) {
                    Request request = chain.request();
                    HttpUrl oldurl = request.httpUrl();


                    Set<String> names = oldurl.queryParameterNames();
                    if (names != null && names.size() > 0) {
                        Log.d("Retrofit", names.toString());
                        Bundle para = new Bundle();
                        for (String name : names) {
                            // queryParameter returns the first value, so a repeated name
                            // contributes one value to the Bundle.
                            String value = oldurl.queryParameter(name);
                            para.putString(name, value);
                        }
                        String code = Http.createUrlEncryptCode(para);
                        httpUrl = request.httpUrl().newBuilder()
                                .addQueryParameter("code", code)
                                .build();
                    } else {
                        // With no query parameters nothing is added to the URL; for POST only the
                        // body's content type and toString are logged.
                        if (request.method().equalsIgnoreCase("post")) {
                            SDKLog.i("POST","type:["+request.body().contentType() +"]\tbody:"+request.body().toString());
                        }

                        httpUrl = request.httpUrl().newBuilder()
                                .build();
                    }
                } else {
                    httpUrl = chain.request().httpUrl().newBuilder()
                            .build();
                }
                // Only the URL is replaced; method, headers and body carry over from the original
                // request.
                Request newRequest = chain.request().newBuilder()
                        .url(httpUrl)
                        .build();
                // The nanoTime difference is divided by 1e6 for milliseconds, so 25,300,000 ns
                // logs as 25.3ms.
                long t1 = System.nanoTime();
                SDKLog.i("REQUEST", String.format("Sending request %s on %s%n%s",
                        newRequest.url(), chain.connection(), newRequest.headers()));
                Response response = chain.proceed(newRequest);
                long t2 = System.nanoTime();
                SDKLog.i("RESPONSE", String.format("Received response for %s in %.1fms%n%s",
                        response.request().url(), (t2 - t1) / 1e6d, response.headers()));
                return response;
            }
        });

        // Gson converts request and response bodies, and the RxJava adapter lets service methods
        // return observables.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private OkHttpClient newOkHttpClient() {
        // Uses the platform's default certificate and hostname checks
        return new OkHttpClient();
    }

    static {
        // Load Library
        System.loadLibrary("nicai");
    }

    /**
     * Server and ids are stored before any component below is created, so they are already
     * available through getServer, getAppId and getClientId.
     */
    public void init(Activity activity, int appId, String clientId, String server) {
        SDKLog.e("init SDK!");
        SDKLog.d("init server=====>" + server);
        SDKLog.d("init clientId=====>" + clientId);
        SDKLog.d("init appId=====>" + appId);
        long startTime = System.currentTimeMillis();
        setServer(server);
        mAct = activity;
        // Kept as a decimal string; saveLoginInfo later overwrites it with the appId from the
        // login result.
        mAppId = appId + "";
        mClientId = clientId;
        loginManager = LoginManager.getInstance();
        loginManager.init();
        SDKCallBacks.getIns();
        PayManager.getIns();
        GameUtilManager.getIns();
        // getAct returns the activity just stored above.
        ThirdSDKManager.getIns().onActCreate(getAct());
        AsyncImageLoader.getInstance().init(getContext(), "sdk_header_default");
        TYPushManager.getInstance().init();
        TYPushManager.getInstance().startPush(getContext());
        // Wall-clock milliseconds for the whole init go to LogManager under the code "7".
        long elapsed = System.currentTimeMillis() - startTime;
        LogManager.getInstance().reportLog("7", String.valueOf(elapsed));
    }

    public void saveLoginInfo(LoginResult result) {
        // result.loginInfo must be non-null; its appId, authorCode and userId replace the current
        // session values.
        loginInfo = result.loginInfo;
        mAppId = loginInfo.appId;
        mAuthCode = loginInfo.authorCode;
        mUid = loginInfo.userId;
        mExitSDK = result.exitSDK;
        try {
            // Only the disableDuokuAds flag is persisted, to private preferences; commit writes
            // synchronously, and any failure, including a missing context, is printed and ignored.
            SharedPreferences duokuConfig = getContext().getSharedPreferences("duokuConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor duokuEditor = duokuConfig.edit();
            duokuEditor.putBoolean("disableDuokuAds", result.disableDuokuAds);
            duokuEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public LoginInfo getLoginInfo() {

        // Before any login mUid is "0", so the stored loginInfo, still null, is returned; after
        // clearLoginInfo both are null and an empty LoginInfo comes back instead.
        if (TextUtils.isEmpty(getUid())) {
            return new LoginInfo();
        }
        return loginInfo;
    }


    /**
     * mAppId and mExitSDK keep their values.
     */
    public void clearLoginInfo() {
        loginInfo = null;
        mAuthCode = null;
        mUid = null;
    }


    public String getForceLoginSDKName() {
        return getInstance().getStringData("alritra_thirdLogin");
    }

    public boolean isShowLoginWays4Third() {
        String booleanString = getInstance().getStringData("third_with_single");
        boolean showAllLoginWays = false;
        // A missing key gives false, and so does any text other than "true" in any letter case,
        // through parseBoolean.
        if (!TextUtils.isEmpty(booleanString)) {
            showAllLoginWays = Boolean.parseBoolean(booleanString);
        }
        return showAllLoginWays;
    }

    /**
     * Collects device identifiers and the encrypted MAC; only getPhoneInfo calls it, the first
     * time it finds no instance.
     */
    private void phoneInfoInit() {
        long startTime = System.currentTimeMillis();
        phoneInfoInstance = new PhoneInfo();
        phoneInfoInstance.setDevice(AlriTraUtil.getDeviceId());
        phoneInfoInstance.setPhoneType(AlriTraUtil.getPhoneType());
        phoneInfoInstance.setCpuId(AlriTraUtil.getCpuId());
        phoneInfoInstance.setDeviceName(Build.MODEL);
        phoneInfoInstance.setPhoneNum(AlriTraUtil.getPhoneNum());
        phoneInfoInstance.setIMEI(AlriTraUtil.getIMEI());
        phoneInfoInstance.setIMSI(AlriTraUtil.getIMSI());
        phoneInfoInstance.setICCID(AlriTraUtil.getICCID());
        phoneInfoInstance.setAndroidId(AlriTraUtil.getAndroidId());
        //获取手机的mac地址
        phoneInfoInstance.setMac(AlriTraUtil.getEncryptMac());

        // The time spent collecting is reported with the device name under the code "5".
        long elapsed = System.currentTimeMillis() - startTime;
        LogManager.getInstance().reportLog("5", String.valueOf(elapsed), AlriTraUtil.getDeviceName());

    }


    private void setServer(String server) {
        // Appends a trailing slash only when missing; a null server throws here.
        mServer = !server.endsWith("/") ? server + "/" : server;
    }


    /**
     * Stores the new server first, so every API client rebuilt below picks it up.
     */
    public void updateServer(String server) {
        setServer(server);
        refreshRetrofitApiServices();
    }

    /**
     * api地址更新
     */
    private void refreshRetrofitApiServices() {
        ApiHelper.getInstance().refreshApi();
        LogManager.getInstance().refreshApi();
        LoginNetMsgCenter.getInstance().refreshApi();
        PayNetMsgCenter.getIns().refreshApi();
        TYPushManager.getInstance().refreshApi();
        GameUtilManager.getIns().refreshApi();
    }

    /**
     * appId and clientId, with the session's userId and authorCode when authed, then the name and
     * value pairs; null values are left out.
     */
    public Map<String, String> getRequestParams(boolean authed, String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", getAppId());
        map.put("clientId", getClientId());
        if (authed) {
            map.put("userId", getUid());
            map.put("authorCode", getAuthCode());
        }
        // Arguments are read as name, value pairs; a trailing name without a value is ignored, so
        // ("a","1","b") adds only a=1, and a name equal to a default above overwrites it.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        // Removing through the values view drops every entry whose value is null, such as userId
        // and authorCode after clearLoginInfo.
        map.values().removeAll(Collections.singleton(null));
        return map;
    }

    public String getStringData(String name) {
        return ThirdSDKManager.getString(name);
    }


    public Dialog getCurDialog() {
        return curDialog;
    }

    public void setCurDialog(Dialog dialog) {
        curDialog = dialog;
    }

    /**
     * Example: appId "10005" gives true, while "9999" and "10063" give false; a non-numeric appId
     * throws NumberFormatException.
     */
    public boolean isForCP() {
        return !TextUtils.isEmpty(mAppId) && Integer.parseInt(mAppId) > 9999 && Integer.parseInt(mAppId) != 10063;
    }


    public String getAppId() {
        return mAppId;
    }


    public String getClientId() {
        return mClientId;
    }


    public String getChannelName() {
        return getStringData("alritra_channelName");
    }


    public String getGameName() {
        return getStringData("alritra_gameName");
    }

    public String getSubGameName() {
        return getStringData("alritra_subGameName");
    }


    public String getPackageName() {
        return getStringData("alritra_packageName");
    }


    public String getVersionName() {
        return getStringData("alritra_versionName");
    }


    public String getCloudId() {
        return getStringData("alritra_cloudId");
    }


    public String getGameId() {
        return getStringData("alritra_gameId");
    }


    public String getMobile() {
        return loginInfo != null ? loginInfo.mobile : null;
    }


    public String getUserName() {
        return loginInfo != null ? loginInfo.userName : null;
    }


    public String getServer() {
        return mServer;
    }


    public PhoneInfo getPhoneInfo() {
        // Built once on first request and then cached for later calls.
        if (null == phoneInfoInstance) {
            phoneInfoInit();
        }
        return phoneInfoInstance;
    }


    public void setCurAct(Activity act) {
        mAct = act;
    }


    public Activity getAct() {
        return mAct;
    }


    public Context getContext() {
        return ThirdSDKManager.getIns().getContext();
    }


    public String getUid() {
        // Refills mUid from loginInfo when it is empty, for example after setUid(null) while
        // loginInfo is still set; after clearLoginInfo both are null and null is returned.
        if (TextUtils.isEmpty(mUid) && loginInfo != null) {
            mUid = loginInfo.userId;
        }
        return mUid;
    }

    public String getSnsId() {
        // Returns an empty string rather than null when there is no login info.
        return loginInfo != null ? loginInfo.snsId : "";
    }

    public String getExitSDK() {
        return mExitSDK;
    }

    public void setUid(String uid) {
        mUid = uid;
    }


    public void setAuthCode(String authcode) {
        mAuthCode = authcode;
    }


    public String getAuthCode() {
        return mAuthCode;
    }

    public String getDBFilePath(Context ctx) {
        if (ctx == null)
            return null;

        // The app id here comes from the context's resources, not from the mAppId field.
        String appId = ResourceUtil.getString(ctx, "alritra_appId");

        // A resource value of "9999" uses the account file without an app id; any other value,
        // null included, is passed on.
        if ("9999".equals(appId)) {
            return SDKBufDir.GetAccountDBFile(ctx);
        }

        return SDKBufDir.GetAccountDBFile(ctx, appId);

    }


    public String getDBFilePathOld(Context ctx) {
        return SDKBufDir.GetOldAccountDBFile(ctx);
    }


    public boolean isNetAvailable() {
        // The ConnectivityManager is fetched once from ThirdSDKManager's context and cached.
        if (mgr == null) {
            mgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo network = mgr.getActiveNetworkInfo();

        // False when there is no active network or it is not connected.
        return (network != null && network.isConnected());
    }


    public void setTopAct(String pagename, Bundle data) {
        topAct = pagename;
        topData = data;
    }


    public String getTopAct() {
        return topAct;
    }


    public Bundle getTopData() {
        return topData;
    }

    public void setLoginConfig(LoginConfig config) {
        loginConfig = config;
    }


    public LoginConfig getLoginConfig() {
        if (loginConfig == null) {
            // Falls back to LoginManager's local config and caches it; setLoginConfig(null) makes
            // the next call load it again.
            loginConfig = LoginManager.getInstance().getLocalConfig();
        }
        return loginConfig;
    }


    /**
     * 判断是否是网络问题
     */
    public boolean isNetWorkError(Throwable e) {
        // Subclasses count too, so SocketTimeoutException matches through InterruptedIOException
        // and ConnectException through SocketException; causes wrapped inside another exception
        // are not inspected.
        return e instanceof InterruptedIOException
                || e instanceof SocketException
                || e instanceof URISyntaxException
                || e instanceof MalformedURLException
                || e instanceof UnknownHostException
                ;

    }

    /**
     * 判断异常是否为网络错误，是则提示用户
     */
    public boolean handledNetworkError(Throwable e) {
        String msg;
        // Picks the no-network text when the device has no connection and the server-problem text
        // otherwise, then logs and toasts it; true tells the caller the user has been told.
        if (isNetWorkError(e)) {

            if (!SDKWrapper.getInstance().isNetAvailable()) {
                msg = ERROR_MSG_NO_NETWORK;
            } else {
                msg = ERROR_MSG_NO_SERVICE;
            }
            SDKLog.e(msg);
            SDKToast.Toast(msg);
            return true;
        }
        // e must be non-null, because getClass is called on it here.
        SDKLog.i("not network error" + e.getClass().getSimpleName() + "\t" + e.toString());
        return false;
    }

    public void setLightMode(boolean lightMode) {
        mLightMode = lightMode;
    }

    public boolean isLightMode() {
        return mLightMode;
    }

    /**
     * 全局设置网络请求参数
     */
    public void setTimeout(long timeOut, TimeUnit timeUnit) {
        // Only Retrofit instances built after this call use it; a zero timeout or a null unit
        // brings back the default for later builds.
        this.clientTimeout = timeOut;
        this.clientTimeoutUnit = timeUnit;
    }
}
