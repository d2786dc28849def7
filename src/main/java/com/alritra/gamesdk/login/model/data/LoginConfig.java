package com.alritra.gamesdk.login.model.data;

import java.util.ArrayList;

/**
 * 登录方式配置: the login ways offered, one SdkInfo each.
 */
public class LoginConfig {
    public ArrayList<SdkInfo> sdkInfos = new ArrayList<SdkInfo>();

    public static class SdkInfo {
        public String type;
        public String label;
    }
}
