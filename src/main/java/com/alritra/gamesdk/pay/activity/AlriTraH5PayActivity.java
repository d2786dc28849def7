/*
 * Hosts an Alipay web checkout in a WebView. pay() starts the activity with the checkout URL as an
 * extra, and init loads it. Each navigation the page attempts is loaded in place and matched
 * against a fixed host: the bare host address means cancel, and the host followed by a query
 * string carries the synchronous result. In either case the result goes to the callback held by
 * the AliPayWeb singleton, and the activity closes. The codes passed are -1 for cancel, 0 for
 * success and 1 for failed; pressing back also reports -1.
 */
package com.alritra.gamesdk.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alritra.gamecenter.android.third.AliPayWeb;
import com.alritra.gamesdk.activity.AlriTraBaseActivity;
import com.alritra.gamesdk.util.SDKLog;

public class AlriTraH5PayActivity extends AlriTraBaseActivity {

    private static final String ALIPAY_WEB_CALLBACK = "ALIPAY_WEB_CALLBACK";
    private static final String ALIPAY_WEB_URL = "ALIPAY_WEB_URL";

    /**
     * The URL is stored under ALIPAY_WEB_URL, which is the key init reads back from the intent.
     */
    public static void pay(Context context, String url) {
        Intent intent = new Intent(context, AlriTraH5PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ALIPAY_WEB_URL, url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private WebView content = null;
    private String url = null;

    @Override
    protected void onTopDataSaved(Bundle outState) {
        super.onTopDataSaved(outState);
        // init reads the URL only from the intent extras, not from savedInstanceState.
        outState.putString(ALIPAY_WEB_URL, url);
    }

    @Override
    public int getContentLayoutId() {
        return getLayoutId("activity_alipay_h5");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void setupComponent() {
    }

    @Override
    protected void freeComponent() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().hasExtra(ALIPAY_WEB_URL)) {
            url = getIntent().getStringExtra(ALIPAY_WEB_URL);
        }

        // With a null or empty URL, the WebView is never looked up or configured and nothing
        // loads.
        if (!TextUtils.isEmpty(url)) {
            content = (WebView) findViewById("content");
            content.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    SDKLog.i("load url [" + url + "]");

                    // 如果跳转的地址是设置的为取消支付url，那么关闭window
                    if (url.equals("http://www.sdkhost.example/")) {
                        if (AliPayWeb.getIns().getCallBack() != null) {
                            AliPayWeb.getIns().getCallBack().callback(-1, "cancel");
                        }

                        AlriTraH5PayActivity.this.finish();
                    } else if (url.startsWith("http://www.sdkhost.example/?")) {
                        SDKLog.e("url:" + url);
                        // 同步回调，按 trade_status 回报支付结果
                        if (url.contains("trade_status=TRADE_SUCCESS") || url.contains("trade_status=TRADE_FINISH")) {
                            if (AliPayWeb.getIns().getCallBack() != null) {
                                AliPayWeb.getIns().getCallBack().callback(0, "success");
                            }
                        } else {
                            if (AliPayWeb.getIns().getCallBack() != null) {
                                AliPayWeb.getIns().getCallBack().callback(1, "failed");
                            }
                        }

                        AlriTraH5PayActivity.this.finish();
                    }
                    // Any other address has already been loaded above, and the activity stays
                    // open.
                    return true;
                }
            });
            content.setWebChromeClient(new WebChromeClient());

            WebSettings webSettings = content.getSettings();
            // This re-applies the current user agent, so the default string is kept.
            webSettings.setUserAgentString(webSettings.getUserAgentString());
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            // Caching is off, so each load fetches the page again. JavaScript and DOM storage are
            // enabled for the checkout page's scripts.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);
            content.loadUrl(url);
        }
    }


    @Override
    public void onBackPressed() {
        // The callback is null-checked here and at every other report, since AliPayWeb may hold no
        // callback.
        finish();
        if (AliPayWeb.getIns().getCallBack() != null) {
            AliPayWeb.getIns().getCallBack().callback(-1, "cancel");
        }
    }
}
