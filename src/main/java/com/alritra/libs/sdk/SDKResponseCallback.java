/*
 * Sends SDK results back to the JS side as JSON strings. init stores the context, and it must be
 * the UnityPlayerActivity, because onCallJSFunction casts it and posts delivery to
 * FrameworkHelper.onSDKCallJSFunction on that activity's UI thread. sendFailedInfo turns a server
 * failure response into a JSON message labelled with an SDKResponseType. onCallJSDelay sends a
 * message after a delay through the same path.
 */
package com.alritra.libs.sdk;

import android.content.Context;
import android.os.Handler;

import com.alritra.gamesdk.util.Http;
import com.alritra.main.FrameworkHelper;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class SDKResponseCallback {
	
	/**
	 * Set only by init and read by onCallJSFunction.
	 */
	private static Context context_;
	
	public static void init(Context context){
		context_ = context;
	}
	
	/**
	 * Outcome values passed to JsonWrapper.setCmd to label a message sent back to the JS side.
	 */
	public static enum SDKResponseType{
		login_success_ret,// 成功登陆
		login_failed_ret,// 失败登陆
		login_cancel_ret,// 登陆被取消
		longin_offline_game_ret,// 离线游戏
		login_out_ret,// 退出
		set_password_success_ret,// 密码设置成功
		set_password_failed_ret,// 密码设置失败
		upgrade_account_success_ret,// 帐号升级成功
		upgrade_account_failed_ret,// 帐号升级失败
		upgrade_account_cancel_ret,// 帐号升级被取消
		set_user_info_success_ret,// 即时通信资料设置成功
		set_user_info_failed_ret,// 即时通信资料设置失败
		get_platform_user_success_ret,// 平台用戶信息获取成功
		get_platform_user_failed_ret,// 平台用戶信息获取失败
		set_pre_head_success_ret,// 反馈平台头像成功
		set_pre_head_failed_ret,// 反馈平台头像失败
		set_user_avatar_success_ret,// 反馈平台头像成功
		set_user_avatar_failed_ret,// 反馈平台头像失败
		post_life_pic_success_ret, //拍摄生活照成功
		post_life_pic_failed_ret,//拍摄生活照失败
		add_friend_success_ret,//添加好友成功
		add_friend_failed_ret,// 添加好友失败
		delete_friend_success_ret,// 删除好友成功
		delete_friend_failed_ret,// 删除好友失败
		send_friend_request_verify_success_ret,// 好友请求验证成功
		send_friend_request_verify_failed_ret,// 好友请求验证失败
		get_friend_list_success_ret,// 获取好友信息成功
		get_friend_list_failed_ret,// 获取好友信息失败
		get_friend_req_list_success_ret,// 获取好友请求信息成功
		get_friend_req_list_failed_ret,// 获取好友请求信息失败
		get_nearby_player_success_ret,// 获取周围玩家信息成功
		get_nearby_player_failed_ret,// 获取周围玩家失败
		get_contact_list_success_ret,// 获取通讯录信息成功
		get_contact_list_failed_ret,// 获取通讯录信息失败
		invite_contact_friend_success_ret,// 邀请通讯录好友成功
		invite_contact_friend_failed_ret,// 邀请通讯录好友失败
		get_rank_list_success_ret,// 获取排行榜成功
		get_rank_list_failed_ret,// 获取排行榜失败
		report_lbs_success_ret,// 地理位置上报成功
		report_lbs_failed_ret,// 地理位置上报失败
		show_bbs_cancel_ret,// 论坛打开取消
		buy_success_ret,// 支付调用成功
		buy_failed_ret,// 支付调用失败
		buy_cancel_ret,// 支付调用取消
		consume_diamond_success_ret,// 消耗钻石成功
		consume_diamond_failed_ret,// 消耗钻石失败
		pay_diamond_success_ret,// 充值钻石成功
		pay_diamond_failed_ret,// 充值钻石失败
		pay_diamond_cancel_ret,// 充值钻石取消
		buy_coin_direct_success_ret,// 充值金币成功
		buy_coin_direct_failed_ret,// 充值金币失败
		buy_danji_product_success_ret,// 充值道具成功
		buy_danji_product_failed_ret,// 充值道具失败
		buy_danji_product_cancel_ret,// 充值道具取消
		pay_process_timeout, // 支付处理超时
		pay_processing_ret, // 支付处理中
		third_extend_success_ret, // 自定义方法成功返回
		third_extend_failed_ret,//自定义方法失败返回
		complain_the_other_user_succ,
		complain_the_other_user_fail,
		third_app_install_ret,
		
		weixin_share_success_ret,// 微信分享状态返回
		weixin_share_failed_ret,
		get_game_login_type_success_ret,// 游戏支持平台返回成功
		get_game_login_type_failed_ret,// 游戏支持平台返回失败
		user_click_exit_in_sdk,//用户点击sdk界面退出按钮
		user_click_alritra_exit_in_sdk,//用户点击退出按钮
		
	  /**
       * 发送手机验证码。
       **/
       V6_send_smscode_success_ret,
       V6_send_smscode_failed_ret,
       
	  /**
       * 用手机及验证码登陆。
       **/
       V6_exchange_mobile_success_ret,
       V6_exchange_mobile_failed_ret,
		
		//获取SNS信息
		get_sns_info_succ,
		get_sns_info_fail,
		
		bind_sns_id_succ,
		bind_sns_id_fail,
		//用户ID错误
		consume_userid_error_ret,
	}
	
	/**
	 * Builds a failure message from a server response, reading fields from the result object if
	 * present, else from the error object, else from the top level. Example:
	 * {"error":{"code":7,"info":"bad"}} gives errorCode 7, with errorInfo and content both "bad";
	 * a response without code reports -1.
	 */
	public static void sendFailedInfo(String response, SDKResponseType type){
		String info = "";
		String tips = "";
		int code = -1;
		try{
			JSONObject curJson = Http.parseJson(response);
			JSONObject jsonResult = null;
			if(curJson.has("result")){
				jsonResult = curJson.getJSONObject("result");
			}
			// error is consulted only when there is no result object.
			if(jsonResult == null && curJson.has("error")){
				jsonResult = curJson.getJSONObject("error");
			}
			if(jsonResult != null){
				curJson = jsonResult;
			}
			
			// If a later read throws, the fields read before it keep their values.
			if(curJson.has("info")){
				info = curJson.getString("info");
			}
			if(curJson.has("code")){
				code = curJson.getInt("code");
			}
			if(curJson.has("tips")){
				tips = curJson.getString("tips");
			}
			// on parse failure the raw text is reported instead
			response = info;
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try {
			JsonWrapper json = new JsonWrapper();

			json.setCmd(type);		
			json.set("errorCode", code);
			// errorInfo and content carry the same string.
			json.set("errorInfo", response);
			json.set("content", response);
			json.set("tips", tips);

			// 通知JS
			onCallJSFunction(json.getJsonStr());
		} catch (Exception e) {
			// Failures while building or sending are printed and dropped, so the caller gets no
			// signal.
			e.printStackTrace();
		}
	}
	
	public static void onCallJSFunction(final String dataStr){
		// Throws ClassCastException unless init received a UnityPlayerActivity, and
		// NullPointerException if init never ran.
		UnityPlayerActivity act = (UnityPlayerActivity)context_;
		// runOnUiThread runs the task at once when already on the UI thread, otherwise it posts it
		// there.
		act.runOnUiThread(new Runnable(){
        @Override
        public void run() {
        	FrameworkHelper.onSDKCallJSFunction( dataStr);
        }
    	});
	}
	
	public static void onCallJSDelay(final String dataStr,int delayMillis){
		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a thread that has one. The delayed task runs on that thread and then hands off through
		// onCallJSFunction.
		Handler handler = new Handler(); 
        handler.postDelayed(new Runnable() { 
            @Override 
            public void run() { 
            	SDKResponseCallback.onCallJSFunction(dataStr); 
            } 
        }, delayMillis); 
	}

}
