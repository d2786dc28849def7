package com.alritra.gamesdk.event.data;

/**
 * 钉钉分享数据
 */
public class DingdingShareData {
    /**
     * A picture can be given as a path, a local path or a resource id. An unset picRes stays 0.
     */
    public static class UrlData {
        public String title;
        public String des;
        public String url;
        public String picPath;
        public String picLocalPath;
        public int picRes;
    }

    /**
     * The same three picture fields as UrlData.
     */
    public static class PicData {
        public String picPath;
        public String picLocalPath;
        public int picRes;
    }

    public static class TextData {
        public String content;
    }
}
