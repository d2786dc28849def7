package com.alritra.gamesdk.gameutil;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.util.SDKLog;

/**
 * 游戏工具的回调: hands each request's result (NET_GAMEUTIL_RESULT, published by
 * GameUtilManager on the main thread) to the callback the request carried.
 */
public class GameUtilCallBack {
    private static GameUtilCallBack ins;

    public static GameUtilCallBack getIns() {
        if (ins == null) {
            ins = new GameUtilCallBack();
        }
        return ins;
    }

    /**
     * The handler is registered only when getIns is first called. Results published before that
     * reach no callback.
     */
    private GameUtilCallBack() {
        EventBus.subscribe("NET_GAMEUTIL_RESULT", new EventHandler<GameUtilModel.RESULT>() {
            @Override
            public void call(GameUtilModel.RESULT result) {
                // Every result is logged, even one that has no callback.
                SDKLog.d("gameutil result " + result.code + ": " + result.info);
                // Requests such as inviteFriend carry no callback and are skipped here.
                if (result.callback != null) {
                    result.callback.callback(result.code, result.info);
                }
            }
        });
    }
}
