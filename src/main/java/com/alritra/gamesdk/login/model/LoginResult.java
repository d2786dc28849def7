package com.alritra.gamesdk.login.model;

import com.alritra.gamesdk.login.model.data.LoginInfo;

/**
 * 登录结果
 */
public class LoginResult {
    public LoginInfo loginInfo;
    public String exitSDK;
    public boolean disableDuokuAds;
}
