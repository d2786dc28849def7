package com.alritra.gamesdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alritra.gamesdk.api.SDKWrapper;

/**
 * SDK提示, shown on the main thread whatever thread asks.
 */
public class SDKToast {
    public static void Toast(String msg) {
        Toast(msg, Toast.LENGTH_LONG);
    }

    public static void Toast(final String msg, final int duration) {
        // Posted even from the main thread, so the toast shows after the caller's current work.
        // The context is read only when the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(SDKWrapper.getInstance().getContext(), msg, duration).show();
            }
        });
    }
}
