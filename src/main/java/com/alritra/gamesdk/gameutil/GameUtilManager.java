package com.alritra.gamesdk.gameutil;

/**
 * 游戏工具的网络端 (being written)
 */
public class GameUtilManager {
    private static GameUtilManager ins;

    public static GameUtilManager getIns() {
        if (ins == null) {
            ins = new GameUtilManager();
        }
        return ins;
    }

    public void refreshApi() {
    }
}
