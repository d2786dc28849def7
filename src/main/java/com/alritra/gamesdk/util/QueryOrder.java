package com.alritra.gamesdk.util;

import android.text.TextUtils;

import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

/**
 * 查单: after the pay channel reports payment, asks the server for the order's status and ends the
 * game's pay flow with it. The order's status is 0 paid, 2 waiting for payment, anything else
 * closed. An order still waiting is asked again, {@link #TIMES} times in all, {@link #INTERVAL} ms
 * apart, since the channel's notice may reach the server late; then the flow ends as processing.
 */
public class QueryOrder {
    /**
     * Three asks in all, counting the first, so a waiting order is asked at about 0 s, 1 s and 2 s
     * before the flow ends.
     */
    private static final int TIMES = 3;
    private static final long INTERVAL = 1000;
    private static final int STATUS_PAID = 0;
    private static final int STATUS_WAITING = 2;

    /**
     * Never reset, so one instance follows one order; a second queryOrderStatus call on it would
     * share the count.
     */
    private int asked = 0;

    public void queryOrderStatus(final PayEventData.PayData data) {
        String payType = data.orderInfo.chargeType;
        if (TextUtils.isEmpty(payType)) {
            payType = data.payType.paytype;
        }
        // Counted before the request, so the answer to the third ask sees asked == TIMES and ends
        // the flow.
        asked++;
        PayNetMsgCenter.getIns().queryOrder(data.orderInfo.platformOrderId, payType)
                .subscribe(new PayManager.Reply(2) {
                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject result = json.optJSONObject("result");
                        // A reply with a non-zero code counts as -1, which is never retried and
                        // ends the flow as closed (1).
                        int status = JSONUtil.code(json) != 0 ? -1 : result.optInt("status", -1);
                        if (status == STATUS_WAITING && asked < TIMES) {
                            // The next ask starts from the timer's callback, not from inside this
                            // reply.
                            Observable.timer(INTERVAL, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    queryOrderStatus(data);
                                }
                            });
                            return;
                        }
                        // Paid ends as 0, still waiting after the last ask as 2, anything else as
                        // 1.
                        PayManager.getIns().finish(status == STATUS_PAID ? 0 : status == STATUS_WAITING ? 2 : 1, json);
                    }
                });
    }
}
