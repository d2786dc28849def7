package com.alritra.libs.sdk;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String GUEST = "{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}";

    @Test
    public void guestLoginIsKeptOnTheDeviceAndLogsInAgain() throws Exception {
        Game.start();
        assertFalse(Game.offMainThread(FrameworkHelper::hasLocalAccount));
        assertEquals("login_failed_ret", Game.call("{\"cmd\":\"showLocalAccount\"}", "login_failed_ret").getString("cmd"));

        JSONObject first = Game.call(GUEST, "login_success_ret");
        assertTrue(first.getInt("userId") > 0);
        assertEquals(first.getInt("userId"), Game.call(GUEST, "login_success_ret").getInt("userId"));
        assertTrue(Game.offMainThread(FrameworkHelper::hasLocalAccount));
        assertEquals("tyGuest", Game.offMainThread(FrameworkHelper::getLastLoginType));
        assertEquals("快速开始", Game.offMainThread(() -> FrameworkHelper.getTypeName("tyGuest")));
        assertEquals(first.getInt("userId"), Game.call("{\"cmd\":\"showLocalAccount\"}", "login_success_ret").getInt("userId"));
        assertEquals(first.getInt("userId"), Game.call("{\"cmd\":\"login\"}", "login_success_ret").getInt("userId"));
        assertEquals("[\"tyGuest\",\"tyOld\",\"tyId\",\"tyOneKey\",\"weixin\",\"weixinPay\"]",
                Game.offMainThread(FrameworkHelper::getLoginTypes));
    }

    @Test
    public void unknownTypeFailsAndLogoutEndsTheSession() throws Exception {
        Game.start();
        JSONObject failed = Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"nope\"}", "login_failed_ret");
        assertEquals(2, failed.getInt("errorCode"));

        Game.call(GUEST, "login_success_ret");
        Game.call("{\"cmd\":\"logoutAccount\"}", "login_out_ret");
        assertNull(SDKWrapper.getInstance().getAuthCode());
        assertEquals("upgrade_account_failed_ret", Game.call("{\"cmd\":\"bindMobile\"}", "upgrade_account_failed_ret").getString("cmd"));
    }

    @Test
    public void mobileIsVerifiedByCodeAndMakesTheAccountFormal() throws Exception {
        Game.start();
        String uid = String.valueOf(Game.call(GUEST, "login_success_ret").getInt("userId"));
        Game.call("{\"cmd\":\"getV6VerifyCodeByPhoneNum\",\"phoneNum\":\"2380000\",\"userId\":\"" + uid + "\"}", "V6_send_smscode_failed_ret");
        Game.call("{\"cmd\":\"bindMobile\"}", "upgrade_account_failed_ret");
        Game.call("{\"cmd\":\"getV6VerifyCodeByPhoneNum\",\"phoneNum\":\"13800000001\",\"userId\":\"" + uid + "\"}", "V6_send_smscode_success_ret");
        String rebind = "{\"cmd\":\"rebindPhoneNum\",\"mobile\":\"13800000001\",\"passwd\":\"pw\",\"extra\":\"\",\"userId\":\"" + uid + "\",\"vcode\":\"";
        Game.call(rebind + "000000x\"}", "V6_exchange_mobile_failed_ret");
        Game.call(rebind + LoginApi.sentCodes.get("13800000001") + "\"}", "V6_exchange_mobile_success_ret");
        Game.call("{\"cmd\":\"bindMobile\"}", "upgrade_account_success_ret");
    }

    @Test
    public void loginWaysAndAccountSwitch() throws Exception {
        Game.start();
        JSONObject config = Game.call("{\"cmd\":\"getGameLoginType\"}", "get_game_login_type_success_ret");
        assertEquals("tyGuest", config.getJSONObject("config").getJSONArray("sdkInfos").getJSONObject(0).getString("type"));
        Game.call(GUEST, "login_success_ret");
        Game.call("{\"cmd\":\"upgradeAccount\"}", "upgrade_account_success_ret");
    }
}
