/*
 * Replaces a WebView's default JavaScript alert, confirm and prompt handling with native
 * AlertDialogs built from the WebView's own context. Each handler returns true, telling the
 * WebView the call is handled here. Each reports the outcome through the JsResult it was given:
 * alert confirms at once, while confirm and prompt wait for a button or a cancel.
 */
package com.alritra.jscall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public class SDKWebChromeClient extends WebChromeClient {
	static String TAG="MyWebChromeClient";
	Context context;
    /**
     * The context is only stored; the dialogs use view.getContext() instead.
     */
    public SDKWebChromeClient(Context context) {
    	this.context=context;
	}

	/**
	 * result.confirm() runs right after show(), so the script resumes without waiting for the
	 * user. The dialog is not cancelable and its key listener consumes every key, Back included,
	 * so only the button closes it.
	 */
	@Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
    {
		 Log.d(TAG, "alert msg is " +message);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("acme ddz alert").setMessage(message).setPositiveButton("确定",null);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            	Log.v("onJsAlert", "keyCode=="+keyCode+"event="+event);
            		return true;
            	}
            });
        builder.setCancelable(false);
        builder.create().show();
        result.confirm();
        return true;
    }

    /**
     * The 确定 button sits in the negative slot and calls confirm, so the script's confirm() returns
     * true. 取消 sits in the neutral slot and calls cancel, as does any cancel of the dialog. Every
     * key is consumed here too, so Back does not cancel.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("demo的Android webview测试confirm对话框").setMessage(message).setNegativeButton("确定",
                new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                result.confirm();
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                result.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
        	@Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        	Log.v("onJsConfirm", "keyCode=="+keyCode+"event="+event);
        		return true;
        	}
        });
        builder.create().show();
        return true;
    }

    /**
     * Confirming passes the field's current text, which starts as defaultValue, back as prompt()'s
     * return value. Cancelling makes prompt() return null.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("demo的Android webview测试prompt对话框").setMessage(message);
        final EditText et = new EditText(view.getContext());
        et.setSingleLine();
        et.setText(defaultValue);
        builder.setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                result.confirm(et.getText().toString());
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                result.cancel();
            }
        });
        // Cancelling, by a touch outside the dialog, counts as "cancel" for the script.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        // Back is swallowed; every other key reaches the text field.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
        	@Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        	Log.v("onJsPrompt", "keyCode=="+keyCode+"event="+event);
        		return keyCode == KeyEvent.KEYCODE_BACK;
        	}
        });
        builder.create().show();
        return true;
    }
}
