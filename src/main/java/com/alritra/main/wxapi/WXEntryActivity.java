/*
 * Routes WeChat callbacks that arrive in the activity's intent. onCreate and onNewIntent hand each
 * intent to an IWXAPI handle built from the WXAPPID setting, and that handle calls back onReq or
 * onResp. A message request relaunches EnterActivity with its extInfo payload. An auth response is
 * checked against the state CWeiXin holds, and its code is exchanged for tokens at the WeChat
 * OAuth endpoint; the result either becomes an SNS login or a user-info lookup published on the
 * EventBus. CWeiXin's authType and mUserinfo, shared with the code that started the authorisation,
 * decide which flow applies, and share responses report their error code to SDKCallBacks.
 */
package com.alritra.main.wxapi;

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

/**
 * Receives callbacks from WeChat for login authorisation, sharing and mini-program launches, and
 * for messages WeChat sends into the app. Each callback path ends with finish().
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first on this instance.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument is the SDK's checkSignature flag, passed here as false.
        api = WXAPIFactory.createWXAPI(this, SDKWrapper.getInstance().getStringData("WXAPPID"), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, since a reused activity
        // receives later WeChat callbacks here instead of in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only the show-message-from-WeChat request type is acted on; other request types are
        // ignored.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
        }
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        // The cast requires the message to carry a WXAppExtendObject; its extInfo is forwarded
        // unchanged as the app-parameter extra.
        WXAppExtendObject obj = (WXAppExtendObject) showReq.message.mediaObject;
        SDKLog.i("extraData============" + obj.extInfo);
        String extraData = obj.extInfo;
        Intent intent = new Intent();
        // The target is named by a class-name string in this package, so renaming EnterActivity
        // breaks this launch without any compile error.
        ComponentName componentName = new ComponentName(getPackageName(), "com.alritra.main.EnterActivity");
        intent.putExtra("app-parameter", extraData);
        intent.setComponent(componentName);
        this.startActivity(intent);
        finish();
    }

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
        // The raw errCode reaches the game callback whichever toast was shown, e.g. ERR_OK for a
        // successful share.
        SDKCallBacks.getIns().onWeixinCallback(resp.errCode);
        finish();
    }

    public void onRespGetAuth(BaseResp resp) {
        int code = resp.errCode;
        SDKLog.i("onRespGetAuth errCode=" + code);
        String result = null;
        // result only holds the toast text. Only ERR_OK starts the token exchange; the other
        // branches just notify a pending user-info callback.
        switch (code) {
            case BaseResp.ErrCode.ERR_OK:
                result = "授权完成！";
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
        // A user-info flow ends here without a toast or loginFailed, because its outcome goes
        // through the USERINFO callback or the later EventBus event; a token request started by
        // onRspOk keeps running after finish.
        if (isGetUserInfo()) {
            finish();
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // In a login flow, a non-OK result is reported as failure code 2; on ERR_OK the login
            // outcome arrives later from the token request.
            LoginManager.getInstance().loginFailed(2, " 登陆失败");
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
    }

    private void getUserInfoCallback(String msg) {
        // Relies on mUserinfo and its callback being set, which callers check through
        // isGetUserInfo first; code 1 with the message marks failure.
        GameUtilModel.USERINFO userinfo = CWeiXin.getInstance().mUserinfo;
        SDKLog.i("getUserInfoCallback ========:" + userinfo.callback);
        userinfo.callback.callback(1, msg);
    }

    /**
     * Both the getSnsUserInfo authType and a USERINFO holder are required; if either is missing,
     * the response is handled as a login.
     */
    private boolean isGetUserInfo() {
        return "getSnsUserInfo".equals(CWeiXin.getInstance().authType) && CWeiXin.getInstance().mUserinfo != null;
    }

    private void onRspOk(BaseResp resp) {
        Bundle data = new Bundle();
        // The generic response is round-tripped through a Bundle to rebuild it as a SendAuth.Resp,
        // which exposes state and code.
        resp.toBundle(data);
        final SendAuth.Resp sendAuthResp = new SendAuth.Resp(data);
        SDKLog.i("类型是：" + sendAuthResp.getType());
        String state = sendAuthResp.state;
        // The state must equal the one CWeiXin issued. Clearing it right away means a second
        // delivery of the same response no longer matches and is only logged, so the code is
        // exchanged once.
        if (state.equals(CWeiXin.getInstance().getState())) {
            CWeiXin.getInstance().clearState();
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
            Bundle bundle = new Bundle();
            bundle.putString("appid", SDKWrapper.getInstance().getStringData("WXAPPID"));
            bundle.putString("secret", SDKWrapper.getInstance().getStringData("WXAPPKEY"));
            bundle.putString("code", sendAuthResp.code);
            bundle.putString("grant_type", "authorization_code");
            // Exchanges the one-time code for openid, access_token and refresh_token; the results
            // arrive later in the Subscriber.
            ApiHelper.getInstance()
                    .get(url, bundle, false)
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            handleException(throwable);
                        }

                        @Override
                        public void onNext(JSONObject jsonobj) {
                            // WeChat reports API errors in the body as a non-zero errcode; optInt
                            // gives 0 when the field is absent, so a missing errcode counts as
                            // success.
                            int statusCode = jsonobj.optInt("errcode");
                            if (statusCode != 0) {
                                String errMsg = jsonobj.optString("errmsg");
                                SDKLog.e("errcode:" + statusCode + "    errmsg:" + errMsg);
                                SDKCallBacks.getIns().loginCallback(1, errMsg);
                                return;
                            }
                            String openId = jsonobj.optString("openid");
                            String access_token = jsonobj.optString("access_token");
                            String refresh_token = jsonobj.optString("refresh_token");
                            saveRefreshToken(refresh_token);
                            SDKLog.i("openId========>" + openId);
                            // The returned state's prefix picks the flow: a state starting with
                            // getSnsUserInfo leads to the user-info lookup, and any other state
                            // logs in with the openid prefixed as wx:.
                            if (sendAuthResp.state.startsWith("getSnsUserInfo")) {
                                getWeixinUserInfo(openId, access_token);
                            } else {
                                SDKSnsLogin.getIns().snsLogin("wx:" + openId, access_token);
                            }
                        }
                    });
        } else {
            SDKLog.e("微信登录重复回调!");
        }
    }

    private void handleException(Throwable throwable) {
        boolean networkError = SDKWrapper.getInstance().handledNetworkError(throwable);
        // Network errors recognised by the wrapper map to code 6 and all other failures to code 2;
        // both go to loginFailed, in the user-info flow as well.
        int msgCode = networkError ? 6 : 2;
        LoginManager.getInstance().loginFailed(msgCode, "WeChat api called failed!\n" + throwable.toString());
    }

    private void getWeixinUserInfo(final String openId, String access_token) {
        SDKLog.i("getWeixinUserInfo ==============");
        String url = "https://api.weixin.qq.com/sns/userinfo";
        Bundle bundle = new Bundle();
        bundle.putString("openId", openId);
        bundle.putString("access_token", access_token);
        ApiHelper.getInstance()
                .get(url, bundle, false)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handleException(throwable);
                    }

                    @Override
                    public void onNext(JSONObject jsonobj) {
                        int statusCode = jsonobj.optInt("errcode");
                        if (statusCode != 0) {
                            // An error response fails the user-info request; no user-info event
                            // is published.
                            if (isGetUserInfo()) {
                                getUserInfoCallback(jsonobj.optString("errmsg"));
                            }
                            return;
                        }
                        GameUtilModel.USERINFO userinfo = CWeiXin.getInstance().mUserinfo;
                        // With no pending holder, a fresh USERINFO is filled, so the event is
                        // still published.
                        if (userinfo == null)
                            userinfo = new GameUtilModel.USERINFO();
                        userinfo.platform = "weixin";
                        userinfo.name = jsonobj.optString("nickname");
                        // Unescapes JSON-style slashes and appends .jpg, e.g. a\/b becomes
                        // a/b.jpg.
                        userinfo.headurl = jsonobj.optString("headimgurl").replace("\\/", "/") + ".jpg";
                        // Maps the sex code through |sex - 1|: 1 gives 0, 2 gives 1, and 0 or a
                        // missing field gives 1.
                        userinfo.sex = String.valueOf(Math.abs(jsonobj.optInt("sex") - 1));
                        userinfo.openId = openId;
                        EventBus.publish("NET_SET_USERINFO", userinfo);
                    }
                });
    }

    private void saveRefreshToken(String refresh_token) {
        // Stored in the package-named private preferences under the client id plus _refresh_token,
        // e.g. client id 42 gives the key 42_refresh_token; apply writes asynchronously.
        SharedPreferences sp = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        SDKLog.i("save refresh token:key:" + SDKWrapper.getInstance().getClientId() + "_refresh_token");
        sp.edit().putString(SDKWrapper.getInstance().getClientId() + "_refresh_token", refresh_token).apply();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Auth and mini-program launch responses are matched by type, and every other type is
        // handled as a share result.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SDKLog.i("授权！！");
            onRespGetAuth(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            SDKLog.i("打开微信小程序 回调");
            SDKLog.i("extraData" + ((WXLaunchMiniProgram.Resp) resp).extMsg);
            finish();
        } else {
            onRespShare(resp);
        }
    }
}
