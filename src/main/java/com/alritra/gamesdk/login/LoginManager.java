package com.alritra.gamesdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.login.view.AlriTraMobileLoginDialog;
import com.alritra.gamesdk.util.JSONUtil;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 登录流程: starts a login through the plug-in of its type, keeps the session the server grants
 * and reports every outcome through SDKCallBacks.loginCallback.
 * Raw failure codes: 2 login or authorization failed, 5 client not installed, 6 network error.
 */
public class LoginManager {
    private static LoginManager instance;
    private LoginResult loginResult;
    /** The login type of the flow under way, which an sns login reports under. */
    private String loginType;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void init() {
        LoginNetMsgCenter.getInstance().refreshApi();
    }

    /** The login ways of this build, from the registered login plug-ins. */
    public LoginConfig getLocalConfig() {
        LoginConfig config = new LoginConfig();
        for (String type : ThirdSDKManager.getIns().getAllLoginTypes()) {
            LoginConfig.SdkInfo info = new LoginConfig.SdkInfo();
            info.type = type;
            info.label = ThirdSDKManager.getIns().getSDKLabel(type);
            config.sdkInfos.add(info);
        }
        return config;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    /** Starts a login through the plug-in registered for the type. */
    public void login(String type, Activity act) {
        SDKLogin sdk = LoginSDKs.get().getSDK(type);
        if (sdk == null) {
            loginFailed(2, "不支持的登录方式: " + type);
            return;
        }
        loginType = type;
        sdk.login(newLoginData(act));
    }

    private static LoginEventData.Login newLoginData(Activity act) {
        LoginEventData.Login data = new LoginEventData.Login();
        data.context = act;
        return data;
    }

    public void guestLogin(Activity ctx) {
        requestLogin("tyGuest", LoginNetMsgCenter.getInstance().loginByDevice());
    }

    public void onekeyLogin(Activity ctx) {
        requestLogin("tyOneKey", LoginNetMsgCenter.getInstance().loginByOneKey());
    }

    /**
     * 手机号登录: the code is sent to the phone typed in, and login with it keeps the account as
     * tyOneKey's (the one-key login's way without a SIM); the screen stays for another try until the
     * server accepts. Closing it cancels the login.
     */
    public void showMobileLogin(Object arg) {
        final AlriTraMobileLoginDialog dialog = new AlriTraMobileLoginDialog(SDKWrapper.getInstance().getAct());
        dialog.setListener(new SDKDialog.Two() {
            @Override
            public void onButtonClick(Dialog d, int which) {
                if (which == 0) {
                    SDKAPI.getIns().getV6VerfyCode(dialog.getMobile(), "3", new SDKCallBack.Base1() {
                        @Override
                        public void callback(int code, String result) {
                            if (code != 0) {
                                DialogFactory.createOneButtonDialog(JSONUtil.errorInfo(JSONUtil.parseJson(result), "验证码发送失败"), null);
                            }
                        }
                    });
                    return;
                }
                requestLogin("tyOneKey", LoginNetMsgCenter.getInstance().loginByMobile(dialog.getMobile(), dialog.getVcode())
                        .doOnNext(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject json) {
                                if (JSONUtil.code(json) == 0) {
                                    dialog.dismiss();
                                }
                            }
                        }));
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                SDKCallBacks.getIns().loginCallback(-1, "用户取消了登录");
            }
        });
        dialog.show();
    }

    /** Another account: the phone login, which moves to the account that holds the phone typed in. */
    public void switchAlritra() {
        showMobileLogin(null);
    }

    public void loginByToken(String userId, String token) {
        String type = LightModeHelper.getInstance().getTyUidSource(userId);
        requestLogin(TextUtils.isEmpty(type) ? loginType : type, LoginNetMsgCenter.getInstance().loginByToken(userId, token));
    }

    /** The type of the login flow under way. */
    public String getLoginType() {
        return loginType;
    }

    /** Waits for the server's login reply; success keeps the session and reports code 0. */
    public void requestLogin(final String type, Observable<JSONObject> reply) {
        reply.subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loginFailed(SDKWrapper.getInstance().handledNetworkError(e) ? 6 : 2, e.toString());
            }

            @Override
            public void onNext(JSONObject json) {
                JSONObject result = json == null ? null : json.optJSONObject("result");
                if (result == null || result.optInt("code", -1) != 0) {
                    loginFailed(2, String.valueOf(json));
                    return;
                }
                LoginResult r = new LoginResult();
                r.loginInfo = Util.fromJson(result.toString(), LoginInfo.class);
                r.exitSDK = result.optString("exitSDK", null);
                r.disableDuokuAds = result.optBoolean("disableDuokuAds");
                loginResult = r;
                SDKWrapper.getInstance().saveLoginInfo(r);
                LightModeHelper.getInstance().saveAccount(type, r.loginInfo);
                SDKCallBacks.getIns().loginCallback(0, json.toString());
            }
        });
    }

    public void logout() {
        loginResult = null;
        SDKWrapper.getInstance().clearLoginInfo();
        SDKCallBacks.getIns().loginCallback(3, "");
    }

    public void loginFailed(int code) {
        loginFailed(code, "登录失败");
    }

    /** Reports a failure; a message that is not the server's JSON is wrapped as {"error":{code,info}}. */
    public void loginFailed(int code, String msg) {
        SDKLog.i("login failed: " + code + " " + msg);
        if (msg == null || !msg.startsWith("{")) {
            try {
                JSONObject error = new JSONObject().put("code", code).put("info", msg);
                msg = new JSONObject().put("error", error).toString();
            } catch (JSONException e) {
                SDKLog.e("wrap failure", e);
            }
        }
        SDKCallBacks.getIns().loginCallback(code, msg);
    }

    /** The game's code for a raw code: 0 success, 3 logged out, -1 cancelled, anything else 1 failed. */
    public int getLoginCallbackCode(int code) {
        switch (code) {
            case 0:
            case 3:
            case -1:
                return code;
            case 4:
                return -1;
            default:
                return 1;
        }
    }
}
