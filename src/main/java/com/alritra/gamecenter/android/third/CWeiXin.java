/*
 * Wraps the WeChat OpenSDK for login, user-info authorisation, web, image and mini-program
 * sharing, mini-program launch, and app payment. The constructor registers the app, records
 * whether WeChat is installed and publishes itself as the static instance. Response handlers
 * elsewhere match replies through getState, getPayTransaction and getPayData. Login reuses a
 * refresh token saved in SharedPreferences under a per-client key and falls back to full OAuth
 * when there is none or it fails. A login callback with code 3 clears that token.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKBitmapScale;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.WXUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import rx.Subscriber;

public class CWeiXin {
    /**
     * Holder passed to getSnsUserInfo, kept so the user-info reply can be written into it.
     */
    public GameUtilModel.USERINFO mUserinfo;
    /**
     * Overwritten by each constructor call, so getInstance returns the latest instance, or null
     * before any has been built.
     */
    private static CWeiXin instance;
    private IWXAPI mWeChatApi = null;
    private boolean isInit = false;// APP是否初始化成功
    /**
     * Checked once in the constructor, so installing or removing WeChat later is not seen by this
     * instance.
     */
    private boolean isInstalled = false;
    /**
     * Set to "login" or "getSnsUserInfo" by the method that starts the flow.
     */
    public String authType;// 标识为登陆获取code、获取个人信息流程


    private String wxPkgName = "com.tencent.mm"; // 微信包名

    /**
     * Set to "<flow>@<nanoTime>" for each auth request. Its getters are synchronized so a reply
     * handler can read and clear it.
     */
    private String state = null;

    /**
     * Tag of the latest app payment; it is sent as extData so a pay reply can be compared with it.
     */
    private String payTransaction = null;

    /**
     * 购买道具数据
     */
    private PayEventData.PayData payData;

    private Context context;

    /**
     * Registration happens here, and its result sets isInit; the share methods refuse to run when
     * registration failed.
     */
    public CWeiXin(Context context) {
        instance = this;
        this.context = context;
        String wxId = ResourceUtil.getString(context, "WXAPPID");
        mWeChatApi = WXAPIFactory.createWXAPI(context,
                wxId);
        isInstalled = isInstalled(this.context, wxPkgName);
        this.isInit = mWeChatApi.registerApp(wxId);

        // 注册退出登录事件
        SDKCallBacks.getIns().addLoginListener(new SDKCallBack.Login() {
            @Override
            public void callback(int code, String msg) {
                // Code 3 from the SDK login listener is the logout event, so the saved refresh
                // token is wiped and the next login needs full authorisation.
                if (3 == code) {
                    clearToken();
                }
            }
        });
    }

    public static CWeiXin getInstance() {
        return instance;
    }

    private boolean isInstalled(Context context, String pkgName) {
        // Linear scan of all installed packages for an exact package-name match; a null name never
        // matches.
        PackageManager pckManager = context.getPackageManager();
        List<PackageInfo> packageInfo = pckManager.getInstalledPackages(0);
        boolean installed = false;
        for (PackageInfo pInfo : packageInfo) {
            if (pkgName != null && pkgName.equals(pInfo.packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    private void tip(String msg) {
        SDKToast.Toast(msg, Toast.LENGTH_SHORT);
    }


    /**
     * 微信登录
     */
    public void login() {
        // With no WeChat, login fails with code 5. Otherwise an empty stored token means a full
        // OAuth request, and a stored token tries a silent refresh first.
        authType = "login";
        if (!isInstalled) {
            SDKToast.Toast("没有安装微信客户端");
            LoginManager.getInstance().loginFailed(5, "没有安装微信客户端");
            return;
        }
        String refreshToken = getRefreshToken();
        SDKLog.i("has refresh token:" + !TextUtils.isEmpty(refreshToken));
        if (TextUtils.isEmpty(refreshToken)) {
            authLogin();
        } else {
            refreshTokenLogin();
        }
    }


    /**
     * 拉取用户基本信息
     */
    public void getSnsUserInfo(GameUtilModel.USERINFO userinfo) {
        // Unlike login, a missing client only gets a toast and a log entry, and no failure
        // callback. The request scope is the same as authLogin; only the state prefix differs,
        // e.g. "getSnsUserInfo@123".
        authType = "getSnsUserInfo";
        if (!isInstalled) {
            SDKToast.Toast("没有安装微信客户端");
            SDKLog.e("getSnsUserInfo 没有安装微信客户端");
            return;
        }
        // 保存获得的用户信息到USERINFO类
        mUserinfo = userinfo;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        state = "getSnsUserInfo" + "@" + System.nanoTime();
        req.state = state;
        boolean result = mWeChatApi.sendReq(req);
        SDKLog.i("WeChat get user info api called result : " + result);
    }

    /**
     * 完全登录，拉取用户信息
     */
    private void authLogin() {
        // Requests a WeChat authorisation code with user-info scope. The reply arrives later with
        // this state value so the handler can tell it from a getSnsUserInfo request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        state = "authLogin" + "@" + System.nanoTime();
        req.state = state;
        boolean result = mWeChatApi.sendReq(req);
        SDKLog.i("WeChat authLogin api called result : " + result);
    }

    /**
     * 使用refresh token换取openid登录，失败时重新授权
     */
    private void refreshTokenLogin() {
        // Exchanges the stored refresh token for a new access token and openid at the WeChat OAuth
        // endpoint.
        Bundle params = new Bundle();
        params.putString("appid", ThirdSDKManager.getString("WXAPPID"));
        params.putString("grant_type", "refresh_token");
        params.putString("refresh_token", getRefreshToken());
        ApiHelper.getInstance().get("https://api.weixin.qq.com/sns/oauth2/refresh_token", params, false)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure status 6 when the wrapper recognises and handles the network
                        // error, otherwise 2.
                        int status = SDKWrapper.getInstance().handledNetworkError(e) ? 6 : 2;
                        LoginManager.getInstance().loginFailed(status,
                                "WeChat refresh_token failed!\n" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject data) {
                        // optInt yields 0 when errcode is absent, so a reply without it counts as
                        // success.
                        if (data.optInt("errcode") == 0) {
                            //成功获取用户openId
                            String accessToken = data.optString("access_token");
                            String refreshToken = data.optString("refresh_token");
                            String openId = data.optString("openid");
                            // The refreshed token replaces the stored one before login, so the
                            // next login uses the newest token. The SNS login id is the openid
                            // prefixed with "wx:".
                            saveRefreshToken(refreshToken);
                            SDKLog.i("openId========>" + openId);
                            SDKSnsLogin.getIns().snsLogin("wx:" + openId, accessToken);
                        } else {
                            //刷新失败
                            authLogin();
                        }
                    }
                });
    }

    /**
     * Shares a web link. It returns false when registration failed, WeChat is missing, or no
     * thumbnail can be decoded. A non-zero resId wins over the thumb file path. flag 0 posts to
     * Moments (timeline) and any other value to a chat.
     */
    public boolean SendApp(String title, String desc,
                           int resId, String appUrl, int flag, String thumb) {

        if (!isInit) {
            SDKLog.e("app registed failed...");
            return false;
        }
        if (!isInstalled) {
            tip("没有安装微信客户端");
            return false;
        }
        SDKLog.i("Send WX web news, Check OK, begin to share...");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = appUrl;
        WXMediaMessage msg = new WXMediaMessage(
                webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap bmp = null;
        if (resId != 0) {
            Activity context = SDKWrapper.getInstance().getAct();
            bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        } else if (thumb != null && thumb.length() > 0) {
            bmp = BitmapFactory.decodeFile(thumb);
        }
        if (bmp == null) {
            SDKLog.e("微信分享用的缩略图为空，分享失败");
            tip("提取缩略图失败，分享失败");
            return false;
        }
        // Only the width is checked, and scaling forces a square, so a 200x100 image becomes
        // 48x48.
        if (bmp.getWidth() > 48) {
            SDKLog.i("缩略图太大，压缩一下");
            bmp = SDKBitmapScale.scaleImg(bmp, 48, 48);
        }
        msg.thumbData = WXUtil.bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = (flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession);
        boolean result = mWeChatApi.sendReq(req);
        if (result) {
            SDKLog.i("Share OK>>>>");
        } else {
            tip("微信分享失败");
            SDKLog.i("Share failed>>>>>");
        }
        return result;
    }

    /**
     * Only filePath and flag are used; this overload delegates to the two-argument version.
     */
    public boolean SendPicToWeChat(String title, String desc, int resId,
                                   String filePath, int flag) {
        return SendPicToWeChat(filePath, flag);
    }


    /**
     * 分享微信小程序
     *
     * @param webpageUrl       不支持小程序用户的兼容性链接。可以理解为微信小程序主链接。
     * @param miniprogramType  小程序版本类型
     * @param userName         小程序的原始ID
     * @param path             小程序里打开所带的参数
     * @param title            小程序的标题
     * @param description      小程序的描述
     * @param miniProgramThumb 本地图片路径，或缩略图资源id
     */
    public void ShareWXMiniProgram(String webpageUrl, int miniprogramType, String userName, String path,
                                   String title, String description, String miniProgramThumb) {
        // Sends a mini-program card to a chat. The thumbnail is first tried as a file path, then
        // as a resource id; without one the share is dropped silently. The thumbnail is zoomed
        // with a limit of 120.0 before being encoded.
        SDKLog.i("小程序分享");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;
        miniProgramObj.miniprogramType = miniprogramType;
        miniProgramObj.userName = userName;
        miniProgramObj.path = path;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = null;
        //缩略图
        if (miniProgramThumb != null && miniProgramThumb.length() > 0) {
            thumb = BitmapFactory.decodeFile(miniProgramThumb);
        }
        // If the path does not decode, the same string is parsed as a resource id; a value that
        // is not one (or none) leaves no thumbnail.
        if (thumb == null) {
            try {
                thumb = BitmapFactory.decodeResource(context.getResources(), Integer.valueOf(miniProgramThumb));
            } catch (NumberFormatException e) {
                SDKLog.e("not a thumbnail resource id: " + miniProgramThumb);
            }
        }
        if (thumb == null) {
            SDKLog.i("小程序分享失败，提取缩略图失败");
            return;
        }
        //压缩小程序预览图
        thumb = WXUtil.getZoomImage(thumb, 120.0);
        msg.thumbData = WXUtil.bmpToByteArray(thumb, true);  // 设置缩略图


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWeChatApi.sendReq(req);
    }


    /**
     * 启动小程序
     *
     * @param userName        小程序的原始ID
     * @param path            小程序里打开所带的参数
     * @param miniprogramType 小程序版本类型
     */
    public void LaunchMiniProgram(String userName, String path, int miniprogramType) {
        // The path is set only when non-empty, so an empty or null path leaves the SDK default.
        SDKLog.i("启动小程序");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 拉起的小程序的username
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = miniprogramType;
        mWeChatApi.sendReq(req);
    }


    /**
     * Shares a local image. It reports -3 through onWeixinCallback when registration failed or the
     * file does not decode, and -2 when WeChat is missing. flag 0 targets Moments (timeline), any
     * other value a chat.
     */
    public boolean SendPicToWeChat(String filePath, int flag) {

        if (!isInit) {
            SDKCallBacks.getIns().onWeixinCallback(-3);

            SDKLog.e("app registed failed...");
            return false;
        }
        if (!isInstalled) {
            SDKCallBacks.getIns().onWeixinCallback(-2);

            tip("没有安装微信客户端");
            return false;
        }

        SDKLog.i("Send WX pic news, Check OK, begin to share...");
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            SDKLog.e("bmp error...");
            SDKCallBacks.getIns().onWeixinCallback(-3);
            return false;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 按比例缩放缩略图，短边为48
        int h = 48;
        int w = 48;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw > bh) {
            w = w * bw / bh;
        } else {
            h = h * bh / bw;
        }
        Bitmap bmpTemp = Bitmap
                .createScaledBitmap(bitmap, w, h, true);
        bitmap.recycle();
        msg.thumbData = WXUtil.bmpToByteArray(bmpTemp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = (flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession);
        boolean result = mWeChatApi.sendReq(req);
        if (result)
            SDKLog.i("Share OK>>>>");
        else {
            tip("微信分享失败");
            SDKLog.i("Share failed>>>>>");
        }
        return result;
    }

    /**
     * Shares a fixed web page to a chat with preset title and description, and sends no order
     * details.
     */
    public void helpPay(PayEventData.PayData payData) {
        String url = "http://www.shop.example";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(
                webpage);
        msg.title = "帮我付个帐";
        msg.description = "帮我买个道具吧";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWeChatApi.sendReq(req);
    }

    /**
     * Transaction tag is the type followed by the current milliseconds, e.g. "img" plus the clock
     * value, or the milliseconds alone for a null type.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 微信支付
     *
     * @param payData 购买道具数据
     */
    public void AppPay(PayEventData.PayData payData) {
        // Only the "weixin" and "wxpap" pay types are handled; any other type returns without a
        // callback. A missing client reports -1 to the pay callback. All seven fields are read
        // before the request is built, so one missing key stops the payment via
        // PayManager.finish(1, e).
        this.payData = payData;
        String payType = payData.payType.paytype;
        SDKLog.i("weixinPay paytype is  " + payType);
        if ("weixin".equals(payType) || "wxpap".equals(payType)) {
            if (!isInstalled) {
                tip("没有安装微信客户端");
                SDKCallBacks.getIns().getPayCallBack().callback(-1, "没有安装微信客户端");
                return;
            }
            try {
                JSONObject prepayJson = payData.orderInfo.chargeData;
                String appId = prepayJson.getString("appid");
                String partnerId = prepayJson.getString("partnerid");
                String prepayId = prepayJson.getString("prepayid");
                String packageValue = prepayJson.getString("package");
                String nonceStr = prepayJson.getString("noncestr");
                String timeStamp = prepayJson.getString("timestamp");
                String sign = prepayJson.getString("sign");

                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.packageValue = packageValue;
                req.nonceStr = nonceStr;
                req.timeStamp = timeStamp;
                req.sign = sign;

                // Stored before sending so the pay reply handler can match its extData against
                // getPayTransaction.
                payTransaction = buildTransaction("pay");
                SDKLog.i("payTransaction before send req : " + payTransaction);
                req.extData = payTransaction;
                mWeChatApi.sendReq(req);
            } catch (JSONException e) {
                SDKLog.e("WeiXinPay JSON wrong");
                PayManager.getIns().finish(1, e);
            }
        }
    }


    //======================微信支付相关逻辑=======================

    public String getPayTransaction() {
        // Shared pay state is read here by whatever processes the WeChat pay reply.
        return payTransaction;
    }

    public void setPayTransaction(String payTransaction) {
        this.payTransaction = payTransaction;
    }

    public PayEventData.PayData getPayData() {
        return payData;
    }

    public synchronized String getState() {
        return state;
    }

    public synchronized void clearState() {
        state = null;
    }


    //================================ Token相关逻辑 ==================================

    private String getRefreshToken() {
        // Key is the client id plus "_refresh_token" in prefs named after the package. An absent
        // entry gives "", which login treats as no token.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getString(SDKWrapper.getInstance().getClientId() + "_refresh_token", "");
    }

    private void saveRefreshToken(String token) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SDKLog.i("save refresh token:key:" + SDKWrapper.getInstance().getClientId() + "_refresh_token");
        // apply() writes asynchronously, and the in-memory value is visible to the next
        // getRefreshToken at once.
        sp.edit().putString(SDKWrapper.getInstance().getClientId() + "_refresh_token", token).apply();
    }

    public void clearToken() {
        // Writes an empty string rather than removing the key; TextUtils.isEmpty treats both the
        // same in login.
        saveRefreshToken("");
    }


    /**
     * 处理扩展命令，action为cleanToken时清除token
     */
    public void command(String command, SDKCallBack.Extend callback) {
        // Only action "cleanToken" has an effect. Other actions are ignored, and malformed JSON is
        // printed and ignored.
        try {
            JSONObject json = new JSONObject(command);
            String action = json.optString("action");
            if (action.equals("cleanToken")) {
                clearToken();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
