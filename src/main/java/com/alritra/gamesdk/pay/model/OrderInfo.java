package com.alritra.gamesdk.pay.model;

import org.json.JSONObject;

/**
 * 订单信息, as the server's order reply gives it.
 */
public class OrderInfo {
    public String platformOrderId;
    public String prodOrderId;
    public String diamondId;
    public String buttonName;
    public String diamondPrice;
    public String chargeType;
    public String chargeTotal;
    /**
     * OrderInfoResult4WX sets this to an empty object rather than leaving it null.
     */
    public JSONObject chargeData;
}
