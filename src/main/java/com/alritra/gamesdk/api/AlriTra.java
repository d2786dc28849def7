package com.alritra.gamesdk.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.view.BBS.BBSContainer;

import java.io.File;

/**
 * 途游SDK的静态入口: forum and customer service, the real-time log and the home key.
 */
public class AlriTra {
    public interface showForumListener {
        void onBack();
    }

    private static BroadcastReceiver homeKeyReceiver;

    /** Sends the values to the log server off the main thread. */
    public static void reportRealLog(final String url, final Bundle params) {
        // A new thread for each call; a failure is only logged and the caller is never told.
        new Thread() {
            public void run() {
                try {
                    Http.openUrl(url, "POST", params, "");
                } catch (Exception e) {
                    SDKLog.e("real log to " + url + " failed", e);
                }
            }
        }.start();
    }

    /** Opens the customer-service screen on the url; the listener hears when it closes. */
    public static void showDdzForum(String url, final showForumListener listener) {
        GameUtilModel.SERVICE service = new GameUtilModel.SERVICE();
        service.url = url;
        // Code and info are ignored; the listener only hears that the screen closed.
        service.callback = new SDKCallBack.UserInfo() {
            @Override
            public void callback(int code, String info) {
                listener.onBack();
            }
        };
        EventBus.publish("VIEW_SHOW_SERVICE", service);
    }

    /** Shows the customer-service panel over the game's activity; its back button reaches the listener. */
    public static void showCSWithParent(final showForumListener listener) {
        // Replaced on each call, so only the last listener hears the back button.
        SDKCallBacks.getIns().serviceOpenCallback = new SDKCallBack.UserInfo() {
            @Override
            public void callback(int code, String info) {
                listener.onBack();
            }
        };
        Activity act = SDKWrapper.getInstance().getAct();
        // Added over the activity's content at full size, so the game's views stay underneath.
        act.addContentView(new BBSContainer(act), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static boolean hasAlritraDB(Context ctx) {
        SDKWrapper sdk = SDKWrapper.getInstance();
        // Either the current or the old database file counts.
        return new File(sdk.getDBFilePath(ctx)).exists() || new File(sdk.getDBFilePathOld(ctx)).exists();
    }

    /** While registered, the Home key hides the float window. */
    public static void registerHomeKeyReceiver() {
        // Registered once; a second call keeps the first receiver.
        if (homeKeyReceiver != null) {
            return;
        }
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast is also sent for other reasons; only the reason homekey hides the
                // window.
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    EventBus.publish("VIEW_FLOAT_WIN_HIDE", null);
                }
            }
        };
        // The application context, so the receiver does not depend on an activity that may be
        // destroyed.
        SDKWrapper.getInstance().getContext().getApplicationContext()
                .registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void unregisterHomeKeyReceiver() {
        if (homeKeyReceiver == null) {
            return;
        }
        SDKWrapper.getInstance().getContext().getApplicationContext().unregisterReceiver(homeKeyReceiver);
        // Cleared so a later register installs a new receiver.
        homeKeyReceiver = null;
    }
}
