/*
 * Bridges the game's script layer to the platform SDK. Each public method forwards a request to
 * SDKAPI, GameUtil, LightModeHelper, CUserInfo, FrameworkHelper or EventBus. For asynchronous
 * calls, the reply is turned into a JsonWrapper message whose command is an SDKResponseType, then
 * handed to SDKResponseCallback, either at once or delayed. One shared instance is created when
 * the class initializes, and its constructor registers the WeChat share result handler.
 * Login-style callbacks all map the same result codes (0 success, 1 failure, 2 offline, 3 logout,
 * -1 cancel). The static _snsInfo links getSnsInfo to bindBySnsId, so a successful getSnsInfo must
 * come before any bind.
 */
package com.alritra.libs.sdk;

import android.graphics.Bitmap;
import android.os.Build;

import com.alritra.framework.util.BitmapUtil;
import com.alritra.framework.util.FileManager;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.Validator;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.WeixinShareData;
import com.alritra.gamesdk.gameutil.GameUtil;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.AlriTraLocation;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.libs.sdk.SDKResponseCallback.SDKResponseType;
import com.alritra.main.FrameworkHelper;
import com.alritra.main.IR;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton. Every reply goes out through SDKResponseCallback, not through return values, so
 * callers must listen for the matching SDKResponseType command rather than wait on the method.
 */
public class SNSDelegate {
	static final String TAG = "SNSDelegate";

	/**
	 * Built eagerly in the static initializer, so the WeChat handler registration in the
	 * constructor runs exactly once, when the class is first used.
	 */
	private static SNSDelegate instance_ = new SNSDelegate();
	/**
	 * Holds the SnsInfo from the most recent successful getSnsInfo. bindBySnsId refuses to run
	 * while this is null, and each later successful lookup replaces the value a bind will use.
	 */
	private static SnsInfo _snsInfo = null;
	
	public static SNSDelegate getInstance() {
		return instance_;
	}

	/**
	 * Private, so instance_ is the only object, and the WeChat callback below is registered only
	 * by it.
	 */
	private SNSDelegate() {
		// 微信分享结果回调
		SDKCallBacks.getIns().setWeixin(new SDKCallBack.Weixin() {
			@Override
			public void callback(int code) {
				
				SDKResponseType callback = SDKResponseType.weixin_share_success_ret;
				if (code == 0) {
					Log.d(TAG, "weixin share success");
				} else {
					Log.d(TAG, "weixin share failed");
					callback = SDKResponseType.weixin_share_failed_ret;
				}
				
				JsonWrapper js = new JsonWrapper();
				// If setCmd or set throws, the exception is only printed and the message below is
				// still sent with whatever fields were set before it.
				try {
					js.setCmd(callback);
					js.set("errCode", code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Delivered through the delayed path with a delay argument of 500, unlike most
				// replies here, which use onCallJSFunction directly.
				SDKResponseCallback.onCallJSDelay(js.getJsonStr(), 500);
			}
		});
	}
	
	/**
	 * Passes the url to SDKAPI unchanged and sends no reply.
	 */
	public void updateServer(String url) {
		Log.d(TAG, "callback come in url = " + url);
		SDKAPI.getIns().updateServer(url);
	}
	
	/**
	 * Same as setAccountInfoWithSDK with the sdk field fixed to "alritra".
	 */
	void setAccountInfo(String accountInfo, SDKResponseType callback) {
		setAccountInfoWithSDK(accountInfo, callback, "alritra");
	}
	
	/**
	 * Expects a body shaped like {"result":{"code":0,...}}. Missing fields fall back through
	 * optString and optInt to "" and 0. For example, {"result":{"code":0,"name":"a"}} produces
	 * name "a", sex 0, and empty purl and phonenumber. If the body is not JSON or lacks "result"
	 * or "code", the JSONException is only printed and nothing is sent.
	 */
	void setAccountInfoWithSDK(String accountInfo, SDKResponseType callback, String sdkName) {
		Log.d(TAG, "setAccountInfo:" + accountInfo);
		try {
			JSONObject root = new JSONObject(accountInfo);
			root = root.getJSONObject("result");
			int returnCode = root.getInt("code");
			// A non-zero server code ends the call silently, so the script receives neither the
			// success command it was given nor any failure message.
			if (returnCode != 0) {
				return;
			} else {
				String platformUserPurl = root.optString("purl");
				String userName = root.optString("name");
				int platformUserSex = root.optInt("sex");
				String platformUserPhoneNumber = root.optString("phonenumber");
				JsonWrapper jsonData = new JsonWrapper();
				jsonData.setCmd(callback);
				jsonData.set("purl", platformUserPurl);
				jsonData.set("name", userName);
				jsonData.set("sex", platformUserSex);
				jsonData.set("phonenumber", platformUserPhoneNumber);
				// sdkName comes from the caller. setAccountInfo always passes "alritra", while
				// setUserInfo passes its own sdk argument through.
				jsonData.set("sdk", sdkName);
				SDKResponseCallback.onCallJSFunction(jsonData.getJsonStr());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the login reply into one login_success_ret message. Each field is read only if
	 * present, otherwise a default is kept. Any exception, including a field of the wrong type, is
	 * caught and printed, and in that case no message is sent at all. The code argument is not
	 * read here.
	 */
	private void onLoginSuccess(int code, String result) {
		try {
			JSONObject root = Http.parseJson(result);
			root = root.getJSONObject("result");
			int userId = 0;
			String authorCode = "";
			String authInfo = "";
			String serverIp = "";
			int serverPort = 0;
			// The device model comes from the Android build, not from the server reply, and is
			// sent as deviceModel.
			String model = Build.MODEL;
			String userName = "";
			String userEmail = "";
			String userPwd = "";
			String mobile = "";
			int isCreate = 0;
			int userType = 0;
			int changePwdCount = 0;
			// Used when the server omits them, so a reply without connectTimeOut or heartBeat
			// still reports 35 and 6.
			int connectTimeOut = 35;
			int heartBeat = 6;
			String uploadMobileStateUrl = "";
			String uploadMobileClientUrl = "";
			String token = "";
			if (root.has("userId")) {
				userId = root.getInt("userId");
			}
			if (root.has("authorCode")) {
				authorCode = root.getString("authorCode");
			}
			if (root.has("authInfo")) {
				authInfo = root.getString("authInfo");
			}
			// The TCP server address is nested under tcpsrv. If tcpsrv or either of its keys is
			// absent, server stays "" and port stays 0.
			if (root.has("tcpsrv")) {
				JSONObject tcpsrv = root.getJSONObject("tcpsrv");
				if (tcpsrv.has("ip")) {
					serverIp = tcpsrv.getString("ip");
				}
				if (tcpsrv.has("port")) { 
					serverPort = tcpsrv.getInt("port");
				}
			}
			if (root.has("userName")) {
				userName = root.getString("userName");
			}
			if (root.has("userEmail")) {
				userEmail = root.getString("userEmail");
			}
			if (root.has("userPwd")) {
				userPwd = root.getString("userPwd");
			}
			if (root.has("mobile")) {
				mobile = root.getString("mobile");
			}
			if (root.has("isCreate")) {
				isCreate = root.getInt("isCreate");
			}
			if (root.has("userType")) {
				userType = root.getInt("userType");
			}
			if (root.has("changePwdCount")) {
				changePwdCount = root.getInt("changePwdCount");
			}
			if (root.has("connectTimeOut")) {
				connectTimeOut = root.getInt("connectTimeOut");
			}
			if (root.has("heartBeat")) {
				heartBeat =root.getInt( "heartBeat");
			}
			// The log URLs are nested under logclient, and each stays "" when missing.
			if (root.has("logclient")) {
				JSONObject logclient = root.getJSONObject("logclient");
				if (logclient.has("loguploadurl")) {
					uploadMobileStateUrl = logclient.getString("loguploadurl");
				}
				if (logclient.has("logreporturl")) {
					uploadMobileClientUrl = logclient.getString("logreporturl");
				}
			}
			if (root.has("token")) {
				token = root.getString("token");
			}
			
			Log.d(TAG,"uid - " + userId + " and "
					 + "userEmail is " + userEmail + " and model is " + model);
			
			// Some output keys differ from the reply's keys: tcpsrv.ip becomes "server",
			// tcpsrv.port becomes "port", and loguploadurl and logreporturl move up from logclient
			// to the top level.
			JsonWrapper js =new JsonWrapper();
			js.setCmd(SDKResponseType.login_success_ret);			
			js.set("userId", userId);
			js.set("userName", userName);
			js.set("mobile", mobile);
			js.set("userEmail", userEmail);
			js.set("userType", userType);
			js.set("isCreate", isCreate);
			js.set("changePwdCount", changePwdCount);
			js.set("authorCode", authorCode);
			js.set("userPwd", userPwd);
			js.set("deviceModel", model);
			js.set("server", serverIp);
			js.set("port", serverPort);
			js.set("authInfo", authInfo);
			js.set("heartBeat", heartBeat);
			js.set("connectTimeOut", connectTimeOut);
			js.set("loguploadurl", uploadMobileStateUrl);
			js.set("logreporturl", uploadMobileClientUrl);
			js.set("token", token);
			// Reached only if every read above succeeded, so a partial parse never produces a
			// partial success message.
			SDKResponseCallback.onCallJSFunction(js.getJsonStr());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The raw result text is passed on as failure info under login_failed_ret. The code is only
	 * logged.
	 */
	private void onLoginFailure(int code, String result) {
		Log.d(TAG, "login onFailure code = " + code + " and result = " + result);
		SDKResponseCallback.sendFailedInfo(result, SDKResponseType.login_failed_ret);
	}

	/**
	 * Sends a command-only message with no data.
	 */
	private void onLoginCancel() {
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.login_cancel_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}

	// 移动平台登录
	public void Login() {
		Log.d(TAG, "Login");

		// Code 0 shows the floating window and then parses the login. Code 1 reports failure. Code
		// 2 (offline) shows the floating window and sends the offline command delayed. Code 3
		// sends login_out_ret. Code -1 reports cancel. Any other code sends nothing, so the script
		// gets no reply for it.
		SDKAPI.getIns().login(new SDKCallBack.Login() {
			public void callback(int ResultID, String result) {
				switch (ResultID) {
				case 0: { // 登录成功
					// The floating window event is published before the login message is built, so
					// the window appears even if the reply later fails to parse.
					SNSDelegate.this.openFloatCrossWnd();
					onLoginSuccess(ResultID, result);
					break;
				}
				case 3: { // 注销账号
					JsonWrapper js = new JsonWrapper();
					try {
						js.setCmd(SDKResponseType.login_out_ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SDKResponseCallback.onCallJSFunction(js.getJsonStr());
					break;
				}
				case -1: {// 取消登录
					onLoginCancel();
					break;
				}
				case 2: { // 离线成功
					SNSDelegate.this.openFloatCrossWnd();
					JsonWrapper js = new JsonWrapper();
					try {
						js.setCmd(SDKResponseType.longin_offline_game_ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Uses the same delayed delivery as the WeChat share reply, while the other
					// cases here reply at once.
					SDKResponseCallback.onCallJSDelay(js.getJsonStr(), 500);
					break;
				}
				case 1: { // 登录失败
					onLoginFailure(ResultID, result);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	/**
	 * Same result-code handling as Login, but the SDK is asked for a specific login type. Every
	 * callback is logged with its code and message.
	 */
	public void LoginByType(String type) {
		Log.d(TAG, "LoginByType");

		SDKAPI.getIns().loginByType(type, new SDKCallBack.Login() {
			public void callback(int ResultID, String result) {
				Log.d(TAG, "loginByType callback: code=" + String.valueOf(ResultID) + " msg=" + result);
				switch (ResultID) {
				case 0: { // 登录成功
					SNSDelegate.this.openFloatCrossWnd();
					onLoginSuccess(ResultID, result);
					break;
				}
				case 3: { // 注销账号
					JsonWrapper js = new JsonWrapper();
					try {
						js.setCmd(SDKResponseType.login_out_ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SDKResponseCallback.onCallJSFunction(js.getJsonStr());
					break;
				}
				case -1: {// 取消登录
					onLoginCancel();
					break;
				}
				case 2: { // 离线成功
					SNSDelegate.this.openFloatCrossWnd();
					JsonWrapper js = new JsonWrapper();
					try {
						js.setCmd(SDKResponseType.longin_offline_game_ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SDKResponseCallback.onCallJSDelay(js.getJsonStr(), 500);
					break;
				}
				case 1: { // 登录失败
					onLoginFailure(ResultID, result);
					break;
				}
				default:
					break;
				}
			}
		});

	}

	/**
	 * Same result-code handling as Login, for the SDK's locally stored account flow.
	 */
	public void ShowLocalAccount() {
		Log.d(TAG, "ShowLocalAccount");

		SDKAPI.getIns().showLocalAccount(new SDKCallBack.Login() {
			public void callback(int ResultID, String result) {
				switch (ResultID) {
				case 0: { // 登录成功
					SNSDelegate.this.openFloatCrossWnd();
					onLoginSuccess(ResultID, result);
					break;
				}
				case 3: { // 注销账号
					JsonWrapper js = new JsonWrapper();
					try {
						js.setCmd(SDKResponseType.login_out_ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SDKResponseCallback.onCallJSFunction(js.getJsonStr());
					break;
				}
				case -1: {// 取消登录
					onLoginCancel();
					break;
				}
				case 2: { // 离线成功
					SNSDelegate.this.openFloatCrossWnd();
					JsonWrapper js = new JsonWrapper();
					try {
						js.setCmd(SDKResponseType.longin_offline_game_ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SDKResponseCallback.onCallJSDelay(js.getJsonStr(), 500);
					break;
				}
				case 1: { // 登录失败
					onLoginFailure(ResultID, result);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	/**
	 * Returns the SDK's list directly; nothing is sent to the script.
	 */
	public List<String> GetLoginTypes() {
		Log.d(TAG, "GetLoginTypes");

		return SDKAPI.getIns().getRegistLoginTypes();
	}

	/**
	 * Sends the object found at result.config. setCmd runs before parsing, so if the body is not
	 * JSON or lacks result or config, the message still goes out with only the success command and
	 * no config.
	 */
	private void onGetGameLoginTypeSuccess(String result) {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.get_game_login_type_success_ret);
			JSONObject root = new JSONObject(result);
			root = root.getJSONObject("result");
			root = root.getJSONObject("config");
			js.set("config",root);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}

	/**
	 * The raw result string is sent as errorinfo.
	 */
	private void onGetGameLoginTypeFailed(String result) {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.get_game_login_type_failed_ret);
			js.set("errorinfo",result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}

	/**
	 * Any non-zero code counts as failure, and only code 0 goes to the success path.
	 */
	public void GetGameLoginType() {
		LightModeHelper.getInstance().getLoginConfig(new SDKCallBack.Base1() {
			@Override
			public void callback(int code, String result) {
                if (code != 0) {
                    onGetGameLoginTypeFailed(result);
                } else {
                    onGetGameLoginTypeSuccess(result);
                }
            }
        });
	}

	public String GetLastLoginType() {
		Log.d(TAG, "GetLastLoginType");

		return LightModeHelper.getInstance().getLastLoginType();
	}

	/**
	 * Static, unlike its neighbours, so it can be called without the instance.
	 */
	public static String GetTypeName(String type) {
		return LightModeHelper.getInstance().getTypeName(type);
	}

	/**
	 * Counts the entries in the login data array whose id is visible by default, and returns true
	 * when at least one is. For example, [{"id":"a"},{"id":"b"}] with only b visible gives a count
	 * of 1 and returns true. An empty array, or login data that is not a JSON array, gives false.
	 */
	public boolean HasLocalAccount() {
		String loginData = GetLoginData();
		int dataNum = 0;
		try {
			JSONArray accounts = new JSONArray(loginData);
			for (int i = 0; i < accounts.length(); ++i) {
				JSONObject account = (JSONObject) accounts.get(i);
				// A missing id gives "", and that empty id is still passed to the visibility
				// check.
				String uid = account.optString("id");
				boolean visible = GetTyUidDefaultVisibility(uid);
				if (visible == true) {
					++dataNum;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataNum > 0;
	}

	public String GetLoginData() {
		Log.d(TAG, "getLoginData");

		return LightModeHelper.getInstance().getLoginData();
	}

	/**
	 * Delegates to LightModeHelper; the UId is passed through unchanged.
	 */
	public String GetTyUidSource(String UId) {
		Log.d(TAG, "GetTyUidSource");

		return LightModeHelper.getInstance().getTyUidSource(UId);
	}

	public boolean GetTyUidDefaultVisibility(String UId) {
		Log.d(TAG, "GetTyUidDefaultVisibility");

		return LightModeHelper.getInstance().getTyUidDefaultVisibility(UId);
	}

	/**
	 * Sends only the command; whatever the SDK returned is not included.
	 */
	private void onUpgradeAccountSuccess() {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.upgrade_account_success_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}

	/**
	 * The raw result text becomes the failure info.
	 */
	private void onUpgradeAccountFailed(String result) {
		Log.d(TAG, "onFailure--------------");
		SDKResponseCallback.sendFailedInfo(result,
				SDKResponseType.upgrade_account_failed_ret);
	}

	private void onUpgradeAccountCancel() {
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.upgrade_account_cancel_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}

	/**
	 * Runs the SDK's account switch. Code 0 shows the floating window and reports success. Code -1
	 * reports cancel. Code 2 only shows the floating window. Code 1 reports failure. Code 3, which
	 * Login handles, is ignored here along with other codes.
	 */
	public void upgradeAccount() {
		Log.d(TAG, "upgradeAccount");

		SDKAPI.getIns().switchAccount(new SDKCallBack.Login() {
			public void callback(int ResultID, String result) {
				switch (ResultID) {
				case 0: {
					SNSDelegate.this.openFloatCrossWnd();
					onUpgradeAccountSuccess();
					break;
				}
				case -1: {
					onUpgradeAccountCancel();
					break;
				}
				// Shows the window but sends no message, so the script gets no reply for this
				// outcome.
				case 2: {
					SNSDelegate.this.openFloatCrossWnd();
					break;
				}
				case 1: {
					onUpgradeAccountFailed(result);// failed;
					break;
				}
				default:
					break;
				}
			}
		});
	}



	/**
	 * Only asks the SDK to log out and sends no reply from here.
	 */
	public void logoutAccount() {
		Log.d(TAG, "logoutAccount");

		SDKAPI.getIns().logout();
	}

	/**
	 * Reuses the upgrade-account messages, so the script cannot tell a mobile binding reply from
	 * an account upgrade reply by its command. Unlike upgradeAccount, this never shows the
	 * floating window, and code 2 is ignored.
	 */
	public void bindMobile() {

		SDKAPI.getIns().bindAccountByMobile(new SDKCallBack.Login() {
			public void callback(int ResultID, String result) {
				switch (ResultID) {
				case 0: {
					onUpgradeAccountSuccess();
					break;
				}
				case -1: {
					onUpgradeAccountCancel();
					break;
				}
				case 1: {
					onUpgradeAccountFailed(result);// failed;
					break;
				}
				default:
					break;
				}
			}
		});
	}

	/**
	 * The result string is dropped; success carries only the command.
	 */
	private void onGetV6VerifyCodeSuccess(String result) {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.V6_send_smscode_success_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}

	private void onGetV6VerifyCodeFailed(String result) {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.V6_send_smscode_failed_ret);
			js.set("errorinfo", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}

	// 获取短信验证码
	void getV6VerfyCode(String mobileNumber, int userId) {
		// The SDK receives the mobile number, the fixed value "3" and the callback. The userId
		// parameter is not passed on. Any non-zero code is treated as failure.
		SDKAPI.getIns().getV6VerfyCode(mobileNumber, "3", new SDKCallBack.Base1() {
			@Override
			public void callback(int code, String result) {
				if (code != 0) {
					onGetV6VerifyCodeFailed(result);
				} else {
					onGetV6VerifyCodeSuccess(result);
				}

			}
		});
	}
	
	/**
	 * As with the verify code success, the result text is not included in the message.
	 */
	private void onExchangeMobileSuccess(String result) {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.V6_exchange_mobile_success_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}

	private void onExchangeMobileFailed(String result) {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.V6_exchange_mobile_failed_ret);
			js.set("errorinfo", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}

	// 验证手机号
	void exchangeMobile(String mobile, String vcode, String passwd, String userId,
			String extra) {
		// All five strings are forwarded unchanged; code 0 is success and every other code is
		// failure.
		SDKAPI.getIns().exchangeMobile(mobile, vcode, passwd,
				userId, extra, new SDKCallBack.Base1() {
					@Override
					public void callback(int code, String result) {
						if (code != 0) {
							onExchangeMobileFailed(result);
						} else {
							onExchangeMobileSuccess(result);
						}
					}
				});
	}

	// 设置用户资料
	public void setUserInfo(String name, String trueName, String address,
			String idCardNo, String phoneNumber, String sex, String sdk) {
		// On code 0 the returned info is parsed as account data, and the caller's sdk string is
		// echoed back. Code 1 reports failure with the raw info. Other codes send nothing.
		Log.d(TAG, "setUserInfo");
		GameUtil.getIns().setUserInfo(name, trueName, address, idCardNo, phoneNumber, sex, sdk,
				new SDKCallBack.UserInfo() {
					@Override
					public void callback(int code, String info) {
						switch (code) {
						case 0: {
							Log.d(TAG, "setUserInfo SUCC, code is " + code
									+ " and info is " + info);
							// If info's inner result.code is non-zero, setAccountInfoWithSDK sends
							// nothing, even though this callback reported success.
							setAccountInfoWithSDK(info, SDKResponseType.set_user_info_success_ret, sdk);
							break;
						}
						case 1: {
							Log.e(TAG, "setUserInfo fail, fail code is "
									+ code + " and fail info is " + info);
							SDKResponseCallback.sendFailedInfo(info,
									SDKResponseType.set_user_info_failed_ret);
							break;
						}
						default:
							break;
						}

					}
				});
	}

	// 获取用户资料
	public void getUserInfo() {
		Log.d(TAG, "getUserInfo");
		GameUtil.getIns().getUserInfo(new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String info) {
				switch (code) {
				case 0: {
					Log.d(TAG, "setUserInfo SUCC, code is " + code
							+ " and info is " + info);
					// Goes through setAccountInfo, so the reply's sdk field is always "alritra"
					// here.
					setAccountInfo(info, SDKResponseType.get_platform_user_success_ret);
					break;
				}
				case 1: {
					Log.e(TAG, "getUserInfo fail, fail code is " + code
							+ " and fail info is " + info);
					SDKResponseCallback.sendFailedInfo(info,
							SDKResponseType.get_platform_user_failed_ret);
					break;
				}
				default:
					break;
				}

			}
		});
	}

	public void setPreHeadUrl(String url) {
		Log.d(TAG, "setPreHeadUrl");
		// When Validator.isValidString rejects the url, the method returns without any reply to
		// the script.
		if (!Validator.isValidString(url)) {
			return;
		}
		GameUtil.getIns().upLoadPreHead(url, new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String info) {
				switch (code) {
				case 0: {
					Log.d(TAG, "Post Head File SUCC, info is " + info);
					// The upload reply is treated as account data, so the success message carries
					// the refreshed purl, name, sex and phone number.
					setAccountInfo(info, SDKResponseType.set_pre_head_success_ret);
					break;
				}
				case 1: {
					Log.e(TAG, "Post Head File Fail, Fail err msg is " + info);
					SDKResponseCallback.sendFailedInfo(info,
							SDKResponseType.set_pre_head_failed_ret);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	public void setUserAvatar() {
		Log.d(TAG, "setUserAvatar");
		// Delegates to FrameworkHelper; no reply is sent from this method.
		FrameworkHelper.setUserCustomAvatar();
	}

	// 上传自定义头像
	public void setUserAvatarByFile(Bitmap bitmap) {
		Log.d(TAG, "setDefineHead setUserAvatarByFile");
		// A null bitmap is only logged, and the script gets no reply.
		if (bitmap != null) {
			SystemInfo.getInstance().getGameConfigJson();
			FileManager fileManager = FileManager.getInstance();
			String writePath = fileManager.getWritablePath(true);
			try {
				// The image is stored in a "fish" folder under the writable path, and the folder
				// is created on first use.
				String tempFilePath = writePath + "/fish";
				if (!fileManager.isFileExist(tempFilePath)) {
					fileManager.createDir(tempFilePath);
				}

				// The file name is fixed, so each call overwrites the previous head image before
				// uploading it.
				String headFilePath = tempFilePath + File.separator
						+ "user_new_head.jpg";

				BitmapUtil.savePic(bitmap, headFilePath);

				// The upload starts only after the save returns. An exception from saving or
				// creating the folder is printed, and no upload and no reply happen.
				setUserAvatarByDir(headFilePath);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Log.e(TAG, "上传的图片为空");
		}
	}

	public void setUserAvatarByDir(String filePath) {
		Log.d(TAG, "setDefineHead: " + filePath);
		// Uploads the file at filePath. Code 0 sends the parsed account data with
		// set_user_avatar_success_ret, code 1 sends the failure text, and other codes send
		// nothing.
		GameUtil.getIns().upLoadNativeHead(filePath, new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String info) {
				Log.d(TAG, "Post_Head_File, info is " + info + ",code is "
						+ code);
				switch (code) {
				case 0: {
					Log.d(TAG, "Post Head File SUCC, info is " + info);
					setAccountInfo(info, SDKResponseType.set_user_avatar_success_ret);
					break;
				}
				case 1: {
					Log.e(TAG, "Post Head File Fail, Fail err msg is " + info);
					SDKResponseCallback.sendFailedInfo(info,
							SDKResponseType.set_user_avatar_failed_ret);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	public void postLifePic() {
		Log.d(TAG, "postLifePic");
		// Delegates to FrameworkHelper; no reply is sent from this method.
		FrameworkHelper.postLifePic();
	}

	// 上传生活照
	public void postLifePicByPath(String imgPath) {
		Log.d(TAG, "userPostLifePic");
		// On failure, ErrInfo becomes the failure info and ErrCode is only logged. On success,
		// only the command is sent and SuccInfo is dropped.
		CUserInfo.uploadLifePic(imgPath,
				new CUserInfo.IUploadHeadOb() {
					@Override
					public void onUploadFail(int ErrCode, String ErrInfo) {
						Log.d(TAG, "ErrCode is " + ErrCode
								+ " and error info is " + ErrInfo);
						SDKResponseCallback.sendFailedInfo(ErrInfo,
								SDKResponseType.post_life_pic_failed_ret);
					}

					@Override
					public void onUploadSucc(String SuccInfo) {
						Log.d(TAG, "Upload SUCC, and succ info is " + SuccInfo);

						JsonWrapper js = new JsonWrapper();
						try {
							js.setCmd(SDKResponseType.post_life_pic_success_ret);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						SDKResponseCallback.onCallJSFunction(js.getJsonStr());
					}
				});
	}

	
	public void addFriend(String fuid) {
		Log.d(TAG, "addFriend");
		// Code 0 sends a command-only success, code 1 sends the raw result as failure info, and
		// other codes send nothing.
		GameUtil.getIns().addFriend(fuid, new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String result) {
				switch (code) {
				case 0: {
					Log.d(TAG, "addFriend onSuccess and result is " + result);
					JsonWrapper js = new JsonWrapper();
					try {
						js.setCmd(SDKResponseType.add_friend_success_ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SDKResponseCallback.onCallJSFunction(js.getJsonStr());
					break;
				}
				case 1: {
					Log.e(TAG, "addFriend onFailure and error info is " + result);
					SDKResponseCallback.sendFailedInfo(result,
							SDKResponseType.add_friend_failed_ret);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	
	public void deleteFriend(String fuid) {
		Log.d(TAG, "deleteFriend");
		// Same reply pattern as addFriend, using the delete commands.
		GameUtil.getIns().deleteFriend(fuid, new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String result) {
				switch (code) {
				case 0: {
					Log.d(TAG, "deleteFriend onSuccess and result is " + result);
					JsonWrapper js = new JsonWrapper();
					try {
						js.setCmd(SDKResponseType.delete_friend_success_ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SDKResponseCallback.onCallJSFunction(js.getJsonStr());
					break;
				}
				case 1: {
					Log.e(TAG, "deleteFriend onFailure and error is " + result);
					SDKResponseCallback.sendFailedInfo(result,
							SDKResponseType.delete_friend_failed_ret);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	
	public void sendFriendReqVerify(String fuid, int status) {
		Log.d(TAG, "getFriendReqVerify");
		// Both the friend uid and the status value are forwarded to confirmFriendRequest
		// unchanged.
		GameUtil.getIns().confirmFriendRequest(fuid, status,
				new SDKCallBack.UserInfo() {
					@Override
					public void callback(int code, String result) {
						switch (code) {
						case 0: {
							Log.d(TAG, "sendFriendReqVerify onSuccess and result is " + result);
							JsonWrapper js = new JsonWrapper();
							try {
								js.setCmd(SDKResponseType.send_friend_request_verify_success_ret);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							SDKResponseCallback.onCallJSFunction(js.getJsonStr());
							break;
						}
						case 1: {
							Log.e(TAG, "friendRequestVerify onFailure and error is " + result);
							SDKResponseCallback.sendFailedInfo(result,
									SDKResponseType.send_friend_request_verify_failed_ret);
							break;
						}
						default:
							break;
						}
					}
				});
	}

	
	public void getFriendList() {
		Log.d(TAG, "getFriendList");
		// Logs every code before the switch.
		GameUtil.getIns().getFriendList(new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String result) {
				Log.e(TAG, "getFriendList onSuccess and result is " + code);
				switch (code) {
				case 0: {
					Log.d(TAG, "getFriendList onSuccess and result is " + result);
					try {
						// Forwards the array at result.data. If data is absent, null is passed as
						// "data". Any parse exception, including a data value that is not an
						// array, is printed and no message is sent.
						JSONObject root = Http.parseJson(result);
						root = root.getJSONObject("result");
						JSONArray friendArray = null;
						if (root.has("data")) {
							friendArray = root.getJSONArray("data");
						}
						JsonWrapper js = new JsonWrapper();
						js.setCmd(SDKResponseType.get_friend_list_success_ret);
						js.set("data", friendArray);
						SDKResponseCallback.onCallJSFunction(js.getJsonStr());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 1: {
					Log.e(TAG, "getFriendList onFailure and error is " + result);
					SDKResponseCallback.sendFailedInfo(result,
							SDKResponseType.get_friend_list_failed_ret);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	public void getReqAddFriendList() {
		Log.d(TAG, "getReqAddFriendList");
		GameUtil.getIns().getFriendRequestList(new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String result) {

				switch (code) {
				case 0: {
					Log.d(TAG, "getReqAddFriendList onSuccess and result is " + result);
					try {
						// Same parsing as getFriendList, with the friend-request commands.
						JSONObject root = Http.parseJson(result);
						root = root.getJSONObject("result");
						JSONArray friendArray = null;
						if (root.has("data")) {
							friendArray = root.getJSONArray("data");
						}
						JsonWrapper js = new JsonWrapper();
						js.setCmd(SDKResponseType.get_friend_req_list_success_ret);
						js.set("data", friendArray);
						SDKResponseCallback.onCallJSFunction(js.getJsonStr());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 1: {
					Log.e(TAG, "friendRequestList onFailure and error is " + result);
					SDKResponseCallback.sendFailedInfo(result,
							SDKResponseType.get_friend_req_list_failed_ret);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	
	public void getNearByList() {
		Log.d(TAG, "getNearByList");
		GameUtil.getIns().getFriendListNearby(new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String result) {

				switch (code) {
				case 0: {
					Log.d(TAG, "getNearByList onSuccess and result is " + result);
					try {
						// Same parsing as getFriendList, with the nearby-player commands.
						JSONObject root = Http.parseJson(result);
						root = root.getJSONObject("result");
						JSONArray friendArray = null;
						if (root.has("data")) {
							friendArray = root.getJSONArray("data");
						}
						JsonWrapper js = new JsonWrapper();
						js.setCmd(SDKResponseType.get_nearby_player_success_ret);
						js.set("data", friendArray);
						SDKResponseCallback.onCallJSFunction(js.getJsonStr());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 1: {
					Log.e(TAG, "getNearByList onFailure and error is " + result);
					SDKResponseCallback.sendFailedInfo(result,
							SDKResponseType.get_nearby_player_failed_ret);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	
	public void getFriendContact() {
		Log.d(TAG, "getFriendContact");
		GameUtil.getIns().getFriendListContact(new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String result) {
				
				switch (code) {
				case 0: {
					Log.d(TAG, "getFriendContact onSuccess！and result is " + result);
					try {
						// Adds an "sms" string, which is "" when absent, alongside the data array.
						// Both are read from result.
						JSONObject root = Http.parseJson(result);
						root = root.getJSONObject("result");
						JSONArray friendArray = null;
						if (root.has("data")) {
							friendArray = root.getJSONArray("data");
						}
						String sms = "";
						if (root.has("sms")) {
							sms = root.getString("sms");
						}
						JsonWrapper js = new JsonWrapper();
						js.setCmd(SDKResponseType.get_contact_list_success_ret);
						js.set("sms", sms);
						js.set("data", friendArray);
						SDKResponseCallback.onCallJSFunction(js.getJsonStr());

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
				case 1: {
					Log.e(TAG, "getFriendContact onFailure and error is " + result);
					SDKResponseCallback.sendFailedInfo(result,
							SDKResponseType.get_contact_list_failed_ret);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	
	public void inviteFriendContact() {
		Log.d(TAG, "inviteFriendContact");
		// Parses exactly like getFriendContact and replies with the same get_contact_list
		// commands, so the script cannot tell these two replies apart by command.
		GameUtil.getIns().inviteContact(new SDKCallBack.UserInfo() {
			@Override
			public void callback(int code, String result) {

				switch (code) {
				case 0: {
					Log.d(TAG, "inviteFriendContact onSuccess！and result is " + result);
					try {
						JSONObject root = Http.parseJson(result);
						root = root.getJSONObject("result");
						JSONArray friendArray = null;
						if (root.has("data")) {
							friendArray = root.getJSONArray("data");
						}
						String sms = "";
						if (root.has("sms")) {
							sms = root.getString("sms");
						}
						JsonWrapper js = new JsonWrapper();
						js.setCmd(SDKResponseType.get_contact_list_success_ret);
						js.set("sms", sms);
						js.set("data", friendArray);
						SDKResponseCallback.onCallJSFunction(js.getJsonStr());

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
				case 1: {
					Log.e(TAG, "inviteFriendContact onFailure and error is " + result);
					SDKResponseCallback.sendFailedInfo(result,
							SDKResponseType.get_contact_list_failed_ret);
					break;
				}
				default:
					break;
				}
			}
		});
	}

	
	public void getRank(String rankType, String rankName, String topCount) {
		Log.d(TAG, "getRank");
		// topCount is passed as a string, unchanged, along with the rank type and name.
		GameUtil.getIns().getRank(rankType, rankName, topCount,
				new SDKCallBack.UserInfo() {
					@Override
					public void callback(int code, String result) {
						
						switch (code) {
						case 0: {
							Log.d(TAG, "inviteFriendContact onSuccess！and result is " + result);
							try {
								JSONObject root = Http.parseJson(result);
								root = root.getJSONObject("result");
								// Unlike the friend lists, result.data is read as an object. An
								// array there throws, the exception is printed, and no message is
								// sent.
								JSONObject friendObject = null;
								if (root.has("data")) {
									friendObject = root.getJSONObject("data");
								}
								JsonWrapper js = new JsonWrapper();
								js.setCmd(SDKResponseType.get_rank_list_success_ret);
								js.set("data", friendObject);
								SDKResponseCallback.onCallJSFunction(js.getJsonStr());

							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						}
						case 1: {
							Log.e(TAG, "getRank failed and error is " + result);
							SDKResponseCallback.sendFailedInfo(result,
									SDKResponseType.get_rank_list_failed_ret);
							break;
						}
						default:
							break;
						}
					}
				});
	}

	
	public void inviteFriend() {
		Log.d(TAG, "inviteFriend");
		// Fire-and-forget; there is no callback and no reply.
		GameUtil.getIns().inviteFriend();
	}

	public void reportLBS() {
		Log.d(TAG, "reportLBS");
		// Starts the location lookup; nothing is sent back from here.
		AlriTraLocation.getLocation();
	}

	public void openFloatCrossWnd() {
		Log.d(TAG, "openFloatWnd");
		// The event carries no payload. The login, offline and upgrade success paths above publish
		// it through this method.
		EventBus.publish("VIEW_FLOAT_WIN_SHOW", null);
	}

	public void hideFloatCrossWnd() {
		Log.d(TAG, "hideFloatCrossWnd");
		// Counterpart of openFloatCrossWnd; it publishes the hide event, also with no payload.
		EventBus.publish("VIEW_FLOAT_WIN_HIDE", null);
	}

	public void registerHomeKeyReceiver() {
		Log.d(TAG, "registerHomeKeyReceiver");

		// Meant to be paired with unregisterHomeKeyReceiver. Both only delegate to AlriTra.
		AlriTra.registerHomeKeyReceiver();
	}

	public void unregisterHomeKeyReceiver() {
		Log.d(TAG, "unregisterHomeKeyReceiver");

		AlriTra.unregisterHomeKeyReceiver();
	}

	/**
	 * sdk is not forwarded to the SDK. Only strExtend is sent, and it is echoed back as "action"
	 * so the caller can match the reply to its request.
	 */
	public void thirdExtend(final String strExtend, final String sdk) {
		Log.d(TAG, "thirdExtend cmd - " + strExtend);
		SDKAPI.getIns().thirdExtend(strExtend, new SDKCallBack.Extend() {
			@Override
			public void callback(int code, String result) {
				JsonWrapper js = new JsonWrapper();
				Log.d(TAG, "thirdExtend return value = " + code + ",msg is:" + result);
				try {
					// Only code 0 is success. Every other code produces the failed command, and
					// the SDK's result string is passed through unchanged in both cases.
					if (code == 0) {
						js.setCmd(SDKResponseType.third_extend_success_ret);
					} else {
						js.setCmd(SDKResponseType.third_extend_failed_ret);
					}
					js.set("action", strExtend);
					js.set("result", result);
					Log.d(TAG, "return value = " + js.getJsonStr());
					SDKResponseCallback.onCallJSFunction(js.getJsonStr());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 
	 * @function weixinShare 微信链接分享
	 * @param title
	 * @param des
	 * @param url
	 * @param type
	 */
	public void weixinShare(String title, String des, String url, int type) {
		// Builds the link-share data with the app icon resource as its image and publishes it on
		// the event bus. No reply is sent from this method.
		WeixinShareData.UrlData data = new WeixinShareData.UrlData();
		data.des = des;
		data.title = title;
		data.picRes = IR.drawable.icon;// 默认分享的图片为app图标
		data.url = url;
		data.type = type;
		EventBus.publish("WEIXIN_SHARE_URL", data);
	}

	/**
	 * 
	 * @function weixinShareWithIconFile 微信可选图片链接分享
	 * @param title
	 * @param des
	 * @param url
	 * @param picResPath
	 *            直接传图片路径进来
	 * @param type
	 */
	public void weixinShareWithIconFile(String title, String des, String url,
			String picResPath, int type) {
		WeixinShareData.UrlData data = new WeixinShareData.UrlData();
		data.des = des;
		data.title = title;
		// picRes is cleared to 0, where weixinShare uses the icon resource, and the image is given
		// by picResPath instead.
		data.picRes = 0;
		data.picResPath = picResPath;
		data.url = url;
		data.type = type;
		EventBus.publish("WEIXIN_SHARE_URL", data);
	}

	/**
	 * 
	 * @function weixinShareWithPic 微信图片分享
	 * @param path
	 *            直接传图片路径进来
	 * @param type
	 */
	public void weixinShareWithPic(String path, int type) {
		// Image share data carries only the path and type.
		WeixinShareData.PicData data = new WeixinShareData.PicData();
		data.type = type;
		data.path = path;
		EventBus.publish("WEIXIN_SHARE_PICTURE", data);
	}
	
	/**
	 * @function weixinShareMini 微信小程序分享
	 * @param picResPath 缩略图路径, 为空时用app图标
	 */
	public void weixinShareMini(String title, String des, String url, String appId, String path,
			int miniProgramType, String picResPath) {
		WeixinShareData.MiniData data = new WeixinShareData.MiniData();
		data.title = title;
		data.des = des;
		data.url = url;
		data.appId = appId;
		data.miniPath = path;
		data.miniProgramType = miniProgramType;
		// When Validator.isValidString rejects picResPath, the icon's resource id is stored as its
		// decimal string. That way the field always holds either the given path or that number in
		// text form.
		data.picResPath = Validator.isValidString(picResPath) ? picResPath : String.valueOf(IR.drawable.icon);
		EventBus.publish("WEIXIN_SHARE_MINI", data);
	}

	/**
	 * @function weixinLaunchMini 启动微信小程序
	 */
	public void weixinLaunchMini(String appId, String path, int miniProgramType) {
		// Only the mini program fields are set. Title, description, url and picture keep
		// MiniData's defaults.
		WeixinShareData.MiniData data = new WeixinShareData.MiniData();
		data.appId = appId;
		data.miniPath = path;
		data.miniProgramType = miniProgramType;
		EventBus.publish("WEIXIN_LAUNCH_MINI", data);
	}

	/**
	 * Sends the raw info string under "result", not the SnsInfo object kept in _snsInfo.
	 */
	private void onGetSnsInfoSuccess(String result) {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.get_sns_info_succ);
			js.set("result", result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}
	
	
	public void getSnsInfo(String loginType) {
		Log.d(TAG, "getSnsInfo  loginType: " + loginType);
		// This callback uses the generic call(code, result, info) form. The parsed SnsInfo arrives
		// separately from the info text that is forwarded.
		SDKAPI.getIns().getSnsInfo(loginType, new SDKCallBack<SnsInfo> () {
			@Override
			public void call(int code, SnsInfo result, String info) {
				switch (code) {
				case 0: {
					Log.d(TAG, "getSnsInfo SUCC, code is " + code
							+ " and info is " + info);
					
					Log.d(TAG, "SnsInfo: " + result.toString());
					// Stored before the success message is sent, so a bindBySnsId issued in
					// response to that message finds it. A failed lookup leaves any earlier value
					// in place.
					_snsInfo = result;
					onGetSnsInfoSuccess(info);
					break;
				}
				case 1: {
					Log.e(TAG, "getSnsInfo fail, fail code is " + code
							+ " and fail info is " + info);
					SDKResponseCallback.sendFailedInfo(info,
							SDKResponseType.get_sns_info_fail);
					break;
				}
				default:
					break;
				}

			}
		});
	}
	
	private void onBindSnsIdSuccess(String result) {
		Log.d(TAG, "onBindSnsIdSuccess--------------");
		JsonWrapper js = new JsonWrapper();
		try {
			js.setCmd(SDKResponseType.bind_sns_id_succ);
			js.set("result", result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(js.getJsonStr());
	}
	
	public void bindBySnsId(String uid) {
		Log.d(TAG, "getSnsInfo uid: " + uid);
		// Without a prior successful getSnsInfo, the call fails at once with a fixed message and
		// the SDK is never called.
		if (_snsInfo == null) {
			SDKResponseCallback.sendFailedInfo("SnsInfo is null!", 
					SDKResponseType.bind_sns_id_fail);
			return;
		}
		Log.d(TAG, "bindBySnsId----snsinfo:" + _snsInfo.toString());
		SDKAPI.getIns().bindBySnsId(_snsInfo, uid, new SDKCallBack.Base1() {
			@Override
			public void callback(int code, String result) {
				// Any non-zero code is a failure, reported with the SDK's raw result text.
				if (code != 0) {
					SDKResponseCallback.sendFailedInfo(result, 
							SDKResponseType.bind_sns_id_fail);
				} else {
					onBindSnsIdSuccess(result);
				}
			}
		});
	}
	
	
	/**
	 * Opens this app's page in the app market; nothing is sent back.
	 */
	public void jumpAppMarket() {
		Log.d(TAG, "jumpAppMarket");
		AlriTraUtil.jumpAppMarket();
	}
	
}
