package com.alritra.gamesdk.event.data;

import android.content.Intent;

/**
 * 游戏界面事件数据
 */
public class GameEventData {
    /**
     * The three values from onActivityResult, shared as one object by every life-cycle plug-in.
     */
    public static class ActivityResult {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
