/*
 * Receives callbacks from the WeChat OpenSDK and routes them into the game SDK. The SDK handle is
 * built in onCreate and reused by onNewIntent, and each delivered request or response lands in
 * onReq or onResp. An authorization response trades its code for an access token over HTTP. It
 * then either logs in through SDKSnsLogin or fetches the user profile and publishes it on the
 * EventBus, depending on the auth state string. CWeiXin holds the shared state: its stored auth
 * state, auth type and pending user-info object decide which path runs.
 */
package com.alritra.runofball.toutiao.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alritra.gamecenter.android.third.CWeiXin;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;

import org.json.JSONObject;

import rx.Subscriber;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate with the app id from SDKWrapper; onNewIntent relies on it already being
     * set.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument false turns off signature checking; the pay entry activity uses the
        // two-argument overload instead.
        api = WXAPIFactory.createWXAPI(this, SDKWrapper.getInstance().getStringData("WXAPPID"), false);
        // Dispatches the launch intent's payload to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one, then dispatches
        // it the same way onCreate does.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only show-message requests are acted on; every other request type is ignored.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;

            default:
                break;
        }

    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // The cast assumes the message carries an app-extend object; its extInfo is passed on
        // unchanged as the launch parameter.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        SDKLog.i("extraData============" + obj.extInfo);
        String extraData = obj.extInfo;

        Intent intent = new Intent();
        // Targets an activity by class name inside this app's own package, passing extInfo under
        // the "app-parameter" extra, then closes this entry activity.
        ComponentName componentName = new ComponentName(getPackageName(), "com.alritra.main.EnterActivity");
        intent.putExtra("app-parameter", extraData);
        intent.setComponent(componentName);
        startActivity(intent);
        finish();
    }


    /**
     * Shows a toast and log line per result code, then always reports the raw errCode to
     * SDKCallBacks, so success, cancel, denial and any other code all reach the game callback
     * before the activity closes.
     */
    public void onRespShare(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                SDKToast.Toast("微信分享成功");
                SDKLog.i("微信分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                SDKToast.Toast("微信分享取消");
                SDKLog.i("微信分享取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                SDKToast.Toast("微信分享发送被拒绝");
                SDKLog.i("微信分享发送被拒绝");
                break;
            default:
                SDKToast.Toast("微信分享发送返回");
                SDKLog.i("微信分享发送返回");
                break;
        }
        SDKCallBacks.getIns().onWeixinCallback(resp.errCode);
        WXEntryActivity.this.finish();
    }

    /**
     * Two outcomes hang on isGetUserInfo. For a user-info request, a failure goes to the pending
     * callback and the activity closes without a toast or a login failure. For a login, a non-OK
     * code reports loginFailed with code 2, and then the result toast is shown.
     */
    public void onRespGetAuth(BaseResp resp) {
        SDKLog.i("onRespGetAuth errCode=" + resp.errCode);
        String result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "授权完成！";
                // Only the OK branch starts the token exchange; it is asynchronous, so the finish
                // calls below run before its result arrives.
                onRspOk(resp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "用户取消！";
                if (isGetUserInfo()) {
                    SDKLog.i("getSnsUserInfo cancel");
                    getUserInfoCallback("用户取消");
                }

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "权限拒绝！";
                if (isGetUserInfo()) {
                    SDKLog.i("getSnsUserInfo failed failed");
                    getUserInfoCallback("授权失败");
                }
                break;
            default:
                result = "未知错误！！";
                if (isGetUserInfo()) {
                    SDKLog.i("getSnsUserInfo failed unknown");
                    getUserInfoCallback("授权失败");
                }
                break;
        }

        // Checked again after the switch, so the OK case of a user-info request also closes here
        // without a toast.
        if (isGetUserInfo()) {
            finish();
            return;
        }

        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            LoginManager.getInstance().loginFailed(2, " 登陆失败");
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        this.finish();
    }

    /**
     * Reads the pending request object from CWeiXin and calls its callback with code 1 and the
     * message; callers check isGetUserInfo first, so mUserinfo is non-null here.
     */
    private void getUserInfoCallback(String msg) {
        GameUtilModel.USERINFO userinfo = CWeiXin.getInstance().mUserinfo;
        SDKLog.i("getUserInfoCallback ========:" + userinfo.callback);
        userinfo.callback.callback(1, msg);
    }

    /**
     * True only when the stored auth type is "getSnsUserInfo" and a pending user-info object
     * exists; if either is missing the response is handled as a login.
     */
    private boolean isGetUserInfo() {
        return "getSnsUserInfo".equals(CWeiXin.getInstance().authType) &&
                CWeiXin.getInstance().mUserinfo != null;
    }

    private void onRspOk(BaseResp resp) {
        Bundle data = new Bundle();
        // Copies the generic response into a bundle so it can be rebuilt as a SendAuth.Resp, which
        // carries the code and state fields.
        resp.toBundle(data);

        final SendAuth.Resp sendAuthResp = new SendAuth.Resp(data);
        SDKLog.i("类型是：" + sendAuthResp.getType());
        // The state must match the one CWeiXin stored for this request; it is cleared before the
        // network call, and a response with a different state is only logged as a repeated
        // callback.
        if (sendAuthResp.state.equals(CWeiXin.getInstance().getState())) {
            CWeiXin.getInstance().clearState();
            String appId = SDKWrapper.getInstance().getStringData("WXAPPID");
            String appKey = SDKWrapper.getInstance().getStringData("WXAPPKEY");
            Bundle bundle = new Bundle();
            bundle.putString("appid", appId);
            bundle.putString("secret", appKey);
            bundle.putString("code", sendAuthResp.code);
            bundle.putString("grant_type", "authorization_code");
            // Trades the one-time code for openid, access_token and refresh_token, using the app
            // id and key from SDKWrapper.
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
            ApiHelper.getInstance().get(url, bundle, false)
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network failures go through handleException, which reports a login
                            // failure.
                            handleException(e);
                        }

                        @Override
                        public void onNext(JSONObject jsonobj) {

                            // optInt yields 0 when errcode is absent, so a body without errcode
                            // counts as success.
                            int errorCode = jsonobj.optInt("errcode");
                            if (errorCode != 0) {
                                String errorMessage = jsonobj.optString("errmsg");
                                SDKLog.e("errcode:" + errorCode + "    errmsg:" + errorMessage);
                                SDKCallBacks.getIns().loginCallback(1, errorMessage);
                            } else {
                                String userOpenId = jsonobj.optString("openid");
                                String token = jsonobj.optString("access_token");
                                String refreshToken = jsonobj.optString("refresh_token");
                                // The refresh token is saved before either branch runs.
                                saveRefreshToken(refreshToken);
                                SDKLog.i("openId========>" + userOpenId);
                                // The auth state prefix picks the path: a state starting with
                                // "getSnsUserInfo" fetches the profile, and any other state logs
                                // in with the openid prefixed by "wx:", e.g. openid abc becomes
                                // "wx:abc".
                                if (sendAuthResp.state.startsWith("getSnsUserInfo")) {
                                    getWeixinUserInfo(userOpenId, token);
                                } else {
                                    SDKSnsLogin.getIns().snsLogin("wx:" + userOpenId, token);
                                }
                            }
                        }

                    });
        } else {
            SDKLog.e("微信登录重复回调!");
        }

    }

    /**
     * Maps a request failure to a login-failure code: 6 when SDKWrapper reports that it handled
     * the network error, otherwise 2; the exception text is appended to the message.
     */
    private void handleException(Throwable e) {
        int errorCode;
        boolean isHandled = SDKWrapper.getInstance().handledNetworkError(e);
        if (isHandled) {
            errorCode = 6;
        } else {
            errorCode = 2;
        }
        LoginManager.getInstance().loginFailed(errorCode, "WeChat api called failed!\n" + e.toString());
    }

    private void getWeixinUserInfo(final String openId, String token) {
        SDKLog.i("getWeixinUserInfo ==============");
        Bundle bundle = new Bundle();

        bundle.putString("openId", openId);
        bundle.putString("access_token", token);
        String url = "https://api.weixin.qq.com/sns/userinfo";
        // Fetches the profile using the openid and access token from the token exchange; failures
        // here are also reported as login failures through handleException.
        ApiHelper.getInstance().get(url, bundle, false)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleException(e);
                    }

                    @Override
                    public void onNext(JSONObject jsonobj) {
                        int errorCode = jsonobj.optInt("errcode");
                        if (errorCode != 0) {
                            // An error body is reported only to a pending user-info callback;
                            // otherwise it is dropped.
                            if (isGetUserInfo()) {
                                getUserInfoCallback(jsonobj.optString("errmsg"));
                            }
                            return;
                        }

                        GameUtilModel.USERINFO userinfo = CWeiXin.getInstance().mUserinfo;
                        // Falls back to a fresh object when none is pending, so the profile is
                        // still published.
                        if (userinfo == null) {
                            userinfo = new GameUtilModel.USERINFO();
                        }
                        userinfo.platform = "weixin";
                        userinfo.name = jsonobj.optString("nickname");
                        userinfo.headurl = jsonobj.optString("headimgurl").replace("\\/", "/") + ".jpg";
                        // Maps the sex field by |sex - 1|: 1 becomes "0", 2 becomes "1", and 0 or
                        // a missing field becomes "1".
                        userinfo.sex = String.valueOf(Math.abs(jsonobj.optInt("sex") - 1));
                        userinfo.openId = openId;
                        // Delivers the filled profile to subscribers of "NET_SET_USERINFO";
                        // nothing is returned to the caller directly.
                        EventBus.publish("NET_SET_USERINFO", userinfo);
                    }
                });
    }

    private void saveRefreshToken(String refreshToken) {
        // Stores the token under a per-client key, e.g. client id 42 gives "42_refresh_token", in
        // a private preferences file named after the package; apply writes in the background.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String key = SDKWrapper.getInstance().getClientId() + "_refresh_token";
        SDKLog.i("save refresh token:key:" + key);
        preferences.edit().putString(key, refreshToken).apply();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Routes by response type: authorization, mini-program launch, and every other type
        // handled as a share result.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SDKLog.i("授权！！");
            onRespGetAuth(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            SDKLog.i("打开微信小程序 回调");
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            // The mini-program's extMsg is only logged; nothing is forwarded before finishing.
            String extraData = launchMiniProResp.extMsg;
            SDKLog.i("extraData" + extraData);
            finish();
        } else {
            onRespShare(resp);
        }

    }

}
