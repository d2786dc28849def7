package com.alritra.gamesdk.gameutil.model;

import com.alritra.gamesdk.api.SDKCallBack;

/**
 * 游戏工具事件的数据
 */
public class GameUtilModel {
    /** 客服界面 */
    public static class SERVICE {
        public String url;
        public SDKCallBack.UserInfo callback;
    }

    /** 用户资料 */
    public static class USERINFO {
        public SDKCallBack.UserInfo callback;
        public String platform;
        public String name;
        public String headurl;
        public String sex;
        public String openId;
    }
}
