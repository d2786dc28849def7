package com.alritra.gamesdk.login.model;

/**
 * 第三方身份: the sns id of a login type and its token.
 */
public class SnsInfo {
    public String loginType;
    public String snsId;
    public String snsToken;

    @Override
    public String toString() {
        return "SnsInfo{loginType=" + loginType + ", snsId=" + snsId + "}";
    }
}
