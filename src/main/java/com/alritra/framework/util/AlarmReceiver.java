package com.alritra.framework.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alritra.main.FrameworkHelper;

public class AlarmReceiver extends BroadcastReceiver {
	public static int notificationId = 1;
	private static final String TAG = AlarmReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The content and key extras are copied onto a new intent so a tap on the notification
		// reaches NotificationReceiver with the same data.
		Intent tapIntent = new Intent(context, NotificationReceiver.class);
		tapIntent.setAction(TYNotificationManager.NOTIFICATION_NOTIFICATION_ACTION);
		String content = intent.getStringExtra("content");
		String key = intent.getStringExtra("key");
		tapIntent.putExtra("key", key);
		tapIntent.putExtra("content", content);
		// The request code is the id the notification below takes, so each notification keeps its
		// own PendingIntent and extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId + 1,
				tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// In the foreground the key goes straight to the game and no notification is posted.
		if (FrameworkHelper.isForeGround()) {
			FrameworkHelper.onHandleLocalNotification(key);
		} else {
			android.util.Log.e(TAG, "添加注册Notification");
			addNotification(manager, context, pendingIntent, content, key);
		}
	}

	@SuppressLint("NewApi")
	private void addNotification(NotificationManager manager, Context context,
			PendingIntent pendingIntent, String content, String key) {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.ic_dialog_map);
		builder.setTicker("ALRITRA:您有新短消息，请注意查收！");
		builder.setContentTitle(key);
		builder.setContentText(content);
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		Notification notification = builder.build();
		// This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The pre-increment gives each notification its own id, starting at 2, so later ones do
		// not replace earlier ones.
		manager.notify(++notificationId, notification);
	}
}
