package com.alritra.gamesdk.gameutil;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;
import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.JSONUtil;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 游戏工具的网络端: sends the NET_* requests GameUtil publishes to the server and publishes each
 * result as NET_GAMEUTIL_RESULT on the main thread.
 */
public class GameUtilManager {
    private static GameUtilManager ins;
    private GameUtilService service;
    private final SDKWrapper sdk = SDKWrapper.getInstance();

    public static GameUtilManager getIns() {
        if (ins == null) {
            ins = new GameUtilManager();
        }
        return ins;
    }

    private GameUtilManager() {
        // 游戏设置的资料, 或微信插件取得的微信资料
        EventBus.subscribe("NET_SET_USERINFO", new EventHandler<GameUtilModel.USERINFO>() {
            @Override
            public void call(GameUtilModel.USERINFO info) {
                answer(service().setUserInfo(sdk.getRequestParams(true, "platform", info.platform, "openId", info.openId,
                        "name", info.name, "sex", info.sex, "purl", info.headurl, "trueName", info.trueName,
                        "address", info.address, "idCardNo", info.idCardNo, "phoneNumber", info.phoneNumber)),
                        info.callback);
            }
        });
        EventBus.subscribe("NET_GET_USERINFO", new EventHandler<GameUtilModel.USERINFO>() {
            @Override
            public void call(GameUtilModel.USERINFO info) {
                answer(service().getUserInfo(sdk.getRequestParams(true)), info.callback);
            }
        });
        EventBus.subscribe("NET_SET_PRE_HEAD", new EventHandler<GameUtilModel.USERINFO>() {
            @Override
            public void call(GameUtilModel.USERINFO info) {
                answer(service().setPreHead(sdk.getRequestParams(true, "purl", info.headurl)), info.callback);
            }
        });
        EventBus.subscribe("NET_UPLOAD_HEAD", new EventHandler<GameUtilModel.USERINFO>() {
            @Override
            public void call(final GameUtilModel.USERINFO info) {
                upload("open/v4/user/uploadHead", info.filePath).subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject json) {
                        result(info.callback, isOk(json) ? 0 : 1, String.valueOf(json));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        result(info.callback, 1, error(e));
                    }
                });
            }
        });
        EventBus.subscribe("NET_ADD_FRIEND", new EventHandler<GameUtilModel.FRIEND>() {
            @Override
            public void call(GameUtilModel.FRIEND friend) {
                answer(service().addFriend(sdk.getRequestParams(true, "friendId", friend.friendId)), friend.callback);
            }
        });
        EventBus.subscribe("NET_DELETE_FRIEND", new EventHandler<GameUtilModel.FRIEND>() {
            @Override
            public void call(GameUtilModel.FRIEND friend) {
                answer(service().deleteFriend(sdk.getRequestParams(true, "friendId", friend.friendId)), friend.callback);
            }
        });
        EventBus.subscribe("NET_CONFIRM_FRIEND", new EventHandler<GameUtilModel.FRIEND>() {
            @Override
            public void call(GameUtilModel.FRIEND friend) {
                answer(service().confirmFriend(sdk.getRequestParams(true, "friendId", friend.friendId,
                        "status", String.valueOf(friend.status))), friend.callback);
            }
        });
        EventBus.subscribe("NET_GET_FRIEND_LIST", new EventHandler<GameUtilModel.FRIEND>() {
            @Override
            public void call(GameUtilModel.FRIEND friend) {
                answer(service().getFriendList(sdk.getRequestParams(true)), friend.callback);
            }
        });
        EventBus.subscribe("NET_GET_FRIEND_REQUEST_LIST", new EventHandler<GameUtilModel.FRIEND>() {
            @Override
            public void call(GameUtilModel.FRIEND friend) {
                answer(service().getFriendRequestList(sdk.getRequestParams(true)), friend.callback);
            }
        });
        EventBus.subscribe("NET_GET_FRIEND_NEARBY", new EventHandler<GameUtilModel.FRIEND>() {
            @Override
            public void call(GameUtilModel.FRIEND friend) {
                answer(service().getFriendListNearby(sdk.getRequestParams(true)), friend.callback);
            }
        });
        EventBus.subscribe("NET_GET_FRIEND_CONTACT", new EventHandler<GameUtilModel.FRIEND>() {
            @Override
            public void call(GameUtilModel.FRIEND friend) {
                answer(service().getFriendListContact(sdk.getRequestParams(true, "contacts", contacts())), friend.callback);
            }
        });
        EventBus.subscribe("NET_INVITE_CONTACT", new EventHandler<GameUtilModel.FRIEND>() {
            @Override
            public void call(GameUtilModel.FRIEND friend) {
                answer(service().inviteContact(sdk.getRequestParams(true, "contacts", contacts())), friend.callback);
            }
        });
        EventBus.subscribe("NET_INVITE_FRIEND", new EventHandler<GameUtilModel.FRIEND>() {
            @Override
            public void call(GameUtilModel.FRIEND friend) {
                answer(service().inviteFriend(sdk.getRequestParams(true)), friend.callback);
            }
        });
        EventBus.subscribe("NET_GET_RANK", new EventHandler<GameUtilModel.RANK>() {
            @Override
            public void call(GameUtilModel.RANK rank) {
                answer(service().getRank(sdk.getRequestParams(true, "type", rank.type, "rankName", rank.rankName,
                        "topCount", rank.topCount)), rank.callback);
            }
        });
        // 投诉: 调用方以 1 为成功, 两种结果都读 result.reportuserid 和 result.info
        EventBus.subscribe("NET_REPORT_USER", new EventHandler<GameUtilModel.REPORT>() {
            @Override
            public void call(final GameUtilModel.REPORT report) {
                service().reportUser(sdk.getRequestParams(true, "reportUserId", report.userId, "type", report.type))
                        .compose(TyTransformer.<JSONObject>getJsonTransformer())
                        .subscribe(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject json) {
                                boolean ok = isOk(json);
                                String info = json != null && json.has("result") ? json.toString()
                                        : reportFailure(report.userId, String.valueOf(json));
                                result(report.callback, ok ? 1 : 0, info);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                result(report.callback, 0, reportFailure(report.userId, String.valueOf(e)));
                            }
                        });
            }
        });
    }

    public void refreshApi() {
        service = sdk.getRetrofit().create(GameUtilService.class);
    }

    private GameUtilService service() {
        if (service == null) {
            refreshApi();
        }
        return service;
    }

    /** 通讯录里的电话号码, comma-separated; empty when there are none or READ_CONTACTS is not granted. */
    private String contacts() {
        StringBuilder numbers = new StringBuilder();
        try {
            Cursor c = sdk.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (c != null && c.moveToNext()) {
                numbers.append(numbers.length() == 0 ? "" : ",").append(c.getString(0).replaceAll("[^0-9+]", ""));
            }
            if (c != null) {
                c.close();
            }
        } catch (SecurityException e) {
            SDKLog.e("contacts not readable", e);
        }
        return numbers.toString();
    }

    /** 上报位置 (LBS); nothing answers the game. */
    public void reportLocation(double lat, double lng) {
        service().reportLbs(sdk.getRequestParams(true, "lat", String.valueOf(lat), "lng", String.valueOf(lng)))
                .compose(TyTransformer.getJsonTransformer(false))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject json) {
                        SDKLog.i("reportLbs => " + json);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        SDKLog.e("reportLbs failed", e);
                    }
                });
    }

    /** Posts the file's bytes (multipart, as "file") with the session's parameters, off the main thread. */
    public Observable<JSONObject> upload(final String path, final String filePath) {
        final String url = sdk.getServer() + path;
        final Map<String, String> params = sdk.getRequestParams(true);
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    bundle.putString(e.getKey(), e.getValue());
                }
                bundle.putByteArray("file", read(filePath));
                String reply = Http.openUrl(url, "POST", bundle, "");
                JSONObject json = Http.parseJson(reply);
                if (json == null) {
                    throw new Exception("bad reply: " + reply);
                }
                return json;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static byte[] read(String filePath) throws Exception {
        InputStream in = new FileInputStream(filePath);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** 0 with the server's JSON when result.code is 0, else 1 with the reply or the error. */
    private void answer(Observable<JsonObject> reply, final SDKCallBack.UserInfo cb) {
        reply.compose(TyTransformer.<JSONObject>getJsonTransformer()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject json) {
                result(cb, isOk(json) ? 0 : 1, String.valueOf(json));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                result(cb, 1, error(e));
            }
        });
    }

    private static void result(SDKCallBack.UserInfo cb, int code, String info) {
        EventBus.publish("NET_GAMEUTIL_RESULT", new GameUtilModel.RESULT(cb, code, info));
    }

    private static boolean isOk(JSONObject json) {
        JSONObject result = json == null ? null : json.optJSONObject("result");
        return result != null && result.optInt("code", -1) == 0;
    }

    /** {"error":{"code":-1,"info":...}} for a request that got no reply. */
    private static String error(Throwable e) {
        SDKLog.e("gameutil request failed", e);
        SDKWrapper.getInstance().handledNetworkError(e);
        try {
            JSONObject error = new JSONObject().put("code", -1).put("info", String.valueOf(e));
            return new JSONObject().put("error", error).toString();
        } catch (JSONException x) {
            return String.valueOf(e);
        }
    }

    /** A failed complaint in the shape its caller reads: {"result":{"reportuserid","info"}}. */
    private static String reportFailure(String userId, String info) {
        try {
            JSONObject result = new JSONObject().put("reportuserid", userId)
                    .put("info", JSONUtil.errorInfo(Http.parseJson(info), info));
            return new JSONObject().put("result", result).toString();
        } catch (JSONException x) {
            return info;
        }
    }
}
