package com.alritra.gamesdk.event.data;

/**
 * 微信分享数据
 */
public class WeixinShareData {
    public static class UrlData {
        public String title;
        public String des;
        public String url;
        /**
         * An Android resource id; 0 when unset.
         */
        public int picRes;
        public String picResPath;
        public int type;
    }

    public static class PicData {
        public String path;
        public int type;
    }

    /**
     * Unset int fields such as miniProgramType stay 0.
     */
    public static class MiniData {
        public String url;
        public String appId;
        public String miniPath;
        public String title;
        public String des;
        public String picResPath;
        public int miniProgramType;
    }
}
