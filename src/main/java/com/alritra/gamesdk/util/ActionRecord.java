package com.alritra.gamesdk.util;

/** (placeholder, being written) */
public class ActionRecord {
    public static void cancelOrder(String orderId, String chargeType, String errInfo, int reason) {
    }
}
