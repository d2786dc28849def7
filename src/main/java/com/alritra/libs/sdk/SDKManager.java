/*
 * Routes commands from the game side to Java handlers. init loads the native library and fills a
 * static table that maps cmd names to SDKCmd handlers. callSDKFunction parses a JSON string into a
 * map, looks up its cmd value in that table and runs the handler with the whole map, so each
 * handler reads its own fields. init must run before any callSDKFunction, or every lookup misses
 * and is only logged. The remaining static methods forward to the encoding utility and to
 * SNSDelegate queries.
 */
package com.alritra.libs.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.framework.util.Log;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKManager {
	
	static final String TAG = SDKManager.class.getSimpleName();
	/**
	 * Filled only by init; put replaces an earlier entry, so calling init again swaps in new
	 * handler instances rather than adding duplicates.
	 */
	private static Map<String, SDKCmd> sdkCmds_ = new HashMap<String, SDKCmd>();
	/**
	 * One Gson instance is reused for every parse.
	 */
	private static Gson gson = new Gson();
	
	
	 public static void init() {
		 // Runs before any registration, so if the library cannot load, the UnsatisfiedLinkError
		 // leaves the table empty.
		 System.loadLibrary("nicai");
		 
		 // Keys must match the cmd strings the caller sends exactly, including their mixed naming
		 // styles.
		 sdkCmds_.put("initSdk", new InitSDKCmd());
		 sdkCmds_.put("updateUrl", new UpdateUrlCmd());
		 sdkCmds_.put("login", new LoginCmd());
		 sdkCmds_.put("loginByType", new LoginByTypeCmd());
		 sdkCmds_.put("getGameLoginType", new GetGameLoginTypeCmd());
		 sdkCmds_.put("showLocalAccount", new ShowLocalAccountCmd());
		 sdkCmds_.put("upgradeAccount", new UpgradeAccountCmd());
		 sdkCmds_.put("logoutAccount", new LogoutAccountCmd());
		 sdkCmds_.put("bindMobile", new BindMobileCmd());
		 sdkCmds_.put("setUserInfo", new SetUserInfoCmd());
		 sdkCmds_.put("getUserInfo", new GetUserInfoCmd());
		 sdkCmds_.put("setPreHead", new SetUserPreHeadUrlCmd());
		 sdkCmds_.put("getSnsInfo", new GetSnsInfoCmd());
		 sdkCmds_.put("bindBySnsId", new BindBySnsIdCmd());
		 sdkCmds_.put("setUserAvatar", new SetUserAvatarCmd());
		 sdkCmds_.put("postLifePic", new PostLifePicCmd());
		 sdkCmds_.put("addFriend", new AddFriendCmd());
		 sdkCmds_.put("deleteFriend", new DeleteFriendCmd());
		 sdkCmds_.put("sendFriendReqVerify", new SendFriendReqVerifyCmd());
		 sdkCmds_.put("getFriendList", new GetFriendListCmd());
		 sdkCmds_.put("getReqFriendList", new GetReqFriendListCmd());
		 sdkCmds_.put("getNearbyPlayer", new GetNearbyPlayerListCmd());
		 sdkCmds_.put("postFriendContact", new PostFriendContactCmd());
		 sdkCmds_.put("inviteFriendContact", new InviteFriendContactCmd());
		 sdkCmds_.put("getRank", new GetRankCmd());
		 sdkCmds_.put("inviteFriend", new InviteFriendCmd());
		 sdkCmds_.put("reportLBS", new ReportLBSCmd());
		 sdkCmds_.put("showForum", new ShowForumCmd());
		 sdkCmds_.put("showCustomerService", new ShowCustomerServiceCmd());
		 sdkCmds_.put("openFloatWnd", new OpenFloatWndCmd());
		 sdkCmds_.put("hideFloatWnd", new HideFloatWndCmd());
		 sdkCmds_.put("registerHomeKeyReceiver", new RegisterHomeKeyReceiverCmd());
		 sdkCmds_.put("unregisterHomeKeyReceiver", new UnregisterHomeKeyReceiverCmd());
		 sdkCmds_.put("buy", new BuyCmd());
		 sdkCmds_.put("getProductlist", new GetProductlistCmd());
		 sdkCmds_.put("payDiamond", new PayDiamondCmd());
		 sdkCmds_.put("consumeDiamond", new ConsumeDiamondCmd());
		 sdkCmds_.put("buyCoinDirect", new BuyCoinDirectCmd());
		 sdkCmds_.put("buyDanjiProduct", new BuyDanjiProudctCmd());
		 sdkCmds_.put("thirdExtend", new ThirdExtendCmd());
		 sdkCmds_.put("share", new ShareCmd());
		 sdkCmds_.put("clickStat", new ClickStatCmd());
		 sdkCmds_.put("timerStat", new TimerStatCmd());
		 sdkCmds_.put("ask_sdk_exit_ornot", new SDKExitCmd());
		 sdkCmds_.put("report_client_instant_log", new ClientInstantLogCmd());
		 sdkCmds_.put("complain_the_other_user", new ComplainTheOtherUserCmd());
		 sdkCmds_.put("report_user_aciton", new ReportUserActionCmd());
		 sdkCmds_.put("open_third_app", new OpenThirdAppCmd());
		 sdkCmds_.put("third_app_install_or_not", new ThirdAppInstallOrNotCmd());
		 sdkCmds_.put("hideSplashView", new HideSplashViewCmd());

		 sdkCmds_.put("getV6VerifyCodeByPhoneNum", new GetV6VerifyCodeByPhoneNumCmd());
		 sdkCmds_.put("rebindPhoneNum", new RebindPhoneNumCmd());
		 
		 sdkCmds_.put("jumpAppMarket", new jumpAppMarketCmd());
				 
	       
	    }
	 
	 
	/**
	 * Returns the parsed object or an empty map, and any parse exception also yields the empty
	 * map, so malformed JSON and an empty object look the same to callSDKFunction. Gson puts JSON
	 * numbers into this map as Double, so handlers that need integers parse the Double's text,
	 * e.g. 1 arrives as 1.0.
	 */
	private static Map<String, Object> jsonToHashMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Map<String, Object> parsed = gson.fromJson(json, new TypeToken<Map<String, Object>>(){}.getType());
			// empty input parses to null; keep the empty map then
			if (parsed != null) {
				map = parsed;
			}
		} catch (Exception e) {
			return map;
		}
		return map;
	}
	
	 /**
	  * Example: {"cmd":"updateUrl","url":"u"} selects UpdateUrlCmd, which reads url from the same
	  * map. Exceptions thrown by the handler are not caught here and reach the caller.
	  */
	 public static void callSDKFunction(String dataStr){
		 Log.i(TAG, "callJavaFunction-dataStr:" + dataStr);
		 Map<String,Object> map = jsonToHashMap(dataStr);
		 // Covers null, unparsable and {} input alike.
		 if(map.isEmpty()){
			 Log.e(TAG, "callJavaFunction-dataStr:" + "NULL");
			 return;
		 }
		 
		 if(!map.containsKey("cmd")){
			 Log.e(TAG, "callJavaFunction-dataStr:" + "have not cmd key");
			 return;
		 }
		 
		 // The cmd value is used as the key as it is; only a JSON string can match, because a
		 // number parses to Double and finds nothing.
		 SDKCmd cmd = sdkCmds_.get(map.get("cmd"));
		 
		 if(cmd == null){
			 Log.Alert(TAG, "sdkCmds_:have not the cmd key:" + map.get("cmd"));
			 return;
		 }
		 
		 cmd.run(map);	 
	 }
	 
	 /**
	  * 功能：用于加密的时候java调用游戏SDK加密方法
	  * @param data 所需加密的文本
	  * @return 加密后的文本
	  */
	 public static String callNicaiEncode(String data){
		 return AlriTraUtil.desEncodeString(data);
	 }
	 
	 /**
	  * Each of these queries goes through the SNSDelegate singleton and returns its answer
	  * unchanged.
	  */
	 public static List<String> getLoginTypes() {
		 return SNSDelegate.getInstance().GetLoginTypes();
	 }

	 public static String getLastLoginType() {
		 return SNSDelegate.getInstance().GetLastLoginType();
	 }
	 
	 public static boolean hasLocalAccount() {
		 return SNSDelegate.getInstance().HasLocalAccount();
	 }

	 public static String getTypeName(String sdktype) {
		 // The returned instance is dropped; the lookup below is a static call.
		 SNSDelegate.getInstance();
		 return SNSDelegate.GetTypeName(sdktype);
	 }
	 
}
