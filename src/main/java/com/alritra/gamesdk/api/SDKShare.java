/*
 * Turns share requests into payload objects and publishes each on the event bus under a topic for
 * its target and content kind. Sharing itself is left to whatever subscribes to those topics.
 * Every method returns true whether or not anything handles the event. The instance comes from a
 * lazily loaded holder class.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.DingdingShareData;
import com.alritra.gamesdk.event.data.WeixinShareData;
import com.alritra.gamesdk.util.SDKLog;

public class SDKShare {

    public static SDKShare getIns() {
        return SDKShare.CREATOR.ins;
    }

    /**
     * The JVM initialises this holder, and so builds the instance, once, on the first getIns call,
     * even when several threads call it.
     */
    private final static class CREATOR {
        private final static SDKShare ins = new SDKShare();
    }

    /*
     *  分享网页到facebook
     */
    public boolean SendFacebookUrl(String strUrl) {
        SDKLog.i("strUrl:" + strUrl);
        // Facebook URL shares reuse WeixinShareData.UrlData as their payload, so subscribers to
        // this topic must cast to that class.
        WeixinShareData.UrlData urldata = new WeixinShareData.UrlData();
        urldata.url = strUrl;
        EventBus.publish("FACEBOOK_SHARE_URL", urldata);
        return true;
    }

    /*
    *   分享图片到facebook
    */
    public boolean SendFacebookPic(String strPic) {
        SDKLog.i("strPic:" + strPic);
        // The picture string goes into path unchecked; it is not tested for existence or format
        // before publishing.
        WeixinShareData.PicData picData = new WeixinShareData.PicData();
        picData.path = strPic;
        EventBus.publish("FACEBOOK_SHARE_PIC", picData);
        return true;
    }

    /**
     * 分享链接到钉钉
     */
    public boolean SendDingdingUrl(String title, String des, String url, String picPath, String picLocalPath, int picRes) {
        // All six arguments are copied in unchecked; which of picPath, picLocalPath or picRes gets
        // used is up to the subscriber.
        DingdingShareData.UrlData urldata = new DingdingShareData.UrlData();
        urldata.title = title;
        urldata.des = des;
        urldata.url = url;
        urldata.picPath = picPath;
        urldata.picLocalPath = picLocalPath;
        urldata.picRes = picRes;
        EventBus.publish("DINGDING_SHARE_URL", urldata);
        return true;
    }

    /**
     * 分享图片到钉钉
     */
    public boolean SendDingdingPic(String picPath, String picLocalPath, int picRes) {
        DingdingShareData.PicData picData = new DingdingShareData.PicData();
        picData.picPath = picPath;
        picData.picLocalPath = picLocalPath;
        picData.picRes = picRes;
        EventBus.publish("DINGDING_SHARE_PIC", picData);
        return true;
    }

    /**
     * 分享文字到钉钉
     */
    public boolean SendDingdingText(String content) {
        DingdingShareData.TextData textData = new DingdingShareData.TextData();
        textData.content = content;
        EventBus.publish("DINGDING_SHARE_TEXT", textData);
        return true;
    }

}
