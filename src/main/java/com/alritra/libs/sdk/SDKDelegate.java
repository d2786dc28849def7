/*
 * Static bridge from the game to the SDK. init stores the Context that initSdk later casts to
 * GameActivity, and initSdk reads clientId, gameId and, when asked, sdk_url from the game config
 * before calling SDKAPI.init. The exit and complaint methods register SDK callbacks that report
 * back to JS as JsonWrapper strings through SDKResponseCallback. reportInstantLog packs its
 * arguments into a Bundle for AlriTra.reportRealLog. init must be called with a GameActivity
 * before initSdk; any other Context makes the cast throw, and initSdk's catch prints and swallows
 * that exception.
 */
package com.alritra.libs.sdk;

import android.content.Context;
import android.os.Bundle;

import com.alritra.framework.util.Log;
import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.gameutil.GameUtil;
import com.alritra.gamesdk.util.Http;
import com.alritra.main.GameActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKDelegate {

    static final String TAG = "SDKDelegate";

    /**
     * Set by init and read only by initSdk. Being static, it lasts beyond any single call.
     */
    private static Context context_;

    public static void init(Context context) {
        context_ = context;
    }

    // 初始化SDK，loginUrl为"default"时使用游戏配置中的sdk_url
    public static void initSdk(String loginUrl, int enableLight) {
        try {
            JSONObject gameConfigJson = SystemInfo.getInstance().getGameConfigJson();
            // getString and getInt throw if clientId or gameId is missing. The catch then skips
            // SDK init entirely and leaves only a printed stack trace.
            String clientId = gameConfigJson.getString("clientId");
            int gameId = gameConfigJson.getInt("gameId");
            if ("default".equals(loginUrl)) {
                loginUrl = gameConfigJson.getString("sdk_url");
            }
            Log.d(TAG, "clientId = " + clientId);
            Log.d(TAG, "gameId = " + gameId);
            Log.d(TAG, "loginUrl = " + loginUrl);
            GameActivity activity = (GameActivity) context_;
            SDKAPI.getIns().init(activity, gameId, clientId, loginUrl);
            // Only the value 1 turns light mode on; any other value skips the call.
            if (enableLight == 1) {
                SDKAPI.getIns().lightModeEnable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void reportUserAction(String gameId, String sceneId) {
    }

    public static void SDKExit(String sdkName) {
        // Maps the SDK's exit code: 0 sends user_click_exit_in_sdk, 1 sends
        // user_click_alritra_exit_in_sdk, and any other code sends nothing to JS.
        SDKAPI.getIns().exit(sdkName, new SDKCallBack.Exit() {
            @Override
            public void callback(int code) {
                switch (code) {
					case 0: {
						JsonWrapper jsonWrapper = new JsonWrapper();
						try {
							jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.user_click_exit_in_sdk);
							SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}

					case 1: {
						JsonWrapper jsonWrapper = new JsonWrapper();
						try {
							jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.user_click_alritra_exit_in_sdk);
							SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}


                    default:
                        break;
                }
            }
        });
    }

    // 这是上报实时log的接口
    public static void reportInstantLog(String logreporturl, String clientid,
            int userid, int gameid, String uuid, String time, String eventid,
            String detail, int param1, int param2, int param3, int param4,
            int param5, int param6) {
        // Bundle keys are lower-case copies of the parameter names. logreporturl is passed
        // separately and is not put in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("clientid", clientid);
        bundle.putInt("userid", userid);
        bundle.putInt("gameid", gameid);
        bundle.putString("uuid", uuid);
        bundle.putString("time", time);
        bundle.putString("eventid", eventid);
        bundle.putString("detail", detail);
        bundle.putInt("param1", param1);
        bundle.putInt("param2", param2);
        bundle.putInt("param3", param3);
        bundle.putInt("param4", param4);
        bundle.putInt("param5", param5);
        bundle.putInt("param6", param6);
        Log.d(TAG, "logreporturl in SDKActionWrapper sever = " + logreporturl
                + " and params = " + bundle.toString());
        AlriTra.reportRealLog(logreporturl, bundle);
    }

    /**
     * 用来进行用户投诉
     *
     * @param strUserId 用户userId
     * @param strType   投诉类型
     */
    public static void complainUser(String strUserId, String strType) {
        Log.d(TAG, "complainUser userId:" + strUserId + " and type:" + strType);

        // Only code 1 counts as success. Every other code, including 0, sends
        // complain_the_other_user_fail.
        GameUtil.getIns().reportUser(strUserId, strType, new SDKCallBack.UserInfo() {

            @Override
            public void callback(int code, String info) {
                if (code == 1) {
                    Log.d(TAG, "投诉成功：" + info);
                    JsonWrapper jsonWrapper = new JsonWrapper();
                    try {
                        jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.complain_the_other_user_succ);
                        // getJSONObject throws if info has no "result" object, and then nothing
                        // reaches JS. The optString calls below return an empty string for a
                        // missing key instead of throwing.
                        JSONObject result = Http.parseJson(info)
                                .getJSONObject("result");

                        // The lower-case "reportuserid" key in the reply is sent to JS as
                        // "reportUserId".
                        jsonWrapper.set("reportUserId",
                                result.optString("reportuserid"));
                        jsonWrapper.set("info", result.optString("info"));
                        SDKResponseCallback.onCallJSFunction(jsonWrapper
                                .getJsonStr());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "投诉失败：" + info);
                    JsonWrapper jsonWrapper = new JsonWrapper();
                    try {
                        jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.complain_the_other_user_fail);
                        // Failure replies are parsed the same way, so a failure message without a
                        // result object is also never sent to JS.
                        JSONObject result = Http.parseJson(info)
                                .getJSONObject("result");

                        jsonWrapper.set("reportUserId",
                                result.optString("reportuserid"));
                        jsonWrapper.set("info", result.optString("info"));
                        SDKResponseCallback.onCallJSFunction(jsonWrapper
                                .getJsonStr());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }
}
