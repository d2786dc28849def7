package com.alritra.framework.util;

import android.app.AlertDialog;
import android.content.Context;

public class Log {
	private static Context context_;
	/**
	 * Logging is always on, as nothing sets this flag to false.
	 */
	private static boolean isPrintLog_ = true;

	public static void init(Context context) {
		if (context != null) {
			context_ = context;
		}
	}

	public static void e(String tag, String msg) {
		if (isPrintLog_) {
			android.util.Log.e(tag, msg);
		}
	}

	/**
	 * The overloads that take a Throwable log only the message, apart from w, which logs only the
	 * throwable.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (isPrintLog_) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isPrintLog_) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void w(String tag, Throwable tr) {
		if (isPrintLog_) {
			android.util.Log.w(tag, tr);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (isPrintLog_) {
			android.util.Log.w(tag, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (isPrintLog_) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isPrintLog_) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (isPrintLog_) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (isPrintLog_) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (isPrintLog_) {
			android.util.Log.v(tag, msg);
		}
	}

	/**
	 * With no context the message goes to the info log; otherwise it shows a dialog with two
	 * buttons that only close it.
	 */
	public static void Alert(String title, String message) {
		if (context_ == null) {
			i(title, message);
			return;
		}

		if (!isPrintLog_) {
			return;
		}

		new AlertDialog.Builder(context_).setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.setNegativeButton("Cancel", null).show();
	}
}
