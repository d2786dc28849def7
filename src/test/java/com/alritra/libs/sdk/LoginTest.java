package com.alritra.libs.sdk;

import android.app.Dialog;
import android.widget.EditText;

import com.alritra.fishframework.R;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.view.AlriTraMobileLoginDialog;
import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test starts the game itself; SMS codes are read back from LoginApi.sentCodes instead of
 * being known in advance.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String GUEST = "{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}";

    @Test
    public void guestLoginIsKeptOnTheDeviceAndLogsInAgain() throws Exception {
        Game.start();
        // A fresh start has no local account, so showLocalAccount can only answer with failure.
        assertFalse(Game.offMainThread(FrameworkHelper::hasLocalAccount));
        assertEquals("login_failed_ret", Game.call("{\"cmd\":\"showLocalAccount\"}", "login_failed_ret").getString("cmd"));

        JSONObject first = Game.call(GUEST, "login_success_ret");
        assertTrue(first.getInt("userId") > 0);
        // A second guest login on the same device must return the same user, not create a new one.
        assertEquals(first.getInt("userId"), Game.call(GUEST, "login_success_ret").getInt("userId"));
        assertTrue(Game.offMainThread(FrameworkHelper::hasLocalAccount));
        assertEquals("tyGuest", Game.offMainThread(FrameworkHelper::getLastLoginType));
        assertEquals("快速开始", Game.offMainThread(() -> FrameworkHelper.getTypeName("tyGuest")));
        // Once saved, both showLocalAccount and the plain login command reuse the guest account.
        assertEquals(first.getInt("userId"), Game.call("{\"cmd\":\"showLocalAccount\"}", "login_success_ret").getInt("userId"));
        assertEquals(first.getInt("userId"), Game.call("{\"cmd\":\"login\"}", "login_success_ret").getInt("userId"));
        // The list is compared as one JSON string, so the order of the types matters too.
        assertEquals("[\"tyGuest\",\"tyOld\",\"tyId\",\"tyOneKey\",\"weixin\",\"weixinPay\"]",
                Game.offMainThread(FrameworkHelper::getLoginTypes));
    }

    @Test
    public void unknownTypeFailsAndLogoutEndsTheSession() throws Exception {
        Game.start();
        // An unknown login type fails with error code 2 and does not fall back to guest.
        JSONObject failed = Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"nope\"}", "login_failed_ret");
        assertEquals(2, failed.getInt("errorCode"));

        Game.call(GUEST, "login_success_ret");
        Game.call("{\"cmd\":\"logoutAccount\"}", "login_out_ret");
        // Logout clears the auth code, so the later bindMobile has no session and fails.
        assertNull(SDKWrapper.getInstance().getAuthCode());
        assertEquals("upgrade_account_failed_ret", Game.call("{\"cmd\":\"bindMobile\"}", "upgrade_account_failed_ret").getString("cmd"));
    }

    @Test
    public void mobileIsVerifiedByCodeAndMakesTheAccountFormal() throws Exception {
        Game.start();
        String uid = String.valueOf(Game.call(GUEST, "login_success_ret").getInt("userId"));
        // "2380000" is not a valid mobile, so no code is sent and the account stays unbound, as
        // the next bindMobile shows.
        Game.call("{\"cmd\":\"getV6VerifyCodeByPhoneNum\",\"phoneNum\":\"2380000\",\"userId\":\"" + uid + "\"}", "V6_send_smscode_failed_ret");
        Game.call("{\"cmd\":\"bindMobile\"}", "upgrade_account_failed_ret");
        Game.call("{\"cmd\":\"getV6VerifyCodeByPhoneNum\",\"phoneNum\":\"13800000001\",\"userId\":\"" + uid + "\"}", "V6_send_smscode_success_ret");
        String rebind = "{\"cmd\":\"rebindPhoneNum\",\"mobile\":\"13800000001\",\"passwd\":\"pw\",\"extra\":\"\",\"userId\":\"" + uid + "\",\"vcode\":\"";
        // A wrong code is refused; only the code LoginApi recorded for that number rebinds.
        Game.call(rebind + "000000x\"}", "V6_exchange_mobile_failed_ret");
        Game.call(rebind + LoginApi.sentCodes.get("13800000001") + "\"}", "V6_exchange_mobile_success_ret");
        // With the phone bound, the guest account can now be upgraded.
        Game.call("{\"cmd\":\"bindMobile\"}", "upgrade_account_success_ret");
    }

    @Test
    public void loginWaysOfTheServer() throws Exception {
        Game.start();
        JSONObject config = Game.call("{\"cmd\":\"getGameLoginType\"}", "get_game_login_type_success_ret");
        assertEquals("tyGuest", config.getJSONObject("config").getJSONArray("sdkInfos").getJSONObject(0).getString("type"));
    }

    /** The phone login screen that the command opens. */
    private static Dialog phoneScreen(String command) throws Exception {
        // The dialog from before the command is kept so that an older mobile login screen cannot
        // end the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        FrameworkHelper.callSDKFunction(command);
        Game.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlriTraMobileLoginDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static void askCode(Dialog screen, String mobile) {
        ((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
        screen.findViewById(R.id.get_code).performClick();
    }

    private static JSONObject submit(Dialog screen, String vcode, String answerCmd) throws Exception {
        // Messages already in the list are skipped, so the answer found belongs to this submit.
        int seen = UnityPlayer.messages.size();
        ((EditText) screen.findViewById(R.id.vcode)).setText(vcode);
        screen.findViewById(R.id.login).performClick();
        return Game.answer(answerCmd, seen);
    }

    @Test
    public void phoneLoginWithoutSimAndAccountSwitchByPhone() throws Exception {
        Game.start();
        String oneKey = "{\"cmd\":\"loginByType\",\"loginType\":\"tyOneKey\"}";
        Dialog screen = phoneScreen(oneKey);
        int seen = UnityPlayer.messages.size();
        // Closing the screen reports a cancel, not a failure.
        screen.findViewById(R.id.sdk_image_close).performClick();
        Game.answer("login_cancel_ret", seen);

        screen = phoneScreen(oneKey);
        // A four-digit number fails the format check in an alert, and no code is sent.
        askCode(screen, "1390");
        Game.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("手机号格式不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        askCode(screen, "13900000001");
        Game.until(() -> LoginApi.sentCodes.containsKey("13900000001"));
        assertTrue(submit(screen, "000000x", "login_failed_ret").toString().contains("验证码错误"));
        // A wrong code leaves the screen open for another try; the right code closes it.
        assertTrue(screen.isShowing());
        JSONObject first = submit(screen, LoginApi.sentCodes.get("13900000001"), "login_success_ret");
        assertEquals("13900000001", first.getString("mobile"));
        assertFalse(screen.isShowing());

        // another account: the same screen moves to the account of the phone typed in
        screen = phoneScreen("{\"cmd\":\"upgradeAccount\"}");
        askCode(screen, "13900000002");
        Game.until(() -> LoginApi.sentCodes.containsKey("13900000002"));
        submit(screen, LoginApi.sentCodes.get("13900000002"), "upgrade_account_success_ret");
        LoginInfo now = LoginManager.getInstance().getLoginResult().loginInfo;
        assertEquals("13900000002", now.mobile);
        // The account switched: the new phone belongs to a different user than the first login.
        assertNotEquals(first.getInt("userId"), Integer.parseInt(now.userId));
    }
}
