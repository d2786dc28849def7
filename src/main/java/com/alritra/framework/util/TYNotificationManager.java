/*
 * Schedules repeating alarms that broadcast NOTIFICATION_ALARM_ACTION to AlarmReceiver with
 * content and key extras. Each caller key maps to a stable PendingIntent request code and to the
 * last PendingIntent scheduled for it. Rescheduling a key therefore replaces its alarm, and
 * cancelling uses the stored intent. The singleton needs setContext before any scheduling or
 * cancelling call, and its scheduling methods share one Calendar.
 */
package com.alritra.framework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TYNotificationManager {
	public final static String NOTIFICATION_NOTIFICATION_ACTION = "notification_notification_action";
	public final static String NOTIFICATION_ALARM_ACTION = "notification_alarm_action";
	private static final String TAG = "TYNotificationManager";
	private static TYNotificationManager instance_;
	
	static final int NOTIFICATION_ID = 0x1123;
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Next request code to hand out. It only grows, even across cancelAllLocalNotifications: keys
	 * a and b get 1 and 2, and cancelling a then pushing it again gives 3.
	 */
	private int unique_code_ = 1;

	private final int MINUTE_INTERVAL = 60 * 1000;
	/**
	 * One day in milliseconds, the repeat interval for the fixed-time alarms.
	 */
	private final int TIME_INTERVAL = 24 * 60 * 60 * 1000; 
	private HashMap<String, PendingIntent> notificationsMap_;
	private HashMap<String, Integer> requestCodesMap_;
	private Context context_;

	private TYNotificationManager() {
		notificationsMap_ = new HashMap<String, PendingIntent>();
		requestCodesMap_ = new HashMap<String, Integer>();
		context_ = null;
	}

	public static TYNotificationManager getInstance() {
		if (instance_ == null) {
			instance_ = new TYNotificationManager();
		}
		return instance_;
	}

	public void setContext(Context context) {
		context_ = context;
	}

	public void removeFromMap(String key) {
		notificationsMap_.remove(key);
		requestCodesMap_.remove(key);
	}

	/**
	 * Returns the code already stored for the key, or assigns unique_code_ and advances it.
	 * Reusing the code lets getBroadcast with FLAG_UPDATE_CURRENT match the key's earlier intent
	 * and update its extras instead of creating a second one.
	 */
	private int getRequestCode(String key){
		Integer code = requestCodesMap_.get(key);
		if (code == null) {
			code = new Integer(unique_code_);
			requestCodesMap_.put(key, code);
			unique_code_ += 1;
		}
		return code.intValue();
	}

	// delay is minute
	public void pushLocalNotification(final String key, final String content, double delay) {
		Log.e(TAG, "push local notification with key " + key + " and content=" + content +" and delay=" + delay);
		
		AlarmManager alarmManager = (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context_, AlarmReceiver.class);
		intent.setAction(NOTIFICATION_ALARM_ACTION);
		intent.putExtra("content", content);
		intent.putExtra("key", key);
		
		// The first alarm is delay minutes from now, on the wall clock that RTC_WAKEUP reads.
		long triggerTime = System.currentTimeMillis() + 0;
		
		calendar.setTimeInMillis(triggerTime);
		calendar.setTimeInMillis(triggerTime);
		// The int cast drops fractional minutes: a delay of 1.5 fires after 1 minute and then
		// repeats every 60000 ms.
		calendar.add(Calendar.MINUTE, (int)delay);
		int code = getRequestCode(key);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context_,
				code, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationsMap_.put(key, pendingIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (int)delay * MINUTE_INTERVAL,
				pendingIntent);
	}
	
	public void pushLocalNotificationsAtRegularTime(String key, String content, double hours, double minutes) {
        if(hours > 24 || hours < 0){
            Log.e(TAG, "Time format error");
            return;
        }

		AlarmManager alarmManager = (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context_, AlarmReceiver.class);
		intent.setAction(NOTIFICATION_ALARM_ACTION);
		intent.putExtra("content", content);
		intent.putExtra("key", key);

		long elapsedNow = SystemClock.elapsedRealtime();
		long currentTimeMillis = System.currentTimeMillis();

		calendar.setTimeInMillis(System.currentTimeMillis());
		// Setting the zone after the instant makes the fields below GMT+8 wall time, so hours and
		// minutes are read in that zone. A lenient Calendar reads an hours value of 24 as 00:mm of
		// the next day.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		calendar.set(Calendar.HOUR_OF_DAY, (int)hours);
		calendar.set(Calendar.MINUTE, (int)minutes);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long targetTime = calendar.getTimeInMillis();
		// A time already passed today moves to tomorrow: 20:30 requested at 21:00 GMT+8 becomes
		// tomorrow 20:30, 23.5 hours ahead.
		if (currentTimeMillis > targetTime) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			targetTime = calendar.getTimeInMillis();
		}
		// convert the wall-clock target time into the elapsed-realtime clock
		long triggerAtElapsed = elapsedNow + targetTime - currentTimeMillis;
		String.valueOf(triggerAtElapsed);
		int code = getRequestCode(key);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context_,
				code, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationsMap_.put(key, pendingIntent);
		// Elapsed-realtime alarms follow time since boot, so a later wall-clock change does not
		// shift the daily repeat.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtElapsed, TIME_INTERVAL,
				pendingIntent);
	}


	/**
	 * Only keys recorded in notificationsMap_ can be cancelled, and the request code is dropped
	 * with the key. If no AlarmManager comes back, both maps keep the key.
	 */
	public void cancelLocalNotification(String key) {
		Log.e(TAG, "cancel local notification with key " + key);
		PendingIntent pendingIntent = notificationsMap_.get(key);
		if (pendingIntent != null) {
			// 取消AlarmManager中对应PendingIntent的服务
			AlarmManager alarmManager = (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);
			
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent);
				removeFromMap(key);
			}
		}else{
			Log.e(TAG, "error, not found notification with key " + key);
		}
	}

	/**
	 * Cancels, then schedules the same way as pushLocalNotification; an unknown key only logs in
	 * the cancel step and still gets a new alarm.
	 */
	public void resetLocalNotification(final String key, final String content, double delay) {
		Log.e(TAG, "reset local notification with key " + key);
		cancelLocalNotification(key);
		
		AlarmManager alarmManager = (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context_, AlarmReceiver.class);
		intent.setAction(NOTIFICATION_ALARM_ACTION);
		intent.putExtra("content", content);
		intent.putExtra("key", key);
		
		// The first alarm is delay minutes from now, on the wall clock that RTC_WAKEUP reads.
		long triggerTime = System.currentTimeMillis() + 0;
		
		calendar.setTimeInMillis(triggerTime);
		calendar.setTimeInMillis(triggerTime);
		calendar.add(Calendar.MINUTE, (int)delay);
		
		int code = getRequestCode(key);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context_,
				code, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationsMap_.put(key, pendingIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (int)delay * MINUTE_INTERVAL,
				pendingIntent);
	}
	
	/**
	 * Cancels every stored alarm and empties both maps, but unique_code_ keeps counting.
	 */
	public void cancelAllLocalNotifications() {
		Log.d(TAG, "cancelAllLocalNotifications");
		
		for (Map.Entry<String, PendingIntent> entry : notificationsMap_.entrySet()) {
			String key = entry.getKey();
			PendingIntent pendingIntent = entry.getValue();
			if (pendingIntent != null) {
				// 取消AlarmManager中对应PendingIntent的服务
				AlarmManager alarmManager = (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);
				
				if (alarmManager != null) {
					alarmManager.cancel(pendingIntent);
				}
			}
		}
		notificationsMap_.clear();
		requestCodesMap_.clear();
	}
}
