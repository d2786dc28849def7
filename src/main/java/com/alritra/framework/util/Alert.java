package com.alritra.framework.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alritra.main.FrameworkHelper;
import com.alritra.main.IR;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Singleton that builds dialogs on the context set last through setContext.
 */
@SuppressLint("NewApi")
public class Alert {
	// 当前Alert的上下文
	private Context context_ = null;
	private AlertDialog.Builder builder_ = null;
	// 静态单例
	static Alert instance_ = new Alert();
	// 用于调试
	final static String TAG = "Alert";

	private Alert() {
	}

	public static Alert getInstance() {
		return instance_;
	}

	public void setContext(Context context) {
		context_ = context;
	}

	/**
	 * A new builder for each alert, on the current context, so no button of an earlier alert is
	 * left over.
	 */
	private AlertDialog.Builder getBuilder() {
		builder_ = new AlertDialog.Builder(context_);
		return builder_;
	}

	// 在UI线程中通知按钮点击
	private void onClickedButton(final int buttonNum) {
		((UnityPlayerActivity) context_).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameworkHelper.onClickedAlertButton(buttonNum);
			}
		});
	}

	/**
	 * No argument may be null, because each one has isEmpty called on it; an empty title or first
	 * button label falls back to the resource strings.
	 */
	public void showAlert(String title, String msg, String buttonMsg1,
			String buttonMsg2, String buttonMsg3) {
		AlertDialog.Builder builder = getBuilder();
		if (title.isEmpty()) {
			builder.setTitle(context_.getString(IR.string.alert_title));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(msg);

		if (buttonMsg1.isEmpty()) {
			builder.setPositiveButton(
					context_.getString(IR.string.alert_button),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 如果用户点击了确定按钮，则产生0号回调
							onClickedButton(0);
							dialog.dismiss();
						}
					});
		} else {
			builder.setPositiveButton(buttonMsg1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 如果用户点击了确定按钮，则产生0号回调
							onClickedButton(0);
							dialog.dismiss();
						}
					});
		}

		// An empty label leaves this button out of this call.
		if (!buttonMsg2.isEmpty()) {
			builder.setNeutralButton(buttonMsg2,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 中间按钮产生1号回调
							onClickedButton(1);
							dialog.dismiss();
						}
					});
		}

		if (!buttonMsg3.isEmpty()) {
			builder.setNegativeButton(buttonMsg3,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 如果用户点击了3号按钮，则产生2号回调
							onClickedButton(2);
							dialog.dismiss();
						}
					});
		}

		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
