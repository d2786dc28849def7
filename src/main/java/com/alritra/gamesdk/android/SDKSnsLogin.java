package com.alritra.gamesdk.android;

import android.text.TextUtils;

import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;

/**
 * 第三方账号登录: logs in to the game server with a third-party identity.
 */
public class SDKSnsLogin {
    private static SDKSnsLogin ins;

    public static SDKSnsLogin getIns() {
        if (ins == null) {
            ins = new SDKSnsLogin();
        }
        return ins;
    }

    /** @param snsId the identity with its kind, e.g. "wx:" + openId */
    public void snsLogin(String snsId, String accessToken) {
        String type = LoginManager.getInstance().getLoginType();
        // With no login type set yet, the login goes under weixinPay.
        LoginManager.getInstance().requestLogin(TextUtils.isEmpty(type) ? "weixinPay" : type,
                LoginNetMsgCenter.getInstance().loginBySnsId(snsId, accessToken));
    }
}
