/*
 * Handles JPush broadcasts. For any intent that has extras, it first saves the current
 * registration ID as the "jpush" push token through TYPushManager, then branches on the action.
 * Custom messages and received notifications parse the "payload" string inside the extras JSON
 * into a PushMessage and send feedback for its typushid. Opened notifications rebroadcast that
 * PushMessage under a click action. Connection changes and any other action are only logged.
 */
package com.alritra.gamecenter.android.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alritra.gamesdk.notify.model.PushMessage;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class TYJPushPushReceiver extends BroadcastReceiver {
    /**
     * Each branch overwrites this field before reading it, so one broadcast never relies on a
     * value left by an earlier one.
     */
    private String payload;

    @Override
    public void onReceive(Context context, Intent intent) {
        SDKLog.i("TYJPushPushReceiver" + " action=" + intent.getAction());
        Bundle bundle = intent.getExtras();

        // Without extras nothing happens, not even the token save below.
        if (bundle == null) {
            return;
        }

        //保存registrationId
        String registrationId = JPushInterface.getRegistrationID(context);
        SDKLog.i("[MyReceiver] 接收Registration Id : " + registrationId);
        // The save runs before the action check, so a registration broadcast stores the token
        // twice: once here and once from its extra.
        TYPushManager.getInstance().savePushToken(context, registrationId, "jpush", "");

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            SDKLog.i("[MyReceiver] 接收Registration Id : " + regId);
            TYPushManager.getInstance().savePushToken(context, regId, "jpush", "");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            SDKLog.i("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            // Only JSONException is caught here; any other exception from parsing or from fromJson
            // leaves onReceive.
            try {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                JSONObject extrasJson = new JSONObject(extras);
                // optString returns "" when the key is absent, and that empty string is still
                // handed to fromJson.
                payload = extrasJson.optString("payload");
                PushMessage pm = Util.fromJson(payload, PushMessage.class);
                // Sends feedback with code "600", the same call the received-notification branch
                // makes.
                TYPushManager.getInstance().feedback(pm.typushid, "600");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            SDKLog.i("[MyReceiver] 接受到推送下来的通知: " + bundle.toString());

            SDKLog.d(" title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            SDKLog.d("message : " + bundle.getString(JPushInterface.EXTRA_ALERT));
            // Same parse-and-feedback steps as the custom-message branch, with the extras logged
            // first.
            try {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                SDKLog.d("extras : " + extras);
                JSONObject extrasJson = new JSONObject(extras);
                payload = extrasJson.optString("payload");

                PushMessage pm = Util.fromJson(payload, PushMessage.class);
                TYPushManager.getInstance().feedback(pm.typushid, "600");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            SDKLog.i("[MyReceiver] 用户点击打开了通知");

            // This branch catches every Exception, so a malformed or missing payload is printed
            // and ignored.
            try {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                JSONObject extrasJson = new JSONObject(extras);
                payload = extrasJson.optString("payload");
                // An absent payload gives "", so no click broadcast is sent.
                if (!TextUtils.isEmpty(payload)) {
                    SDKLog.i("receiver payload : " + payload);
                    PushMessage pm = Util.fromJson(payload, PushMessage.class);
                    // The click is sent as an implicit broadcast carrying the parsed PushMessage
                    // as the "msg" extra, so the message type must be Serializable or Parcelable.
                    Intent clickIntent = new Intent("android.intent.action.alritra.notify.click");
                    clickIntent.putExtra("msg", pm);
                    context.sendBroadcast(clickIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // A missing extra reads as false, which is logged as disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            SDKLog.i("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Unknown actions are only logged, after the token has already been saved above.
            SDKLog.i("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
