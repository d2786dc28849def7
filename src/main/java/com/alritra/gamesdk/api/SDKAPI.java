package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;
import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.event.data.GameEventData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * SDK对外接口. Login callbacks get 0 success, 1 failure, 2 offline success, 3 logged out,
 * -1 cancelled; pay callbacks 0 success, 1 failure, -1 cancelled, 2 processing, -2 timeout,
 * 3 user id error.
 */
public class SDKAPI {
    /**
     * One instance, made on the first getIns call and then reused.
     */
    private static SDKAPI ins;

    public static SDKAPI getIns() {
        if (ins == null) {
            ins = new SDKAPI();
        }
        return ins;
    }

    // ---- life cycle ----

    public void onAttachBaseContext(Context base, Application app) {
        // Every third-party plug-in gets the base context through the manager.
        ThirdSDKManager.getIns().onAttachBaseContext(base, app);
    }

    public void onApplicationCreate(Application app) {
        ThirdSDKManager.getIns().init(app);
    }

    public void init(Activity act, int gameId, String clientId, String serverUrl) {
        SDKWrapper.getInstance().init(act, gameId, clientId, serverUrl);
    }

    public void lightModeEnable() {
        SDKWrapper.getInstance().setLightMode(true);
    }

    public void updateServer(String url) {
        SDKWrapper.getInstance().updateServer(url);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ThirdSDKManager.getIns().onConfigurationChanged(newConfig);
    }

    public void onActivityResume(Activity activity) {
        // Plug-ins resume first, then AlriTraUtil runs its own resume step.
        for (SDKLife sdk : LifeSDKs.get().getAll()) {
            sdk.onResume(activity);
        }
        AlriTraUtil.onResume();
    }

    public void onActivityPause(Activity activity) {
        for (SDKLife sdk : LifeSDKs.get().getAll()) {
            sdk.onPause(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // One ActivityResult object is shared by every plug-in, so a plug-in that changes its
        // fields changes what later plug-ins see.
        GameEventData.ActivityResult result = new GameEventData.ActivityResult(requestCode, resultCode, data);
        for (SDKLife sdk : LifeSDKs.get().getAll()) {
            sdk.onActivityResult(result);
        }
    }

    public void onActivityDestroy(Activity activity) {
        for (SDKDestroy sdk : DestroySDKs.get().getAll()) {
            sdk.onActivityDestroy(activity);
        }
    }

    /**
     * Start, stop, restart and new intents reach no plug-in; these calls do nothing.
     */
    public void onActivityStart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    // ---- login and account ----

    public List<String> getRegistLoginTypes() {
        return ThirdSDKManager.getIns().getAllLoginTypes();
    }

    /** Logs in again the way this device last did, or the SDK's own way the first time. */
    public void login(SDKCallBack.Login cb) {
        // The listener is set before the login starts, because the outcome is reported through
        // SDKCallBacks rather than to cb directly.
        SDKCallBacks.getIns().setSDKLoginListener(cb);
        LoginManager.getInstance().login(lastOrDefaultType(), SDKWrapper.getInstance().getAct());
    }

    public void loginByType(String loginType, SDKCallBack.Login cb) {
        SDKCallBacks.getIns().setSDKLoginListener(cb);
        LoginManager.getInstance().login(loginType, SDKWrapper.getInstance().getAct());
    }

    /** Logs in the newest account stored on this device with the token it was given. */
    public void showLocalAccount(SDKCallBack.Login cb) {
        SDKCallBacks.getIns().setSDKLoginListener(cb);
        String[] account = LightModeHelper.getInstance().getLastAccount();
        // With no stored account, or one whose token (element 1) is empty, the login ends here and
        // loginByToken is not called.
        if (account == null || TextUtils.isEmpty(account[1])) {
            LoginManager.getInstance().loginFailed(2, "没有本地账号");
            return;
        }
        LoginManager.getInstance().loginByToken(account[0], account[1]);
    }

    public void switchAccount(SDKCallBack.Login cb) {
        SDKCallBacks.getIns().setSDKLoginListener(cb);
        // Uses the same type as login(): the last type used on this device, else the configured
        // "alritra_login_sdk".
        String type = lastOrDefaultType();
        SDKLogin sdk = LoginSDKs.get().getSDK(type);
        // A type with no registered login plug-in ends the switch as a failed login.
        if (sdk == null) {
            LoginManager.getInstance().loginFailed(2, "不支持的登录方式: " + type);
            return;
        }
        LoginEventData.Login data = new LoginEventData.Login();
        data.context = SDKWrapper.getInstance().getAct();
        sdk.switchLogin(data);
    }

    /** Makes the account a formal one when the server holds a verified mobile for it. */
    public void bindAccountByMobile(final SDKCallBack.Login cb) {
        request(LoginNetMsgCenter.getInstance().bindMobile(), new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String result) {
                // Every nonzero code from request becomes 1; the text is passed on unchanged.
                cb.callback(code == 0 ? 0 : 1, result);
            }
        });
    }

    public void logout() {
        LoginManager.getInstance().logout();
    }

    public void getV6VerfyCode(String mobile, String type, SDKCallBack.Base1 cb) {
        request(LoginNetMsgCenter.getInstance().getVerifyCode(mobile, type), cb);
    }

    public void exchangeMobile(String mobile, String vcode, String passwd, String userId, String extra, SDKCallBack.Base1 cb) {
        request(LoginNetMsgCenter.getInstance().exchangeMobile(mobile, vcode, passwd, userId, extra), cb);
    }

    public void getSnsInfo(final String loginType, final SDKCallBack<SnsInfo> cb) {
        request(LoginNetMsgCenter.getInstance().snsInfo(loginType), new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String result) {
                if (code != 0) {
                    cb.call(1, null, result);
                    return;
                }
                // The SnsInfo is built from the reply's "result" object. loginType comes from the
                // argument, not from the reply.
                SnsInfo info = Util.fromJson(Http.parseJson(result).optJSONObject("result").toString(), SnsInfo.class);
                info.loginType = loginType;
                cb.call(0, info, result);
            }
        });
    }

    public void bindBySnsId(SnsInfo info, String uid, SDKCallBack.Base1 cb) {
        request(LoginNetMsgCenter.getInstance().bindBySnsId(info, uid), cb);
    }

    public void thirdExtend(String jsonParam, SDKCallBack.Extend cb) {
        List<SDKExtend> sdks = ExtendSDKs.get().getAll();
        // With no extend plug-in, the caller gets 1 at once.
        if (sdks.isEmpty()) {
            cb.callback(1, "no sdk takes extend commands");
            return;
        }
        // The same data and callback go to every plug-in, so cb may be answered once for each
        // plug-in that replies.
        LoginEventData.Login data = new LoginEventData.Login();
        data.thirdExtendInfo = jsonParam;
        data.extend = cb;
        for (SDKExtend sdk : sdks) {
            sdk.command(data);
        }
    }

    /**
     * Lets every plug-in end its session; 0 when the server named a third-party exit for this
     * account, 1 for the SDK's own exit.
     */
    public void exit(String sdkName, SDKCallBack.Exit cb) {
        // Every plug-in exits before the game hears the exit code.
        for (SDKDestroy sdk : DestroySDKs.get().getAll()) {
            sdk.exit();
        }
        // An empty exit-SDK name gives 1 and any other name gives 0, as the method comment says.
        cb.callback(TextUtils.isEmpty(SDKWrapper.getInstance().getExitSDK()) ? 1 : 0);
    }

    private String lastOrDefaultType() {
        // For example, no stored last type and "alritra_login_sdk" set to "qq" gives "qq".
        String type = LightModeHelper.getInstance().getLastLoginType();
        if (TextUtils.isEmpty(type)) {
            type = SDKWrapper.getInstance().getStringData("alritra_login_sdk");
        }
        return type;
    }

    /** Answers 0 with the reply text when the server's result code is 0, else 1 with the text. */
    private static void request(Observable<JSONObject> reply, final SDKCallBack.Base1 cb) {
        reply.subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // SDKWrapper sees the network error first, then cb gets 1 and the exception's
                // text.
                SDKWrapper.getInstance().handledNetworkError(e);
                cb.callback(1, e.toString());
            }

            @Override
            public void onNext(JSONObject json) {
                // {"result":{"code":0}} gives 0. A missing result object or code (read as -1)
                // gives 1. A null reply gives 1 with the text "null".
                JSONObject result = json == null ? null : json.optJSONObject("result");
                cb.callback(result != null && result.optInt("code", -1) == 0 ? 0 : 1, String.valueOf(json));
            }
        });
    }

    // ---- pay ----

    public void pay(String prodId, String prodName, String prodCount, SDKCallBack.Pay cb, String appInfo) {
        SDKCallBacks.getIns().setPayCallback(cb);
        // appInfo goes into the request's appInfo field.
        PayManager.getIns().pay(payReq(prodId, prodName, prodCount, appInfo, PayEventData.ProductType.PAY));
    }

    public void pay(String prodId, String prodName, String prodCount, String userId, String appInfo, SDKCallBack.Pay cb) {
        // Pays only when userId is the logged-in uid; otherwise cb gets code 3 and nothing is
        // charged.
        if (userIdMatches(userId, prodId, cb)) {
            pay(prodId, prodName, prodCount, cb, appInfo);
        }
    }

    public void consumeDiamond(String prodId, String prodName, String prodCount, SDKCallBack.Pay cb, String prodOrderId) {
        SDKCallBacks.getIns().setPayCallback(cb);
        // For diamond consumption, the order id travels in the appInfo field.
        PayManager.getIns().consume(payReq(prodId, prodName, prodCount, prodOrderId, PayEventData.ProductType.CONSUME_DIAMOND));
    }

    public void consumeDiamond(String prodId, String prodName, String prodCount, String userId, String prodOrderId, SDKCallBack.Pay cb) {
        if (userIdMatches(userId, prodId, cb)) {
            consumeDiamond(prodId, prodName, prodCount, cb, prodOrderId);
        }
    }

    private static PayEventData.PayReq payReq(String prodId, String prodName, String prodCount, String appInfo,
                                              PayEventData.ProductType type) {
        PayEventData.PayReq req = new PayEventData.PayReq();
        req.prodId = prodId;
        req.prodName = prodName;
        req.prodCount = prodCount;
        req.appInfo = appInfo;
        // gameId is read from SDKWrapper each time a request is built.
        req.gameId = SDKWrapper.getInstance().getGameId();
        req.productType = type;
        return req;
    }

    /** Answers the user-id-error code when the order is for another user than the logged-in one. */
    private static boolean userIdMatches(String userId, String prodId, SDKCallBack.Pay cb) {
        // Two nulls count as equal here, so a null userId passes when no uid is held.
        if (TextUtils.equals(userId, SDKWrapper.getInstance().getUid())) {
            return true;
        }
        try {
            // For example, prodId "p1" gives {"result":{"info":"用户ID不匹配","prodId":"p1"}}.
            JSONObject result = new JSONObject().put("info", "用户ID不匹配").put("prodId", prodId);
            cb.callback(3, new JSONObject().put("result", result).toString());
        } catch (JSONException e) {
            // If the JSON cannot be built, code 3 still goes out, with an empty message.
            cb.callback(3, "");
        }
        return false;
    }
}
