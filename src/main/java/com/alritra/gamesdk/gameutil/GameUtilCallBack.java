package com.alritra.gamesdk.gameutil;

/**
 * (being written)
 */
public class GameUtilCallBack {
    private static GameUtilCallBack ins;

    public static GameUtilCallBack getIns() {
        if (ins == null) {
            ins = new GameUtilCallBack();
        }
        return ins;
    }
}
