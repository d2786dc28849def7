package com.alritra.gamesdk.event.data;

import android.app.Activity;

import com.alritra.gamesdk.api.SDKCallBack;

/**
 * 登录事件数据
 */
public class LoginEventData {
    /**
     * Only the fields a use needs are filled: context for switchLogin, and thirdExtendInfo and
     * extend for extend commands.
     */
    public static class Login {
        public Activity context;
        public String thirdExtendInfo;
        public SDKCallBack.Extend extend;
    }
}
