package com.alritra.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SendSMS {
	// 静态单例
	static SendSMS instance_ = new SendSMS();
	// 用于调试
	final static String TAG = "SendSMS";
	private static Context context_;

	private SendSMS() {
	}

	public void setContext(Context context) {
		context_ = context;
	}

	public static SendSMS getInstance() {
		return instance_;
	}

	/**
	 * SMS is considered available whenever any known carrier is detected.
	 */
	public boolean canSendSMS() {
		return SystemInfo.getInstance().getCarrierType() != CarrierType.UNKNOWN_CARRIER;
	}

	/**
	 * Opens the system messaging app with the body filled in rather than sending directly; the
	 * context must allow starting an activity.
	 */
	public void sendSMS(String body, String phoneNumber) {
		// 调用系统短信
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", body);
		context_.startActivity(it);
	}
}
