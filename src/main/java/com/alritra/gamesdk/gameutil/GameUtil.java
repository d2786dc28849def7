package com.alritra.gamesdk.gameutil;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;

/**
 * 资料、好友、排行、投诉: each call is published as a NET_* event that GameUtilManager sends to
 * the server; the callback gets 0 and the server's JSON on success, 1 on failure (reportUser: 1 on
 * success).
 */
public class GameUtil {
    private static GameUtil ins;

    /**
     * One instance, made on the first getIns call.
     */
    public static GameUtil getIns() {
        if (ins == null) {
            ins = new GameUtil();
        }
        return ins;
    }

    /**
     * The values come in the order SetUserInfoCmd passes them. A WeChat sdk takes the profile from
     * WeChat: the plug-in fills the USERINFO and publishes NET_SET_USERINFO.
     */
    public void setUserInfo(String name, String trueName, String address, String idCardNo, String phoneNumber, String sex, String sdk, SDKCallBack.UserInfo cb) {
        GameUtilModel.USERINFO info = new GameUtilModel.USERINFO();
        info.callback = cb;
        // Any sdk name starting with "weixin" sends only the callback; the values passed in are
        // dropped. A null sdk takes the normal path with a null platform.
        if (sdk != null && sdk.startsWith("weixin")) {
            EventBus.publish("NET_SET_USERINFO_WEIXIN", info);
            return;
        }
        // The sdk name is sent as the platform.
        info.platform = sdk;
        info.name = name;
        info.trueName = trueName;
        info.address = address;
        info.idCardNo = idCardNo;
        info.phoneNumber = phoneNumber;
        info.sex = sex;
        EventBus.publish("NET_SET_USERINFO", info);
    }

    public void getUserInfo(SDKCallBack.UserInfo cb) {
        GameUtilModel.USERINFO info = new GameUtilModel.USERINFO();
        info.callback = cb;
        EventBus.publish("NET_GET_USERINFO", info);
    }

    /** 设置预置头像 */
    public void upLoadPreHead(String url, SDKCallBack.UserInfo cb) {
        GameUtilModel.USERINFO info = new GameUtilModel.USERINFO();
        info.callback = cb;
        info.headurl = url;
        EventBus.publish("NET_SET_PRE_HEAD", info);
    }

    /** 上传本地头像文件 */
    public void upLoadNativeHead(String filePath, SDKCallBack.UserInfo cb) {
        GameUtilModel.USERINFO info = new GameUtilModel.USERINFO();
        info.callback = cb;
        info.filePath = filePath;
        EventBus.publish("NET_UPLOAD_HEAD", info);
    }

    public void addFriend(String fuid, SDKCallBack.UserInfo cb) {
        // Every friend request except a confirmation carries status 0.
        friend("NET_ADD_FRIEND", fuid, 0, cb);
    }

    public void deleteFriend(String fuid, SDKCallBack.UserInfo cb) {
        friend("NET_DELETE_FRIEND", fuid, 0, cb);
    }

    /** status 1 同意, 0 拒绝 */
    public void confirmFriendRequest(String fuid, int status, SDKCallBack.UserInfo cb) {
        friend("NET_CONFIRM_FRIEND", fuid, status, cb);
    }

    public void getFriendList(SDKCallBack.UserInfo cb) {
        // List requests carry no friend id.
        friend("NET_GET_FRIEND_LIST", null, 0, cb);
    }

    public void getFriendRequestList(SDKCallBack.UserInfo cb) {
        friend("NET_GET_FRIEND_REQUEST_LIST", null, 0, cb);
    }

    public void getFriendListNearby(SDKCallBack.UserInfo cb) {
        friend("NET_GET_FRIEND_NEARBY", null, 0, cb);
    }

    /** 通讯录里已在玩的玩家, 及邀请短信 */
    public void getFriendListContact(SDKCallBack.UserInfo cb) {
        friend("NET_GET_FRIEND_CONTACT", null, 0, cb);
    }

    /** 邀请通讯录好友, 回复同 getFriendListContact */
    public void inviteContact(SDKCallBack.UserInfo cb) {
        friend("NET_INVITE_CONTACT", null, 0, cb);
    }

    /** The values come in the order GetRankCmd passes them. */
    public void getRank(String type, String rankName, String topCount, SDKCallBack.UserInfo cb) {
        // All three values stay text, for example topCount "10".
        GameUtilModel.RANK rank = new GameUtilModel.RANK();
        rank.callback = cb;
        rank.type = type;
        rank.rankName = rankName;
        rank.topCount = topCount;
        EventBus.publish("NET_GET_RANK", rank);
    }

    /** 邀请好友: the server records the invitation; nothing answers the game. */
    public void inviteFriend() {
        // No callback is carried, so GameUtilCallBack only logs the result.
        friend("NET_INVITE_FRIEND", null, 0, null);
    }

    public void reportUser(String userId, String type, SDKCallBack.UserInfo cb) {
        GameUtilModel.REPORT report = new GameUtilModel.REPORT();
        report.callback = cb;
        report.userId = userId;
        report.type = type;
        EventBus.publish("NET_REPORT_USER", report);
    }

    /**
     * One FRIEND object carries every friend request; the event name alone tells GameUtilManager
     * which request it is.
     */
    private void friend(String event, String fuid, int status, SDKCallBack.UserInfo cb) {
        GameUtilModel.FRIEND friend = new GameUtilModel.FRIEND();
        friend.callback = cb;
        friend.friendId = fuid;
        friend.status = status;
        EventBus.publish(event, friend);
    }
}
