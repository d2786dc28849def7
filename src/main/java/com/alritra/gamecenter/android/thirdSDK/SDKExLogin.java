package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.login.model.data.LoginConfig;

import java.util.ArrayList;

/**
 * 扩展登录插件: a plug-in offering several sub login types.
 */
public interface SDKExLogin extends SDK {
    /**
     * ExLoginSDKs keeps these plug-ins by sdk name, not by sub type.
     */
    ArrayList<LoginConfig.SdkInfo> getExLoginType();
}
