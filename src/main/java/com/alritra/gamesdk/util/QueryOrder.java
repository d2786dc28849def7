package com.alritra.gamesdk.util;

import com.alritra.gamesdk.event.data.PayEventData;

/** (placeholder, being written) */
public class QueryOrder {
    public void queryOrderStatus(PayEventData.PayData data) {
    }
}
