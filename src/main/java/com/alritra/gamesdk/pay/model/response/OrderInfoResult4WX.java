package com.alritra.gamesdk.pay.model.response;

import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.JSONUtil;

import org.json.JSONObject;

/**
 * 下单结果: the server's order reply, {"result":{code, info, platformOrderId, prodOrderId, diamondId,
 * buttonName, diamondPrice, chargeType, chargeTotal, chargeData{...}}}, or {"error":{code, info}}.
 */
public class OrderInfoResult4WX {
    /**
     * -1 until parse runs; it stays -1 when the reply carries no code.
     */
    private int code = -1;
    private String info;
    /** The order, when the server made one. */
    public OrderInfo orderInfo;

    /** null when the text is not a JSON object. */
    public OrderInfoResult4WX parse(String json) {
        JSONObject root = JSONUtil.parseJson(json);
        if (root == null) {
            return null;
        }
        // A "result" key is used even when its value is not an object. An empty object then stands
        // in, giving code -1 and info 下单失败.
        JSONObject result = root.has("result") ? root.optJSONObject("result") : root.optJSONObject("error");
        if (result == null) {
            result = new JSONObject();
        }
        code = result.optInt("code", -1);
        info = result.optString("info", "下单失败");
        // orderInfo stays null unless the code is 0 and platformOrderId is present. A success
        // without an order id therefore has no order.
        if (code == 0 && result.has("platformOrderId")) {
            orderInfo = new OrderInfo();
            orderInfo.platformOrderId = result.optString("platformOrderId");
            orderInfo.prodOrderId = result.optString("prodOrderId");
            orderInfo.diamondId = result.optString("diamondId");
            orderInfo.buttonName = result.optString("buttonName");
            orderInfo.diamondPrice = result.optString("diamondPrice");
            orderInfo.chargeType = result.optString("chargeType");
            orderInfo.chargeTotal = result.optString("chargeTotal");
            orderInfo.chargeData = result.optJSONObject("chargeData");
            if (orderInfo.chargeData == null) {
                orderInfo.chargeData = new JSONObject();
            }
        }
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
