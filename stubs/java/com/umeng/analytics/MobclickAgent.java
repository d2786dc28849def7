// Stand-in for Umeng's analytics agent (an outside statistics service, not served by any registry
// here): each event is written to the log and kept in events; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    /** Every event so far, as "eventId label" or "eventId {map} value". */
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + " " + label);
        Log.i(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        events.add(eventId + " " + map + " " + value);
        Log.i(TAG, "onEventValue " + eventId + " " + map + " " + value);
    }

    /**
     * Only logs; Umeng's agent tracks sessions from these calls.
     */
    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }
}
