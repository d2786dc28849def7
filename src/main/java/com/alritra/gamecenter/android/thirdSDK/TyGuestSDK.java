/*
 * Serves three login keys with one guest login. onApplicationCreate registers this instance as
 * tyGuest, tyOld and tyId in LoginSDKs. login starts LoginManager's guest login with the request's
 * context, switchLogin calls switchAlritra, and the other hooks are empty.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.LoginManager;

/**
 * 游客登录
 */
public class TyGuestSDK implements SDKLogin {
    /**
     * Static and non-final; its text matches the first key, but registration uses literals rather
     * than this field.
     */
    public static String sdkName = "tyGuest";

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onApplicationCreate(Application application) {
        // All three keys share this instance, so login behaves the same whichever key chose it.
        LoginSDKs.get().regist("tyGuest", this);
        LoginSDKs.get().regist("tyOld", this);
        LoginSDKs.get().regist("tyId", this);
    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void login(LoginEventData.Login data) {
        // Only data.context is read from the login request.
        LoginManager.getInstance().guestLogin(data.context);
    }

    @Override
    public void switchLogin(LoginEventData.Login data) {
        // Switching account always goes back to the Alritra login, whichever key was used.
        LoginManager.getInstance().switchAlritra();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
