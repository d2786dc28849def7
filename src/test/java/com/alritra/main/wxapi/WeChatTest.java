package com.alritra.main.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.alritra.gamecenter.android.third.CWeiXin;
import com.alritra.main.AppContext;
import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.unity3d.player.UnityPlayer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.WeixinApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat installed on the device; WeChat's answers arrive at the entry activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeChatTest.WithWeChat.class)
public class WeChatTest {
    public static class WithWeChat extends AppContext {
        @Override
        protected void attachBaseContext(Context base) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            wechat.signatures = new Signature[]{new Signature("0123456789abcdef")};
            shadowOf(base.getPackageManager()).installPackage(wechat);
            super.attachBaseContext(base);
        }
    }

    /** WeChat sends its answer to the app's entry activity, which then runs. */
    static Activity wechatAnswers(BaseResp resp, Class<? extends Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    @Config(application = AppContext.class)
    public void loginWithoutWeChatFailsAsNotInstalled() throws Exception {
        Game.start();
        JSONObject failed = Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"weixinPay\"}", "login_failed_ret");
        assertEquals(5, failed.getInt("errorCode"));
    }

    @Test
    public void authorizationLogsInTheTokenLogsInAgainUntilCleaned() throws Exception {
        Game.start();
        int seen = UnityPlayer.messages.size();
        FrameworkHelper.callSDKFunction("{\"cmd\":\"loginByType\",\"loginType\":\"weixinPay\"}");
        Game.idle();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = WeixinApi.issueCode("o-player", "阿明", 1);
        resp.state = CWeiXin.getInstance().getState();
        wechatAnswers(resp, com.alritra.runofball.toutiao.wxapi.WXEntryActivity.class);
        int userId = Game.answer("login_success_ret", seen).getInt("userId");

        JSONObject again = Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"weixinPay\"}", "login_success_ret");
        assertEquals(userId, again.getInt("userId"));

        FrameworkHelper.callSDKFunction("{\"cmd\":\"thirdExtend\",\"sdk\":\"weixinPay\",\"param\":{\"action\":\"cleanToken\"}}");
        FrameworkHelper.callSDKFunction("{\"cmd\":\"loginByType\",\"loginType\":\"weixinPay\"}");
        Game.idle();
        assertTrue("WeChat is asked again", CWeiXin.getInstance().getState().startsWith("authLogin"));
    }

    @Test
    public void sharesAndTheirAnswers() throws Exception {
        Game.start();
        int seen = UnityPlayer.messages.size();
        String pic = RuntimeEnvironment.getApplication().getCacheDir() + "/shot.png";
        android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(pic));
        FrameworkHelper.callSDKFunction("{\"cmd\":\"share\",\"shareType\":\"pic\",\"pic\":\"" + pic
                + "\",\"title\":\"t\",\"content\":\"c\",\"type\":\"0\"}");
        assertEquals("not registered with WeChat", -3, Game.answer("weixin_share_failed_ret", seen).getInt("errCode"));

        FrameworkHelper.callSDKFunction("{\"cmd\":\"share\",\"shareType\":\"mini\",\"url\":\"http://www.shop.example\",\"appId\":\"gh_0001\",\"path\":\"pages/index\",\"title\":\"t\",\"content\":\"c\",\"type\":\"0\"}");
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        seen = UnityPlayer.messages.size();
        wechatAnswers(shared, WXEntryActivity.class);
        assertEquals(0, Game.answer("weixin_share_success_ret", seen).getInt("errCode"));

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        seen = UnityPlayer.messages.size();
        wechatAnswers(cancelled, WXEntryActivity.class);
        assertEquals(-2, Game.answer("weixin_share_failed_ret", seen).getInt("errCode"));
    }

    @Test
    public void wechatStartsTheGameWithItsParameter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "room=42";
        req.message = new WXMediaMessage(ext);
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendreq";
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Robolectric.buildActivity(com.alritra.main.EnterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("room=42", shadowOf(app).getNextStartedActivity().getStringExtra("tuyoofishcmd"));
    }
}
