package com.alritra.gamesdk.pay.model.response;

import com.alritra.gamesdk.pay.model.OrderInfo;

/** (placeholder, being written) */
public class OrderInfoResult4WX {
    public OrderInfo orderInfo;

    public OrderInfoResult4WX parse(String json) {
        return this;
    }

    public int getCode() {
        return 0;
    }

    public String getInfo() {
        return "";
    }
}
