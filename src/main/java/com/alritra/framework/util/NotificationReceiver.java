package com.alritra.framework.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alritra.main.FrameworkHelper;
import com.alritra.main.GameActivity;

public class NotificationReceiver extends BroadcastReceiver {
	private static final String TAG = NotificationReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than notification_notification_action is ignored; this one starts
		// GameActivity in a new task.
		android.util.Log.i(TAG, "the app process is dead");		
		if ("notification_notification_action".equals(intent.getAction())) {
			Intent i = new Intent(context, GameActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			android.util.Log.i(TAG, "重新进入游戏");		
			String key = intent.getStringExtra("key");
			android.util.Log.e(TAG, "receive notification with key :" + key);
			// The key is passed on only if the game is already in the foreground when the
			// broadcast arrives.
			if (FrameworkHelper.getIsGameForeGround()) {
				FrameworkHelper.onHandleLocalNotification(key);
			}
		} else {
			return;
		}
	}
}
