package com.alritra.main.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.alritra.gamecenter.android.third.CWeiXin;
import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.main.AppContext;
import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.unity3d.player.UnityPlayer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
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

import standin.PayApi;
import standin.WeixinApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat installed on the device; WeChat's answers arrive at the entry activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeChatTest.WithWeChat.class)
public class WeChatTest {
    /**
     * Installs a package named com.tencent.mm before the app attaches, so the app's own setup
     * already finds WeChat on the device; any signature bytes do.
     */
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

    private static final String WECHAT = "{\"cmd\":\"loginByType\",\"loginType\":\"weixinPay\"}";
    private static final String GUEST = "{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}";

    /** WeChat's user agrees to sign in as openId: its answer to the request the app just sent. */
    static void wechatAuthorizes(String openId, String nickname, int sex) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = WeixinApi.issueCode(openId, nickname, sex);
        resp.state = CWeiXin.getInstance().getState();
        // Login answers go to the WXEntryActivity of the runofball.toutiao package.
        wechatAnswers(resp, com.alritra.runofball.toutiao.wxapi.WXEntryActivity.class);
    }

    /**
     * Runs without WeChat installed, since this overrides the class-wide WithWeChat application.
     */
    @Test
    @Config(application = AppContext.class)
    public void withoutWeChatLoginFailsAndAGuestHasNoSnsInfo() throws Exception {
        Game.start();
        JSONObject failed = Game.call(WECHAT, "login_failed_ret");
        // 5 is the errorCode for a WeChat login with WeChat absent.
        assertEquals(5, failed.getInt("errorCode"));
        Game.call(GUEST, "login_success_ret");
        Game.call("{\"cmd\":\"getSnsInfo\",\"typeName\":\"weixinPay\"}", "get_sns_info_fail");
    }

    @Test
    public void authorizationLogsInItsSnsIdBindsElsewhereAndTheTokenLogsInAgainUntilCleaned() throws Exception {
        Game.start();
        // Counted before the call so that only answers to this login are matched.
        int seen = UnityPlayer.messages.size();
        FrameworkHelper.callSDKFunction(WECHAT);
        // Lets the authorization request go out, setting the state that wechatAuthorizes copies.
        Game.idle();
        wechatAuthorizes("o-player", "阿明", 1);
        Game.answer("login_success_ret", seen);

        JSONObject sns = Game.call("{\"cmd\":\"getSnsInfo\",\"typeName\":\"weixinPay\"}", "get_sns_info_succ");
        assertTrue(sns.getString("result").contains("wx:o-player"));
        // A second account, made by a device login straight at the test server, to bind the WeChat
        // id to.
        JSONObject other = new JSONObject(new java.util.Scanner(new java.net.URL(
                "http://127.0.0.1:18080/open/v4/user/loginByDevice?deviceId=other-phone").openStream()).useDelimiter("\\A").next());
        int otherId = other.getJSONObject("result").getInt("userId");
        Game.call("{\"cmd\":\"bindBySnsId\",\"uid\":\"" + otherId + "\"}", "bind_sns_id_succ");

        // The cached WeChat token logs in again without asking WeChat, and gives the account it is
        // now bound to.
        assertEquals("the token logs in again, as the account now bound", otherId,
                Game.call(WECHAT, "login_success_ret").getInt("userId"));

        // After cleanToken, a WeChat login asks WeChat again, so a new authLogin state is made.
        FrameworkHelper.callSDKFunction("{\"cmd\":\"thirdExtend\",\"sdk\":\"weixinPay\",\"param\":{\"action\":\"cleanToken\"}}");
        FrameworkHelper.callSDKFunction(WECHAT);
        Game.idle();
        assertTrue("WeChat is asked again", CWeiXin.getInstance().getState().startsWith("authLogin"));
    }

    @Test
    public void profileFromWeChatIsSetOnTheServer() throws Exception {
        Game.start();
        Game.call(GUEST, "login_success_ret");
        // Counted before setUserInfo, whose answer comes only after WeChat authorizes.
        int seen = UnityPlayer.messages.size();
        FrameworkHelper.callSDKFunction("{\"cmd\":\"setUserInfo\",\"name\":\"\",\"sex\":\"0\",\"address\":\"\","
                + "\"trueName\":\"\",\"phoneNumber\":\"\",\"idCardNo\":\"\",\"sdk\":\"weixinPay\"}");
        Game.idle();
        wechatAuthorizes("o-fan", "鱼友", 2);
        JSONObject set = Game.answer("set_user_info_success_ret", seen);
        assertEquals("鱼友", set.getString("name"));
        JSONObject got = Game.call("{\"cmd\":\"getUserInfo\"}", "get_platform_user_success_ret");
        assertEquals("鱼友", got.getString("name"));
        // WeChat's sex 2 is stored as the game's 1.
        assertEquals("WeChat's 2 (female) is the game's 1", 1, got.getInt("sex"));
        assertEquals("https://api.weixin.qq.com/avatar/o-fan.jpg", got.getString("purl"));
    }

    /** WeChat reports the payment the app asked it for. */
    static void wechatPays(int errCode, Class<? extends Activity> entry) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = CWeiXin.getInstance().getPayTransaction();
        wechatAnswers(resp, entry);
    }

    @Test
    public void payResultsAreQueriedOrCancelled() throws Exception {
        Game.start();
        Game.call(GUEST, "login_success_ret");
        int seen = UnityPlayer.messages.size();
        FrameworkHelper.callSDKFunction(PAY_WX);
        // The transaction is set once the order exists on the server and WeChat has been asked to
        // pay.
        Game.until(() -> CWeiXin.getInstance().getPayTransaction() != null);
        PayApi.Order order = PayApi.orders.get(CWeiXin.getInstance().getPayData().orderInfo.platformOrderId);
        // Marked paid before WeChat's success arrives, as the success is checked against the
        // server's order.
        PayApi.markPaid(order.id);
        wechatPays(0, com.alritra.runofball.toutiao.wxapi.WXPayEntryActivity.class);
        assertEquals(order.id, Game.answer("buy_success_ret", seen).getString("orderId"));

        seen = UnityPlayer.messages.size();
        FrameworkHelper.callSDKFunction(PAY_WX);
        Game.until(() -> CWeiXin.getInstance().getPayTransaction() != null);
        order = PayApi.orders.get(CWeiXin.getInstance().getPayData().orderInfo.platformOrderId);
        // This answer goes to the other WXPayEntryActivity, in com.alritra.main.wxapi, so both
        // entries are run.
        wechatPays(BaseResp.ErrCode.ERR_USER_CANCEL, WXPayEntryActivity.class);
        Game.answer("buy_cancel_ret", seen);
        // 1 is the reason the server keeps for a cancel by the user.
        assertEquals("the user's cancel is kept on the server", 1, order.reason);

        // a repeated answer, whose transaction is used up, only closes the entry
        PayResp stale = new PayResp();
        stale.extData = "pay0";
        assertTrue(wechatAnswers(stale, WXPayEntryActivity.class).isFinishing());
        assertTrue(wechatAnswers(stale, com.alritra.runofball.toutiao.wxapi.WXPayEntryActivity.class).isFinishing());
    }

    @Test
    public void anotherTypeOfTheWeChatPlugInSharesItsInstance() throws Exception {
        Game.start();
        // Initialising the wxcode type must reuse this instance, not replace the one registered as
        // "weixin".
        SDKPayImpl wechat = PaySDKs.get().getSDK("weixin");
        ThirdSDKManager.getIns().initSDKByClientType(RuntimeEnvironment.getApplication(), "wxcode");
        assertTrue(ThirdSDKManager.getIns().validateSdkName("wxcode"));
        assertSame(wechat, PaySDKs.get().getSDK("weixin"));
    }

    private static final String PAY_WX = "{\"cmd\":\"buy\",\"productId\":\"item.wx\",\"productName\":\"礼包\","
            + "\"productCount\":\"1\",\"extraParam\":\"cp-1\"}";

    @Test
    public void sharesAndTheirAnswers() throws Exception {
        Game.start();
        int seen = UnityPlayer.messages.size();
        String pic = RuntimeEnvironment.getApplication().getCacheDir() + "/shot.png";
        android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(pic));
        FrameworkHelper.callSDKFunction("{\"cmd\":\"share\",\"shareType\":\"pic\",\"pic\":\"" + pic
                + "\",\"title\":\"t\",\"content\":\"c\",\"type\":\"0\"}");
        // -3 is the errCode of a share that fails this way.
        assertEquals("not registered with WeChat", -3, Game.answer("weixin_share_failed_ret", seen).getInt("errCode"));

        FrameworkHelper.callSDKFunction("{\"cmd\":\"share\",\"shareType\":\"mini\",\"url\":\"http://www.shop.example\",\"appId\":\"gh_0001\",\"path\":\"pages/index\",\"title\":\"t\",\"content\":\"c\",\"type\":\"0\"}");
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // Counted after the share call, so only answers to WeChat's response are matched.
        seen = UnityPlayer.messages.size();
        wechatAnswers(shared, WXEntryActivity.class);
        assertEquals(0, Game.answer("weixin_share_success_ret", seen).getInt("errCode"));

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        seen = UnityPlayer.messages.size();
        wechatAnswers(cancelled, WXEntryActivity.class);
        // -2 is the errCode sent for a share the user cancelled.
        assertEquals(-2, Game.answer("weixin_share_failed_ret", seen).getInt("errCode"));

        WXLaunchMiniProgram.Resp back = new WXLaunchMiniProgram.Resp();
        back.extMsg = "from the mini program";
        // A mini program's answer only closes the entry, on both entry activities.
        assertTrue(wechatAnswers(back, WXEntryActivity.class).isFinishing());
        assertTrue(wechatAnswers(back, com.alritra.runofball.toutiao.wxapi.WXEntryActivity.class).isFinishing());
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
        // Each getNextStartedActivity takes the oldest recorded start, so these calls must follow
        // the chain in this order.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Robolectric.buildActivity(com.alritra.main.EnterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The mini program's extInfo reaches the game as the same boot parameter extra that a
        // launch uses.
        assertEquals("room=42", shadowOf(app).getNextStartedActivity().getStringExtra("tuyoofishcmd"));
    }
}
