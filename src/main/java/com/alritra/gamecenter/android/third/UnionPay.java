package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付
 * 
 *
 */
public class UnionPay {
	/**
	 * init must be called before thirdSDKPay, because the activity is handed to the payment
	 * control.
	 */
	private Activity _act = null;
	/**
	 * Kept from thirdSDKPay so onActivityResult can query or cancel the same order.
	 */
	private PayEventData.PayData _payData = null;
	
	private final static int REQUEST_CODE_LOGIN = 0;
	private final static int REQUEST_CODE_PAY = 1;
	private final static String KEY_LOGIN_RESULT = "LoginResult";
	private final static String KEY_SWITCH_ACCOUNT = "switchAccount";

	private static String KEY_OPENID = "";
	private static String KEY_NAME = "";
	private static String KEY_AUTHTOKEN = "";
	/**
	 * Both are static fields, so their values are shared across all instances.
	 */
	private static String mMode;
	private static String _paytype = "unionpay";
	private static String orderPlatformId = "";

	/**
	 * 初始化方法
	 */
	public void init(Activity activity) {
		_act = activity;
	}

	/**
	 * 充值接口 - 用订单中的tn调起银联支付控件
	 */
	public void thirdSDKPay(PayEventData.PayData payData) {
		
		_payData = payData;
		try {
			String tn = payData.orderInfo.chargeData.getString("tn");
			// Mode "00" is passed straight to UPPayAssistEx.startPay together with the order's tn.
			mMode = "00";
			// The tn comes from the order's chargeData; if it is missing, the payment control is
			// never started and the payment fails.
			UPPayAssistEx.startPay(_act, null, null, tn, mMode);
		} catch (JSONException e) {
			SDKLog.e(e.toString());
			PayManager.getIns().finish(1, e);
		}
	}
	
	/**
	 * 支付返回结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arrive in any request code; only the "pay_result" extra decides how the result
		// is handled.
		if (data == null) {
			return;
		}
		if (!data.hasExtra("pay_result")) {
			return;
		}
		String payResult = data.getExtras().getString("pay_result");
		// On success the order status is queried whether or not signature data is present, and
		// also when it is malformed; the signature fields are read but not checked.
		if (payResult != null && payResult.equalsIgnoreCase("success")) {
			// 银联支付成功
			// 判断是否有携带签名信息
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					new QueryOrder().queryOrderStatus(_payData);

				} catch (JSONException e) {
					SDKLog.e(e.toString());
					new QueryOrder().queryOrderStatus(_payData);
				}
			} else {
				// 无签名信息
				new QueryOrder().queryOrderStatus(_payData);
			}

		} else if (payResult.equalsIgnoreCase("fail")) {
			// 银联支付失败
			ActionRecord.cancelOrder(_payData.orderInfo.platformOrderId, _payData.orderInfo.chargeType, "支付失败！", 1);
		} else if (payResult.equalsIgnoreCase("cancel")) {
			// Both fail and cancel cancel the order with code 1 and differ only in the message
			// text.
			ActionRecord.cancelOrder(_payData.orderInfo.platformOrderId, _payData.orderInfo.chargeType, "用户取消了支付", 1);
		}

	}
}
