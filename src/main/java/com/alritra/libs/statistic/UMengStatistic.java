/*
 * Reports click events and timed events through MobclickAgent, using the Context stored by init,
 * so init must run before either reporting method. Timed events carry a map with a fixed "type"
 * tag, a network label read from SystemInfo and an optional caller parameter, and the duration is
 * sent as the event's numeric value.
 */
package com.alritra.libs.statistic;

import android.content.Context;

import com.alritra.framework.util.Log;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.Validator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMengStatistic {
	static String CLICK = "click";
	static String TIMER = "timer";
	static String TAG = "UMengStatistic";

	/**
	 * Shared by both reporting methods and set only by init; until init runs, they pass null.
	 */
	private static Context context_ = null;

	/**
	 * app初始化时，请调用该方法，或者使用默认方式，在你的AndroidManifest中，按如下方式编写：
	 * 
	 * <application> <meta-data android:value="YOUR_ALRITRA_APPID" android:name="ALRITRA_APPID" />
	 * <meta-data android:value="YOUR_UMENG_APPKEY" android:name="UMENG_APPKEY" />
	 * <meta-data android:value="null" android:name="ALRITRA_CHANNEL" />
	 * </application>
	 * 
	 * 以使用友盟分析的功能
	 * 
	 */
	public static void init(Context context) {
		context_ = context;
	}

	public static void clickStatistic(String controlId, String pageId) {
		// 如果在AndroidManifest.xml中已经设置了AppKey和Channel，使用以下代码统计
		if (Validator.isValidString(controlId)) {
			// Only controlId is validated; pageId is passed unchecked as the event's label.
			MobclickAgent.onEvent(context_, controlId, pageId);
			Log.d(TAG, "statistic " + controlId);
		}

	}

	public static void timerStatistic(String type, int time, String param) {
		// 如果在AndroidManifest.xml中已经设置了AppKey和Channel，使用以下代码统计
		if (!Validator.isValidString(type))
			return;

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", TIMER);
		// The checks run in order and the first match wins, so a device on Wi-Fi is labelled
		// "wifi" even if a later check would also be true.
		if (!SystemInfo.getInstance().isNetworkConnected()) {
			map.put("net", "no");
		} else if (SystemInfo.getInstance().isWIFIConnected()) {
			map.put("net", "wifi");
		} else if (SystemInfo.getInstance().is2GNetwork()) {
			map.put("net", "2G");
		} else if (SystemInfo.getInstance().isMobileConnected()) {
			map.put("net", "mobile");
		} else {
			map.put("net", "else");
		}
		// A null or empty param is left out of the map, not sent as an empty value.
		if (param != null && !param.isEmpty()) {
			map.put("param", param);
		}

		// The time argument is reported as the event's numeric value, alongside the map
		// attributes.
		MobclickAgent.onEventValue(context_, type, map, time);
		Log.d(TAG, "timer event name is " + type + " and time is " + time
				+ " and Extend info is " + map.toString());
	}

}
