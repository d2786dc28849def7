package com.alritra.gamesdk.gameutil;

import com.alritra.gamesdk.api.SDKCallBack;

/** (placeholder, being written) */
public class GameUtil {
    private static GameUtil ins;

    public static GameUtil getIns() {
        if (ins == null) {
            ins = new GameUtil();
        }
        return ins;
    }

    public void setUserInfo(String enname, String gender, String note, String location, String signature, String imsi, String sdk, SDKCallBack.UserInfo cb) {
    }

    public void getUserInfo(SDKCallBack.UserInfo cb) {
    }

    public void upLoadPreHead(String url, SDKCallBack.UserInfo cb) {
    }

    public void upLoadNativeHead(String filePath, SDKCallBack.UserInfo cb) {
    }

    public void addFriend(String fuid, SDKCallBack.UserInfo cb) {
    }

    public void deleteFriend(String fuid, SDKCallBack.UserInfo cb) {
    }

    public void confirmFriendRequest(String fuid, int status, SDKCallBack.UserInfo cb) {
    }

    public void getFriendList(SDKCallBack.UserInfo cb) {
    }

    public void getFriendRequestList(SDKCallBack.UserInfo cb) {
    }

    public void getFriendListNearby(SDKCallBack.UserInfo cb) {
    }

    public void getFriendListContact(SDKCallBack.UserInfo cb) {
    }

    public void inviteContact(SDKCallBack.UserInfo cb) {
    }

    public void getRank(String rankName, String date, String scope, SDKCallBack.UserInfo cb) {
    }

    public void inviteFriend() {
    }

    public void reportUser(String userId, String type, SDKCallBack.UserInfo cb) {
    }
}
