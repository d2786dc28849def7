/*
 * Handles the tyOneKey login key. login calls AlriTraUtil.isValidSIM; when the check passes it
 * starts LoginManager's one-key login with the request context, and otherwise it shows the mobile
 * login. switchLogin calls switchAlritra, and the lifecycle hooks are empty.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.AlriTraUtil;

/**
 * 运营商一键登录
 */
public class TyOneKeySDK implements SDKLogin {

    /**
     * Holds the same text as the registered key, though onApplicationCreate uses the literal.
     */
    public static String sdkName = "tyOneKey";

    @Override
    public void login(LoginEventData.Login data) {
        // Without a valid SIM the one-key path is skipped, and the mobile login is shown with a
        // null argument.
        if (AlriTraUtil.isValidSIM()) {
            LoginManager.getInstance().onekeyLogin(data.context);
        } else {
            LoginManager.getInstance().showMobileLogin(null);
        }
    }

    @Override
    public void switchLogin(LoginEventData.Login data) {
        LoginManager.getInstance().switchAlritra();
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onApplicationCreate(Application application) {
        LoginSDKs.get().regist("tyOneKey", this);
    }

    @Override
    public void onActivityCreate(Activity act) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
