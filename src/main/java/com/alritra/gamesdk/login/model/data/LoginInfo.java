package com.alritra.gamesdk.login.model.data;

/**
 * 登录信息, the fields of the server's login reply that the SDK keeps.
 */
public class LoginInfo {
    public String appId;
    public String userId;
    public String authorCode;
    public String userName;
    public String mobile;
    public String snsId;
    public String token;
}
