package com.alritra.gamesdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.alritra.gamecenter.android.thirdSDK.manager.PushSDKWrapper;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.gameutil.GameUtilService;
import com.alritra.gamesdk.notify.model.PushMessage;
import com.alritra.gamesdk.util.SDKLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 推送管理: starts the push channels, reports the push token and the receipt of messages to the
 * server, and hands opened messages to the game's observer.
 */
public class TYPushManager {
    /**
     * The receiver registered in init listens for this action and expects a PushMessage in the
     * "msg" extra.
     */
    public static final String ACTION_NOTIFY_CLICK = "android.intent.action.alritra.notify.click";

    public interface TYPushObserver {
        void onReceivePushMsg(String message, String extra, String payload, int state);
    }

    private static TYPushManager instance;
    private GameUtilService service;
    private TYPushObserver observer;
    /** An opened message that came before any observer, handed over when one is set. */
    private PushMessage pending;
    private boolean receiverRegistered;

    public static TYPushManager getInstance() {
        if (instance == null) {
            instance = new TYPushManager();
        }
        return instance;
    }

    public void init() {
        // Without this flag, a second init would add a second login listener and receiver, and
        // every click would then be delivered twice.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        // A token saved before the login is reported again for the user who logged in.
        SDKCallBacks.getIns().addLoginListener(new SDKCallBack.Login() {
            @Override
            public void callback(int code, String msg) {
                if (code != 0) {
                    return;
                }
                Context ctx = SDKWrapper.getInstance().getContext();
                // Each stored channel token is sent again with an empty extra. savePushToken
                // writes the same value back, so the store does not grow.
                Map<String, ?> tokens = ctx.getSharedPreferences("alritra_push", Context.MODE_PRIVATE).getAll();
                for (Map.Entry<String, ?> e : tokens.entrySet()) {
                    savePushToken(ctx, String.valueOf(e.getValue()), e.getKey(), "");
                }
            }
        });
        // Registered on the application context, so it outlives any single activity.
        SDKWrapper.getInstance().getContext().getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushMessage pm = (PushMessage) intent.getSerializableExtra("msg");
                // An intent without a PushMessage in "msg" is ignored.
                if (pm != null) {
                    deliver(pm);
                }
            }
        }, new IntentFilter(ACTION_NOTIFY_CLICK));
    }

    public void startPush(Context ctx) {
        PushSDKWrapper.get().startPush(ctx);
    }

    public void refreshApi() {
        // The next send builds the service again from whatever Retrofit the wrapper holds then.
        service = null;
    }

    public void setObserver(TYPushObserver newObserver) {
        observer = newObserver;
        if (newObserver != null && pending != null) {
            PushMessage pm = pending;
            // pending is cleared before delivering, so the message goes out once.
            pending = null;
            deliver(pm);
        }
    }

    private void deliver(PushMessage pm) {
        if (observer == null) {
            pending = pm;
            return;
        }
        // The payload is the whole message as JSON: typushid, content, extra and sound.
        observer.onReceivePushMsg(pm.content, pm.extra, new Gson().toJson(pm), pm.sound);
    }

    /** Keeps the channel's token and reports it for the current user. */
    public void savePushToken(Context ctx, String token, String channel, String extra) {
        // A null or empty token is neither saved nor sent.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SharedPreferences sp = ctx.getSharedPreferences("alritra_push", Context.MODE_PRIVATE);
        // One token per channel, and a newer token replaces the old one. It is kept even when send
        // below drops the request, so the next login reports it.
        sp.edit().putString(channel, token).apply();
        Map<String, String> params = baseParams();
        params.put("token", token);
        params.put("channel", channel);
        params.put("extra", extra);
        send("open/v4/push/token", params);
    }

    /** Tells the server what became of a pushed message, e.g. "600" for received. */
    public void feedback(String pushId, String status) {
        Map<String, String> params = baseParams();
        params.put("pushId", pushId);
        params.put("status", status);
        send("open/v4/push/feedback", params);
    }

    private Map<String, String> baseParams() {
        SDKWrapper sdk = SDKWrapper.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", sdk.getUid());
        params.put("appId", sdk.getAppId());
        params.put("clientId", sdk.getClientId());
        return params;
    }

    private void send(final String path, Map<String, String> params) {
        // The request is dropped, not queued; the saved token is sent again after a login.
        if (SDKWrapper.getInstance().getServer() == null) {
            SDKLog.i("push " + path + " not sent: no server yet");
            return;
        }
        // Null values, such as a null extra, are removed from the map, so the parameter is left
        // out rather than sent.
        params.values().removeAll(Collections.singleton(null));
        if (service == null) {
            service = SDKWrapper.getInstance().getRetrofit().create(GameUtilService.class);
        }
        // The request runs on the io scheduler. The outcome is only logged, and a failed request
        // is not retried.
        service.sendMsg(path, params).subscribeOn(Schedulers.io()).subscribe(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject reply) {
                SDKLog.i(path + " => " + reply);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                SDKLog.e(path + " failed", e);
            }
        });
    }
}
