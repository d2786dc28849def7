package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.pay.model.OrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付事件数据
 */
public class PayEventData {
    public enum ProductType {
        PAY, CONSUME_DIAMOND
    }

    /** 支付请求 */
    public static class PayReq {
        public String prodId;
        public String prodName;
        public String gameId;
        /**
         * The count stays text, just as the game passed it.
         */
        public String prodCount;
        /**
         * For diamond consumption this holds the product order id, not app info.
         */
        public String appInfo;
        public Map<String, Object> extra;
        /**
         * Defaults to PAY; SDKAPI always sets the type explicitly.
         */
        public ProductType productType = ProductType.PAY;
    }

    /** 支付方式 */
    public static class PayType {
        public String paytype;
        public String name;
    }

    /** 商品信息 */
    public static class ProductInfo {
        public String prodId;
        public String prodName;
        public String prodPrice;
    }

    /** 一次支付的全部数据 */
    public static class PayData {
        public PayReq payReq;
        public ProductInfo productInfo;
        public PayType payType;
        public HashMap<String, String> extraMap;
        public OrderInfo orderInfo;
        public Object orderReply;
    }

    /** 取消订单 */
    public static class ChargeCancel {
        public String orderId;
        public String payType;
        public String errInfo;
        public int reason;
    }
}
