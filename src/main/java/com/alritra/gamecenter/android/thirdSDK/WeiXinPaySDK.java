/*
 * Backs the pay, login, extend and destroy roles with one CWeiXin object that onApplicationCreate
 * creates, so that method must run before the others. onApplicationCreate registers this instance
 * under three pay keys, two login keys, one extend key and two destroy keys. onActivityCreate
 * subscribes five EventBus handlers that forward sharing, user-info and mini-program requests to
 * CWeiXin. Payment adds wxappId to the extra params, parses the reply in onOrderBack and calls
 * AppPay. Switching login and exiting both clear the token first.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.third.CWeiXin;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.event.data.WeixinShareData;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.pay.model.response.OrderInfoResult4WX;

import java.util.HashMap;

/**
 * 1.微信支付
 * 2.微信登录
 * 3.微信取消token
 * 4.微信分享及小程序
 */
public class WeiXinPaySDK extends SDKPayImpl implements SDKLogin, SDKExtend, SDKDestroy {

    /**
     * Created in onApplicationCreate; the event handlers skip their work while it is null.
     */
    private CWeiXin cWeiXin = null;
    /**
     * Used as both a pay key and a login key, and compared with the force-login name in
     * switchLogin.
     */
    private String sdkName = "weixin";
    /**
     * A second pay key; orders under it take the same onOrderBack and AppPay path.
     */
    private String weixinFree = "wxpap";

    @Override
    protected void onOrderBack(PayEventData.PayData data) {
        // A zero code with orderInfo present stores it on the order and pays; anything else shows
        // the reply's info text.
        OrderInfoResult4WX infoResult4WX = new OrderInfoResult4WX().parse((String) data.orderReply);
        if (infoResult4WX.getCode() == 0 && infoResult4WX.orderInfo != null) {
            data.orderInfo = infoResult4WX.orderInfo;
            // Pays only when the registry maps this order's pay type, such as weixin, wxpap or
            // wxcode, to this instance.
            if (PaySDKs.get().getSDK(data.payType.paytype).equals(this)) {
                pay(data);
            }
        } else {
            DialogFactory.createOneButtonDialog(infoResult4WX.getInfo(), null);
        }
    }

    @Override
    protected HashMap<String, String> getExtraParamsMap() {
        // Extends the base map rather than replacing it, adding wxappId from getString with the
        // key WXAPPID.
        HashMap<String, String> map = super.getExtraParamsMap();
        map.put("wxappId", getString("WXAPPID"));
        return map;
    }

    @Override
    public void onActivityCreate(final Activity activity) {
        //分享链接
        EventBus.subscribe("WEIXIN_SHARE_URL", new EventHandler<WeixinShareData.UrlData>() {
            @Override
            public void call(WeixinShareData.UrlData data) {
                // Each handler does nothing while cWeiXin is null, so an event that arrives before
                // onApplicationCreate is dropped.
                if (cWeiXin != null) {
                    cWeiXin.SendApp(data.title, data.des, data.picRes, data.url, data.type, data.picResPath);
                }
            }
        });
        //分享图片
        EventBus.subscribe("WEIXIN_SHARE_PICTURE", new EventHandler<WeixinShareData.PicData>() {
            @Override
            public void call(WeixinShareData.PicData data) {
                if (cWeiXin != null) {
                    cWeiXin.SendPicToWeChat(data.path, data.type);
                }
            }
        });
        // Not a share action: this one passes the USERINFO data to getSnsUserInfo.
        EventBus.subscribe("NET_SET_USERINFO_WEIXIN", new EventHandler<GameUtilModel.USERINFO>() {
            @Override
            public void call(GameUtilModel.USERINFO data) {
                if (cWeiXin != null) {
                    cWeiXin.getSnsUserInfo(data);
                }
            }
        });
        //微信小程序分享
        EventBus.subscribe("WEIXIN_SHARE_MINI", new EventHandler<WeixinShareData.MiniData>() {
            @Override
            public void call(WeixinShareData.MiniData data) {
                if (cWeiXin != null) {
                    // Sharing a mini program uses every MiniData field except none of the
                    // launch-only handling.
                    cWeiXin.ShareWXMiniProgram(data.url, data.miniProgramType, data.appId, data.miniPath, data.title, data.des, data.picResPath);
                }
            }
        });
        // Launches a mini program rather than sharing one; only appId, miniPath and
        // miniProgramType are read.
        EventBus.subscribe("WEIXIN_LAUNCH_MINI", new EventHandler<WeixinShareData.MiniData>() {
            @Override
            public void call(WeixinShareData.MiniData data) {
                if (cWeiXin != null) {
                    cWeiXin.LaunchMiniProgram(data.appId, data.miniPath, data.miniProgramType);
                }
            }
        });
    }

    @Override
    public void login(LoginEventData.Login data) {
        // Starts CWeiXin's login with no arguments, so none of the request data is passed on.
        cWeiXin.login();
    }

    @Override
    public void switchLogin(LoginEventData.Login data) {
        // The token is cleared before either branch, so both the forced re-login and switchAlritra
        // start without it.
        cWeiXin.clearToken();
        // The force-login name is compared with both login keys without regard to case; for
        // example "WeiXin" matches and re-runs login.
        if (sdkName.equalsIgnoreCase(SDKWrapper.getInstance().getForceLoginSDKName())
                || "weixinPay".equalsIgnoreCase(SDKWrapper.getInstance().getForceLoginSDKName())) {
            //强制登录SDK为微信时, 直接调用微信登录
            login(data);
        } else {
            // Any other force-login setting goes back to the Alritra login after the token is
            // cleared.
            LoginManager.getInstance().switchAlritra();
        }
    }

    @Override
    public void pay(PayEventData.PayData data) {
        // pay is reached from onOrderBack only after orderInfo has been set on the order.
        cWeiXin.AppPay(data);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Needs only the Application, so the object exists before any activity is created.
        cWeiXin = new CWeiXin(application);
        PaySDKs.get().regist(sdkName, this);
        PaySDKs.get().regist(weixinFree, this);
        PaySDKs.get().regist("wxcode", this);
        LoginSDKs.get().regist(sdkName, this);
        LoginSDKs.get().regist("weixinPay", this);
        // Extend registers only under weixinPay, while destroy registers under both weixinPay and
        // weixin.
        ExtendSDKs.get().regist("weixinPay", this);
        DestroySDKs.get().regist("weixinPay", this);
        DestroySDKs.get().regist("weixin", this);
    }

    @Override
    public void command(LoginEventData.Login data) {
        // Passes thirdExtendInfo and extend straight through to CWeiXin.command.
        cWeiXin.command(data.thirdExtendInfo, data.extend);
    }

    @Override
    public void exit(LoginEventData.Login... data) {
        // Exit only clears the token; it neither logs in again nor calls switchAlritra.
        cWeiXin.clearToken();
    }

    /**
     * The CWeiXin object is not cleared here and outlives the activity.
     */
    @Override
    public void onActivityDestroy(Activity activity) {

    }
}
