/*
 * Builds a scrollable feedback form with a hotline line, a problem box and a phone box with a
 * submit button. It posts the entered text along with user, device and game details to a remote
 * endpoint. The constructor runs initView, which sets palette statics from the client id, may
 * adjust CONTENT_HEIGHT, and adds the hint, content and phone sections to root, which is then
 * attached to the scroll view. Both the submit button and the Done action of the content box call
 * submit, which validates, disables the button and sends. The IOException and completion paths end
 * in showSuccess, whose OK button re-enables submitting and selects tab 1 of rootView.
 */
package com.alritra.gamesdk.view.ddzService;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.BBS.ServiceTabs;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;

/**
 * 斗地主的反馈界面
 */
public class DdzCardAskQuestionView extends ScrollView {
	/**
	 * Static and mutable: initView may replace this with 144f, and the new value then applies to
	 * later instances too.
	 */
	private static float CONTENT_HEIGHT = 160 * DdzServiceContainer.HEIGHT_RATE;
	public static final int RED = Color.argb(200, 227, 53, 60);
	/**
	 * DdzAskQuestionView reads BLUE and TV_BLUE as its default hint and title colours.
	 */
	public static final int BLUE = Color.rgb(8, 108, 158);
	public static final int TV_BLUE = Color.rgb(36, 176, 216);
	public static final int BLACK = Color.rgb(0, 0, 0);	
	/**
	 * These palette fields are static, so the client-id branches in initView change them for all
	 * later instances as well.
	 */
	private static int phone_fontcolor = Color.WHITE;
	private static int et_fontcolor = Color.WHITE;
	private static int et_hintcolor = DdzCardAskQuestionView.BLUE;
	/**
	 * Assigned only in the hall8. branch and read only for the phone box text in that same case;
	 * otherwise it stays 0.
	 */
	private int et_color_texas;
	private static int link_textcolor = BLUE;
	private final int BT_RED = Color.argb(200, 242, 59, 27);
	RadioButton gameRb;
	RadioButton bugRb;
	RadioButton payRb;
	RadioButton otherRb;
	private TextView phoneWarn;	
	private TextView contentWarn;
	private EditText phoneEt;
	private EditText contentEt;
	private Button submitBt;
	private Context cnt;
	private LinearLayout root;
	private ResourceFactory resourceFactory;
	private ServiceTabs rootView;
	private final int CB_ID1 = 1;
	private final int CB_ID2 = 2;
	private final int CB_ID3 = 3;
	private final int CB_ID4 = 4;
	/**
	 * Set in initView; top_margin must be set before showHint and showContentview read it.
	 */
	private int top_margin = 0;
	private int left_margin = 0;
	private final String SUBMIT_URL = "https://cs.feedback-host.example/api/getData";
	/**
	 * initView fills root before addView is called; a ScrollView takes a single direct child, so
	 * root holds every section.
	 */
	public DdzCardAskQuestionView(Context context, ServiceTabs rootview) {
		super(context);
		this.cnt = context;
		this.rootView = rootview;
		resourceFactory = ResourceFactory.getInstance(cnt);
		initView();
		addView(root);
	}

	private void initView() {
		// Client ids are tested for hall3., then hall8., then hall25.; the first match wins, and
		// no match keeps the defaults above.
		if (SDKWrapper.getInstance().getClientId()
				.contains("hall3.")){
    		phone_fontcolor = Color.rgb(170, 120, 76);
			et_fontcolor = phone_fontcolor;
			et_hintcolor = phone_fontcolor;
		}
		else if (SDKWrapper.getInstance().getClientId()
                .contains("hall8.")){
			phone_fontcolor = Color.rgb(152, 167, 237);
			et_fontcolor = Color.rgb(57, 17, 123);
			et_hintcolor = et_fontcolor;
			et_color_texas = Color.rgb(96, 94, 159);
			link_textcolor = Color.rgb(152, 167, 237);
		}
		else if (SDKWrapper.getInstance().getClientId()
                .contains("hall25.")){
			phone_fontcolor = Color.rgb(30, 189, 255);
			et_fontcolor = Color.rgb(106, 211, 255);
			et_hintcolor = et_fontcolor;
			link_textcolor = phone_fontcolor;
		}
		// This uses an exact float comparison, so only a HEIGHT_RATE of exactly 1.1f together with
		// a 1920 device width takes this branch. It lowers the height from about 176 (160 * 1.1)
		// to 144.
		if (DdzServiceContainer.HEIGHT_RATE == 1.1f && DdzServiceContainer.DEVICE_WIDTH == 1920){//特定分辨率下调整输入框高度
			CONTENT_HEIGHT = 144f;
		}
		root = new LinearLayout(cnt);
		root.setOrientation(LinearLayout.VERTICAL);
		top_margin = ViewUtils.dipToPx(cnt, 5);
		left_margin = ViewUtils.dipToPx(cnt, 30);
		// This call order fixes the vertical order of the sections in root: hint, then content
		// box, then phone row.
		showHint(); 
		showContentview();
		showPhoneView();
	}


	private void showHint() {
		LinearLayout hll = new LinearLayout(cnt);
		hll.setOrientation(LinearLayout.HORIZONTAL);
		hll.setPadding(0, top_margin, 0, 0);
		hll.setGravity(Gravity.CENTER);
		
		TextView show = createTv("客服电话 : " + "400-0000-000（7x24小时）", phone_fontcolor);
		show.setLinkTextColor(link_textcolor);
		// Auto-linking makes the phone-like text tappable and colours the link with
		// link_textcolor.
		show.setAutoLinkMask(Linkify.ALL);
		Linkify.addLinks(show, Linkify.ALL);
		show.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		show.setGravity(Gravity.CENTER);
		hll.addView(show);
		root.addView(hll);
	}

	/**
	 * 提交内容
	 */
	private void submit() {
		String phone = phoneEt.getText().toString();
		String content = contentEt.getText().toString();
		// The phone is checked first, but a bad phone still also flags empty content, so both
		// errors can show at once. substring(0, 1) is reached only after the empty check, so the
		// phone has at least one character. For example, phone "2123" with empty content sets both
		// errors and sends nothing.
		if (TextUtils.isEmpty(phone)) {
			phoneEt.setError("请填写手机号，以便与您取得联系");
			if (TextUtils.isEmpty(content)) {
				contentEt.setError("您希望我们帮您解决什么问题，亲~给点提示吧");
			}
		} else if(!phone.substring(0, 1).equals("1")) {
			phoneEt.setError("请填写正确手机号，以便与您取得联系");
			if (TextUtils.isEmpty(content)) {
				contentEt.setError("您希望我们帮您解决什么问题，亲~给点提示吧");
			}
		} else if (TextUtils.isEmpty(content)) {
			contentEt.setError("您希望我们帮您解决什么问题，亲~给点提示吧");
		} else {
			// 发送
				submitBt.setEnabled(false);
				Bundle bundle = new Bundle();
				bundle.putString("userid", ""
						+ SDKWrapper.getInstance().getUid());
				// Requires a completed login: getLoginResult() and its loginInfo must be non-null
				// at this point.
				bundle.putString("username", LoginManager.getInstance().getLoginResult().loginInfo.userName);
				bundle.putString("type", "5");
				bundle.putString("phone", phone);
				bundle.putString("pt", SDKWrapper.getInstance()
						.getPhoneInfo().getDeviceName());
				bundle.putString("content", content);
				bundle.putString("gameid", "" + SDKWrapper.getInstance().getAppId());
				bundle.putString("serviceid", SDKWrapper.getInstance().getServer());
				// The first non-loopback IPv4 address found, or an empty string when there is
				// none.
				bundle.putString("ip", getLocalIPAddress());
				bundle.putString("clid", SDKWrapper.getInstance().getClientId());
				// The current time in milliseconds since the epoch, sent as a decimal string.
				bundle.putString("qtime", "" + new Date().getTime());

				Util.sendMsg(SUBMIT_URL, bundle, new Util.RequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						submitBt.setEnabled(true);
					}

					@Override
					public void onIOException(IOException e) {
						// An IOException re-enables the button and shows the failure dialog; the
						// other two failure callbacks only re-enable the button.
						submitBt.setEnabled(true);
						showSuccess("提交失败", false);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						submitBt.setEnabled(true);
					}

					@Override
					public void onComplete(String url, String response) {
						try {
							Gson gson = new Gson();
							SubmitResult result = gson.fromJson(response,
									SubmitResult.class);
							// Only a retcode of exactly "1" counts as success. A missing or
							// different retcode, or any exception while parsing or reading the
							// result, shows failure.
							if("1".equals(result.retcode)){
								showSuccess("提交成功", true);
							}else{
								showSuccess("提交失败", false);
							}

						} catch (Exception e) {
							e.printStackTrace();
							showSuccess("提交失败", false);
						}
					}

				}, null);
			
		}
	}

	/**
	 * Gson fills this from the response, so the field names must match the JSON keys retcode and
	 * retmsg.
	 */
	class SubmitResult {
		public String retcode; // 远程服务返回码
		public String retmsg; // 远程服务返回消息

		public SubmitResult() {

		}

		public SubmitResult(String retcode, String retmsg) {
			this.retcode = retcode;
			this.retmsg = retmsg;
		}
		
		@Override
		public String toString() {
			return "SubmitResult [retcode=" + retcode + ", retmsg=" + retmsg
					+ "]";
		}
		
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must press OK. OK re-enables submitting, clears
	 * both fields only on success, and selects tab 1 of rootView in either case.
	 */
	private void showSuccess(String msg, final boolean isSuccess){
		AlertDialog.Builder builder = new AlertDialog.Builder(cnt);
		builder.setMessage(msg)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				submitBt.setEnabled(true);
				if(isSuccess){					
					phoneEt.setText("");
					contentEt.setText("");
				}
				rootView.select(1);
			}
		}).setCancelable(false).show();
	}	

	private void showPhoneView() {
		LinearLayout layout = new LinearLayout(cnt);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = ViewUtils.dipToPx(cnt, 27);
		params.rightMargin = ViewUtils.dipToPx(cnt, 7);
		// hall25. clients get a fixed-height, fully centred row; other clients wrap content and
		// centre horizontally.
		if (SDKWrapper.getInstance().getClientId()
                .contains("hall25.")){
			params.height = ViewUtils.dipToPx(cnt, 55 * DdzServiceContainer.HEIGHT_RATE);
			params.width = LayoutParams.MATCH_PARENT;
			layout.setGravity(Gravity.CENTER);
		}
		else layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setLayoutParams(params);

		// 填写手机号的输入框
		phoneEt = createEt("输入领奖手机号");
		phoneEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (SDKWrapper.getInstance().getClientId()
                .contains("hall8.")){
			phoneEt.setTextColor(et_color_texas);
		}
		else if (SDKWrapper.getInstance().getClientId()
                .contains("hall25.")){
			phoneEt.setTextColor(Color.rgb(106, 211, 255));
			phoneEt.setTextSize(13);
		}
		phoneEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEt.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		// Limits the phone input to 11 characters.
		phoneEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		if (SDKWrapper.getInstance().getClientId()
                .contains("hall25.")){
			// These params replace the weighted ones set by createEt, giving a fixed size. The
			// width is half the device width minus a margin; for example, with DEVICE_WIDTH 1920
			// and 10 dp converting to 30 px, it is 960 - 30 = 930 px.
			phoneEt.setLayoutParams(new LinearLayout.LayoutParams(DdzServiceContainer.DEVICE_WIDTH / 2
					- ViewUtils.dipToPx(cnt, 10), ViewUtils.dipToPx(cnt,
					25 * DdzServiceContainer.HEIGHT_RATE)));
			resourceFactory.setViewBackground(phoneEt,
					"junqi_edit_text_bg.9.png");
			phoneEt.setTextColor(Color.rgb(106, 211, 255));
		}
		else {
		phoneEt.setLayoutParams(new LinearLayout.LayoutParams(DdzServiceContainer.DEVICE_WIDTH / 2
				- ViewUtils.dipToPx(cnt, 30), ViewUtils.dipToPx(cnt,
				55 * DdzServiceContainer.HEIGHT_RATE)));
		resourceFactory.setViewBackground(phoneEt,
				"ddz_edittext_bg.9.png");}
		layout.addView(phoneEt);

		// 提交按钮
		LinearLayout layout3 = new LinearLayout(cnt);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params3.setMargins(0, 0, 0, 0);
		params3.gravity = Gravity.CENTER;
		layout3.setLayoutParams(params3);

		// Sized from the container rates: 82 by 31 dp scaled for hall25., 130 by 50 dp scaled
		// otherwise, each with a 20 dp right margin.
		submitBt = new Button(cnt);
		LinearLayout.LayoutParams params2;
		if (SDKWrapper.getInstance().getClientId()
                .contains("hall25.")){
			params2 = new LinearLayout.LayoutParams(ViewUtils.dipToPx(cnt,
					82 * DdzServiceContainer.WIDTH_RATE), ViewUtils.dipToPx(cnt,
					31 * DdzServiceContainer.HEIGHT_RATE));
			submitBt.setGravity(Gravity.CENTER);
			params2.rightMargin = ViewUtils.dipToPx(cnt, 20);
		}
		else {
		params2 = new LinearLayout.LayoutParams(ViewUtils.dipToPx(cnt,
				130 * DdzServiceContainer.WIDTH_RATE), ViewUtils.dipToPx(cnt,
				50 * DdzServiceContainer.HEIGHT_RATE));
		params2.rightMargin = ViewUtils.dipToPx(cnt, 20);}
		submitBt.setLayoutParams(params2);
		resourceFactory.setViewBackground(submitBt, "ddz_btn_send.png");
		// listener is an instance field, initialised before the constructor body runs, so it is
		// already set when initView reaches this line.
		submitBt.setOnClickListener(listener);
		submitBt.setGravity(Gravity.RIGHT);
		layout3.addView(submitBt);

		layout.addView(layout3);

		root.addView(layout);
	}

	/**
	 * 提交按钮的点击监听
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			submit();
		}
	};

	private void showContentview() {
		LinearLayout layout = new LinearLayout(cnt);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = ViewUtils.dipToPx(cnt, 27);
		params.rightMargin = ViewUtils.dipToPx(cnt, 27);
		params.topMargin = top_margin;
		layout.setLayoutParams(params);

		contentEt = new EditText(cnt);
		contentEt.setTextColor(et_fontcolor);
		contentEt.setMinLines(5);
		contentEt.setHint("输入问题和建议");
		contentEt.setHintTextColor(et_hintcolor);
		contentEt.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				ViewUtils.dipToPx(cnt, CONTENT_HEIGHT));
		contentEt.setLayoutParams(textParams);
		if (SDKWrapper.getInstance().getClientId()
                .contains("hall8.")){
			resourceFactory.setViewBackground(contentEt, "texas_edittext_bg.9.png");
		}
		else resourceFactory.setViewBackground(contentEt, "ddz_edittext_bg.9.png");
		// Caps the content at 150 characters, the same limit DdzAskQuestionView enforces.
		contentEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(150) });
		contentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done hides the keyboard when the input method is active, then submits. Returning
				// true consumes the action; any other action returns false and gets default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					submit();
					return true;
				}
				return false;
			}
		});
		layout.addView(contentEt);

		root.addView(layout);
	}

	/**
	 * 封装的EditText
	 */
	private EditText createEt(String hint) {
		EditText et = new EditText(cnt);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0,
				LayoutParams.WRAP_CONTENT, 1);
		et.setLayoutParams(params);
		et.setSingleLine(true);
		et.setHint(hint);
		et.setTextColor(et_fontcolor);
		et.setHintTextColor(et_hintcolor);
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		return et;
	}


	/**
	 * 封装的TextView
	 */
	private TextView createTv(String s, int color) {
		TextView show = new TextView(cnt);
		show.setText(s);
		show.setTextColor(color);
		return show;
	}
	
	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first that is IPv4
	 * and not loopback. A SocketException is printed and, like finding no match, results in an
	 * empty string.
	 */
	private String getLocalIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
