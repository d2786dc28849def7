/*
 * Turns game payment requests into SDKAPI pay or consumeDiamond calls and reports each outcome to
 * the JavaScript side as a JSON string through SDKResponseCallback.onCallJSFunction. Each public
 * entry picks a set of SDKResponseType commands (six, or three for the danji flow) and hands them
 * to a callback factory, whose callback maps the SDK's integer result code to one of those
 * commands. In the two general callbacks, every handled code except cancel has its message parsed
 * as JSON, and fields of its "result" object are copied into a JsonWrapper beside the command.
 * Cancel, and any JSONException while parsing, send the command alone. The class keeps no mutable
 * state, and one eagerly created instance serves all callers.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack.Pay;
import com.alritra.gamesdk.util.Http;
import com.alritra.libs.sdk.SDKResponseCallback.SDKResponseType;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDelegate {
	private static final String TAG = SNSDelegate.class.getSimpleName();

	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static PayDelegate instance_ = new PayDelegate();

	private PayDelegate() {
	}

	public static PayDelegate getInstance() {
		return instance_;
	}

	/**
	 * Sends JS a message that holds only the command, with no payment fields. If setCmd throws,
	 * the trace is printed and the string is still sent, because the send sits outside the try.
	 */
	private void processPayCancel(SDKResponseType cmd) {
		JsonWrapper retJson = new JsonWrapper();
		try {
			retJson.setCmd(cmd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(retJson.getJsonStr());
	}

	/**
	 * Builds an SDK Pay callback that maps the result code to one of the six given commands and
	 * parses the message with parseMessageWithConsumemo; only code -1 skips parsing. For example,
	 * code 2 with a JSON message sends onResultUnknown plus the parsed order fields.
	 */
	private Pay generatePayCallbackWithConsumemo(final SDKResponseType onSuccess,
			final SDKResponseType onFailed, final SDKResponseType onCancel,
			final SDKResponseType onResultUnknown,
			final SDKResponseType onTimeout,
			final SDKResponseType onConsumeUseridError) {
		return new Pay() {

			@Override
			public void callback(int code, String msg) {
				switch (code) {
					case 0: { // success
						parseMessageWithConsumemo(msg, onSuccess);
						break;
					}

					case 1: { // failed
						parseMessageWithConsumemo(msg, onFailed);
						break;
					}

					case -1: { // cancelled
						processPayCancel(onCancel);
						break;
					}

					case 2: { // still processing
						parseMessageWithConsumemo(msg, onResultUnknown);
						break;
					}

					case -2: { // timeout
						parseMessageWithConsumemo(msg, onTimeout);
						break;
					}

					case 3: { // user id error
						parseMessageWithConsumemo(msg,
								onConsumeUseridError);
						break;
					}

					// Codes outside 0, 1, -1, 2, -2 and 3 send nothing to JS, so the caller gets
					// no reply for that payment.
					default:
						break;
				}

			}

		};
	}

	/**
	 * Uses the same code-to-command mapping as the consumemo variant, but parses with
	 * parseMessageWithoutConsumemo, which reads a flat result and integer fields. Only the two
	 * consumeDiamond entries use it.
	 */
	private Pay generatePayCallbackWithoutConsumemo(
			final SDKResponseType onSuccess, final SDKResponseType onFailed,
			final SDKResponseType onCancel,
			final SDKResponseType onResultUnknown,
			final SDKResponseType onTimeout,
			final SDKResponseType onConsumeUseridError) {

		return new Pay() {

			@Override
			public void callback(int code, String msg) {
				switch (code) {
					case 0: { // success
						parseMessageWithoutConsumemo(msg, onSuccess);
						break;
					}

					case 1: { // failed
						parseMessageWithoutConsumemo(msg, onFailed);
						break;
					}

					case -1: { // cancelled
						processPayCancel(onCancel);
						break;
					}

					case 2: { // still processing
						parseMessageWithoutConsumemo(msg,
								onResultUnknown);
						break;

					}

					case -2: { // timeout
						parseMessageWithoutConsumemo(msg, onTimeout);
						break;
					}

					case 3: { // user id error
						parseMessageWithoutConsumemo(msg,
								onConsumeUseridError);
						break;
					}

					default:
						break;
				}

			}

		};
	}

	/**
	 * Handles only codes 0, 1 and -1 and does not parse the message. It puts the raw msg string
	 * under "prodId" beside the matching command. Here the send is inside the try, so if building
	 * the message throws, nothing reaches JS for that result.
	 */
	private Pay generateDanjiPayCallback(final SDKResponseType onSuccess,
			final SDKResponseType onFailed, final SDKResponseType onCancel) {

		return new Pay() {

			@Override
			public void callback(int code, String msg) {

				switch (code) {
					case 0: { // success
						JsonWrapper retJson = new JsonWrapper();
						try {
							retJson.setCmd(onSuccess);
							retJson.set("prodId", msg);
							SDKResponseCallback.onCallJSFunction(retJson
									.getJsonStr());
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					}

					case 1: { // failed
						JsonWrapper retJson = new JsonWrapper();
						try {
							retJson.setCmd(onFailed);
							retJson.set("prodId", msg);
							SDKResponseCallback.onCallJSFunction(retJson
									.getJsonStr());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					case -1: { // cancelled
						Log.d(TAG, "buy danji prod java onCancel and message is "
								+ msg);
						JsonWrapper retJson = new JsonWrapper();
						try {
							retJson.setCmd(onCancel);
							retJson.set("prodId", msg);
							SDKResponseCallback.onCallJSFunction(retJson
									.getJsonStr());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					default:
						break;
				}

			}

		};

	}

	/*
	 * 这是普通支付
	 *
	 * @param productId 商品ID
	 *
	 * @param productName 商品名字
	 *
	 * @param prodCount 商品数量
	 *
	 * @param extra 额外信息
	 */

	public void pay(String productId, String productName, String prodCount,
			String extra) {
		// Success arrives in JS as buy_success_ret with the parsed order fields. extra goes to the
		// SDK as the argument after the callback.
		SDKAPI.getIns().pay(productId, productName, prodCount,
				generatePayCallbackWithConsumemo(
						SDKResponseType.buy_success_ret,
						SDKResponseType.buy_failed_ret,
						SDKResponseType.buy_cancel_ret,
						SDKResponseType.pay_processing_ret,
						SDKResponseType.pay_process_timeout,
						SDKResponseType.consume_userid_error_ret), extra);
	}

	/*
	 * 支付钻石
	 *
	 * @param diamondId 商品ID
	 *
	 * @param diamondName 商品名字
	 *
	 * @param diamondCount 商品价格
	 *
	 * @param prodOrderId 订单ID
	 */

	public void payDiamond(String diamondId, String diamondName,
			String diamondCount, String prodOrderId) {
		// Uses the same SDKAPI.pay overload as pay(), with prodOrderId in the extra slot. Success
		// is reported as pay_diamond_success_ret, and failure as buy_failed_ret, unlike the
		// five-argument overload.
		SDKAPI.getIns().pay(diamondId, diamondName, diamondCount,
				generatePayCallbackWithConsumemo(
						SDKResponseType.pay_diamond_success_ret,
						SDKResponseType.buy_failed_ret,
						SDKResponseType.buy_cancel_ret,
						SDKResponseType.pay_processing_ret,
						SDKResponseType.pay_process_timeout,
						SDKResponseType.consume_userid_error_ret), prodOrderId);
	}

	/**
	 * Passes userId and prodOrderId to the SDKAPI.pay overload that takes them before the
	 * callback. PayDiamondCmd chooses this overload when the user id is not 0.
	 */
	public void payDiamond(String diamondId, String diamondName,
			String diamondCount, String userId, String prodOrderId) {
		SDKAPI.getIns().pay(diamondId, diamondName, diamondCount, userId,
				prodOrderId,
				generatePayCallbackWithConsumemo(
						SDKResponseType.pay_diamond_success_ret,
						SDKResponseType.pay_diamond_failed_ret,
						SDKResponseType.buy_cancel_ret,
						SDKResponseType.pay_processing_ret,
						SDKResponseType.pay_process_timeout,
						SDKResponseType.consume_userid_error_ret));
	}

	// 这是消耗钻石的专用接口
	public void consumeDiamond(String diamondId, String diamondName,
			String diamondCount, String prodOrderId) {
		// Unlike the pay entries, replies go through parseMessageWithoutConsumemo, so JS receives
		// leftCoin, userId, prodCount, prodPrice, appId and consumeCoin as numbers rather than
		// strings.
		SDKAPI.getIns().consumeDiamond(
				diamondId,
				diamondName,
				diamondCount,
				generatePayCallbackWithoutConsumemo(
						SDKResponseType.consume_diamond_success_ret,
						SDKResponseType.consume_diamond_failed_ret,
						SDKResponseType.buy_cancel_ret,
						SDKResponseType.pay_processing_ret,
						SDKResponseType.pay_process_timeout,
						SDKResponseType.consume_userid_error_ret), prodOrderId);
	}

	public void consumeDiamond(String diamondId, String diamondName,
			String diamondCount, String userId, String prodOrderId) {

		// Here userId and prodOrderId come before the callback, while the four-argument form
		// passes prodOrderId after it.
		SDKAPI.getIns().consumeDiamond(
				diamondId,
				diamondName,
				diamondCount,
				userId,
				prodOrderId,
				generatePayCallbackWithoutConsumemo(
						SDKResponseType.consume_diamond_success_ret,
						SDKResponseType.consume_diamond_failed_ret,
						SDKResponseType.buy_cancel_ret,
						SDKResponseType.pay_processing_ret,
						SDKResponseType.pay_process_timeout,
						SDKResponseType.consume_userid_error_ret));
	}

	/**
	 * 充值金币专用接口
	 *
	 * @param coinId    购买金币ID
	 * @param coinName  金币名字
	 * @param coinCount 金币数量
	 * @param extra     额外参数
	 */
	public void buyCoinDirect(String coinId, String coinName,
			String coinCount, String extra) {
		// Shares the consumemo callback with pay(); only the success and failure commands differ,
		// so JS can tell coin results apart by the command.
		SDKAPI.getIns().pay(coinId, coinName, coinCount,
				generatePayCallbackWithConsumemo(
						SDKResponseType.buy_coin_direct_success_ret,
						SDKResponseType.buy_coin_direct_failed_ret,
						SDKResponseType.buy_cancel_ret,
						SDKResponseType.pay_processing_ret,
						SDKResponseType.pay_process_timeout,
						SDKResponseType.consume_userid_error_ret),
						extra);
	}

	public void buyCoinDirect(String coinId, String coinName,
			String coinCount, String userId, String extra) {
		// Same commands as the four-argument form, but uses the SDKAPI.pay overload that takes
		// userId and extra before the callback.
		SDKAPI.getIns().pay(coinId, coinName, coinCount, userId, extra,
				generatePayCallbackWithConsumemo(
						SDKResponseType.buy_coin_direct_success_ret,
						SDKResponseType.buy_coin_direct_failed_ret,
						SDKResponseType.buy_cancel_ret,
						SDKResponseType.pay_processing_ret,
						SDKResponseType.pay_process_timeout,
						SDKResponseType.consume_userid_error_ret));
	}

	public void buyDanJiProds(String productId, String productName,
			String prodCount, String extra) {
		// This is the only entry that uses the danji callback. SDK codes 2, -2 and 3 therefore
		// produce no JS message, and the payload holds just the command and the raw message as
		// prodId.
		SDKAPI.getIns().pay(productId, productName, prodCount,
				generateDanjiPayCallback(
						SDKResponseType.buy_danji_product_success_ret,
						SDKResponseType.buy_danji_product_failed_ret,
						SDKResponseType.buy_danji_product_cancel_ret), extra);
	}

	/**
	 * Any JSONException, including a missing "result" object, is printed and JS gets the cmd
	 * alone for that payment.
	 */
	private final void parseMessageWithConsumemo(String message,
			SDKResponseType cmd) {
		Log.d(TAG, "parseNewMessage message = " + message + "  paramCmd = "
				+ cmd);
		try {
			JsonWrapper jsonWrapper = new JsonWrapper();
			jsonWrapper.setCmd(cmd);
			JSONObject result = Http.parseJson(message).getJSONObject(
					"result");
			JSONObject consumemo = null;

			// Each value has a default, so JS always receives all four keys. For example, a result
			// with no status key is sent with status -1.
			int status = -1;
			String info = "";
			String content = "";
			String tips = "";
			if (result.has("status")) {
				status = result.getInt("status");

			}
			if (result.has("info")) {
				info = result.getString("info");

			}
			if (result.has("content")) {
				content = result.getString("content");

			}
			if (result.has("tips")) {
				tips = result.getString("tips");

			}
			jsonWrapper.set("status", status);
			jsonWrapper.set("info", info);
			jsonWrapper.set("content", content);
			jsonWrapper.set("tips", tips);
			// order details may be nested under "consumemo" or sit directly in the result
			consumemo = result;
			if (result.has("consumemo")) {
				consumemo = result.getJSONObject("consumemo");
			}
			String orderId = "";
			String leftCoin = "";
			// Unlike its neighbours, appInfo starts as null, so a reply without appInfo passes
			// null to JsonWrapper.set.
			String appInfo = null;
			String time = "";
			String userId = "";
			String prodCount = "";
			String clientId = "";
			String prodPrice = "";
			String prodId = "";
			String appId = "";
			String consumeCoin = "";
			// When the reply names no payType, JS is sent "alipay".
			String payType = "alipay";
			String prodName = "";

			if (consumemo.has("orderId")) {
				orderId = consumemo.getString("orderId");
			}

			if (consumemo.has("leftCoin")) {
				leftCoin = consumemo.getString("leftCoin");
			}

			if (consumemo.has("appInfo")) {
				appInfo = consumemo.getString("appInfo");
			}

			if (consumemo.has("time")) {
				time = consumemo.getString("time");
			}

			if (consumemo.has("userId")) {
				userId = consumemo.getString("userId");
			}

			if (consumemo.has("prodCount")) {
				prodCount = consumemo.getString("prodCount");

			}

			if (consumemo.has("clientId")) {
				clientId = consumemo.getString("clientId");

			}

			if (consumemo.has("prodPrice")) {
				prodPrice = consumemo.getString("prodPrice");

			}

			if (consumemo.has("prodId")) {
				prodId = consumemo.getString("prodId");

			}

			if (consumemo.has("appId")) {
				appId = consumemo.getString("appId");

			}

			if (consumemo.has("consumeCoin")) {
				consumeCoin = consumemo.getString("consumeCoin");
			}

			if (consumemo.has("payType")) {
				payType = consumemo.getString("payType");

			}

			if (consumemo.has("prodName")) {
				prodName = consumemo.getString("prodName");

			}

			jsonWrapper.set("orderId", orderId);
			jsonWrapper.set("leftCoin", leftCoin);
			jsonWrapper.set("appInfo", appInfo);
			jsonWrapper.set("time", time);
			jsonWrapper.set("userId", userId);
			jsonWrapper.set("prodCount", prodCount);
			jsonWrapper.set("clientId", clientId);
			jsonWrapper.set("prodPrice", prodPrice);
			jsonWrapper.set("prodId", prodId);
			jsonWrapper.set("appId", appId);
			jsonWrapper.set("consumeCoin", consumeCoin);
			jsonWrapper.set("payType", payType);
			jsonWrapper.set("prodName", prodName);

			// This runs only after every field has been read. An exception in any earlier step
			// skips it, and the catch sends the command alone instead.
			SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
		} catch (JSONException e) {
			e.printStackTrace();
			processPayCancel(cmd);
		}
	}

	/**
	 * Reads a flat "result" object; numeric fields use getInt, so a non-numeric value throws and
	 * JS gets the cmd alone.
	 */
	private final void parseMessageWithoutConsumemo(String message,
			SDKResponseType cmd) {
		Log.d(TAG, "parseOldMessage message = " + message + "  paramCmd = "
				+ cmd);
		try {
			// Unlike the consumemo parser, this does not read status, info, content, tips or
			// prodName, and does not look for a nested consumemo object.
			JSONObject result = Http.parseJson(message).getJSONObject(
					"result");
			String orderId = "";
			// Integer fields default to 0 and are sent to JS as numbers; string fields default to
			// an empty string, except payType.
			int leftCoin = 0;
			String appInfo = "";
			String time = "";
			int userId = 0;
			int prodCount = 0;
			String clientId = "";
			int prodPrice = 0;
			String prodId = "";
			int appId = 0;
			int consumeCoin = 0;
			String payType = "alipay";
			if (result.has("orderId")) {
				orderId = result.getString("orderId");
			}

			if (result.has("leftCoin")) {
				leftCoin = result.getInt("leftCoin");
			}

			if (result.has("appInfo")) {
				appInfo = result.getString("appInfo");
			}

			if (result.has("time")) {
				time = result.getString("time");
			}

			if (result.has("userId")) {
				userId = result.getInt("userId");
			}

			if (result.has("prodCount")) {
				prodCount = result.getInt("prodCount");

			}

			if (result.has("clientId")) {
				clientId = result.getString("clientId");

			}

			if (result.has("prodPrice")) {
				prodPrice = result.getInt("prodPrice");

			}

			if (result.has("prodId")) {
				prodId = result.getString("prodId");

			}
			if (result.has("appId")) {
				appId = result.getInt("appId");

			}
			if (result.has("consumeCoin")) {
				consumeCoin = result.getInt("consumeCoin");
			}
			if (result.has("payType")) {
				payType = result.getString("payType");
			}

			// The wrapper is built only after all the reads succeed, so a failed read never
			// produces a partly filled message. In that case the catch sends only the command.
			JsonWrapper jsonWrapper = new JsonWrapper();
			jsonWrapper.setCmd(cmd);

			jsonWrapper.set("orderId", orderId);
			jsonWrapper.set("leftCoin", leftCoin);
			jsonWrapper.set("appInfo", appInfo);
			jsonWrapper.set("time", time);
			jsonWrapper.set("userId", userId);
			jsonWrapper.set("prodCount", prodCount);
			jsonWrapper.set("clientId", clientId);
			jsonWrapper.set("prodPrice", prodPrice);
			jsonWrapper.set("prodId", prodId);
			jsonWrapper.set("appId", appId);
			jsonWrapper.set("consumeCoin", consumeCoin);
			jsonWrapper.set("payType", payType);

			SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());

		} catch (JSONException e) {
			e.printStackTrace();
			processPayCancel(cmd);
		}
	}

}
