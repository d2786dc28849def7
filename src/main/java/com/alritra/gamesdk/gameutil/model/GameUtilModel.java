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
        // 游戏设置的资料
        public String trueName;
        public String address;
        public String idCardNo;
        public String phoneNumber;
        /** 本地头像文件, 上传用 */
        public String filePath;
    }

    /** 好友请求: 好友id及确认结果; 列表请求只带回调 */
    public static class FRIEND {
        public SDKCallBack.UserInfo callback;
        public String friendId;
        public int status;
    }

    /** 排行榜 */
    public static class RANK {
        public SDKCallBack.UserInfo callback;
        public String type;
        public String rankName;
        public String topCount;
    }

    /** 投诉 */
    public static class REPORT {
        public SDKCallBack.UserInfo callback;
        public String userId;
        public String type;
    }

    /** 请求结果, 交给 GameUtilCallBack 回调 */
    public static class RESULT {
        public SDKCallBack.UserInfo callback;
        public int code;
        public String info;

        public RESULT(SDKCallBack.UserInfo callback, int code, String info) {
            this.callback = callback;
            this.code = code;
            this.info = info;
        }
    }
}
