package com.alritra.gamesdk.log;

import android.text.TextUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.main.ClickLogInterface;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * BI事件日志: each event is posted, off the main thread, as one tab-separated text line to the BI
 * server's api/bilog5/text: event id, time in ms, user id, the static device and game fields, then
 * the event's own values.
 */
public class LogManager {
    private static LogManager instance;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private String biServer;
    private boolean enable = true;
    private ClickLogInterface service;
    private HashMap<String, String> staticBiInfo;

    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public void init() {
        staticBiInfo = null;
    }

    public void setBiServer(String url) {
        biServer = url.endsWith("/") ? url : url + "/";
        service = null;
    }

    public void setEnable(boolean on) {
        enable = on;
    }

    public void refreshApi() {
        service = null;
    }

    public HashMap<String, String> getStaticBiInfo() {
        if (staticBiInfo == null) {
            SDKWrapper sdk = SDKWrapper.getInstance();
            HashMap<String, String> info = new HashMap<String, String>();
            info.put("cloud_id", sdk.getCloudId());
            info.put("game_id", sdk.getGameId());
            info.put("device_id", AlriTraUtil.getDeviceId());
            info.put("phone_maker", AlriTraUtil.getDeviceProducer());
            info.put("phone_model", AlriTraUtil.getDeviceName());
            info.put("phone_carrier", AlriTraUtil.getPhoneType());
            staticBiInfo = info;
        }
        return staticBiInfo;
    }

    public void reportLog(String eventId, String... params) {
        if (!enable || TextUtils.isEmpty(biServer)) {
            return;
        }
        HashMap<String, String> info = getStaticBiInfo();
        StringBuilder line = new StringBuilder(eventId).append('\t').append(System.currentTimeMillis())
                .append('\t').append(SDKWrapper.getInstance().getUid());
        for (String key : new String[]{"cloud_id", "game_id", "device_id", "phone_maker", "phone_model", "phone_carrier"}) {
            line.append('\t').append(info.get(key));
        }
        for (String param : params) {
            line.append('\t').append(param);
        }
        final String url = biServer + "api/bilog5/text";
        if (service == null) {
            service = SDKWrapper.getInstance().getRetrofit(false, biServer).create(ClickLogInterface.class);
        }
        final ClickLogInterface api = service;
        final RequestBody body = RequestBody.create(MediaType.parse("text/plain"), line.toString());
        sender.execute(new Runnable() {
            public void run() {
                try {
                    api.plainPost(url, body).execute();
                } catch (Exception e) {
                    SDKLog.e("bi log to " + url + " failed", e);
                }
            }
        });
    }
}
