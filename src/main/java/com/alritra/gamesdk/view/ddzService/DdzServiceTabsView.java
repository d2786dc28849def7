/*
 * Builds the row of image tabs for the service screen and swaps what the container's webview area
 * shows when a tab is picked. After construction, initTabsView must receive the
 * DdzServiceContainer; it creates one BBSTab per tabUrls entry (three) and wires each one to the
 * shared click listener. A click reads the tab's index from its tag and calls select. select
 * clears the container area, then uses the index and substrings of the SDK client ID to add one of
 * these: a WebView page, the card question view, or the response view holding a fresh question
 * list.
 */
package com.alritra.gamesdk.view.ddzService;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.view.BBS.ServiceReponseView;
import com.alritra.gamesdk.view.BBS.ServiceTabs;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;
import com.alritra.jscall.SDKWebChromeClient;

public class DdzServiceTabsView extends LinearLayout implements ServiceTabs {

    /**************
     * 常量
     **************/
    final String menuBg = "bbs_tab_bg.png";
    final String menuBgSelect = "bbs_tab_bg_on.png";
    final String HORIZONTAL_LINE = "bbs_line.png";
    /**
     * 界面比例
     **/
    public static String web_url = "http://help.example/hall/new_help/new_help.html";
    /**
     * Scaled by the container's width and height rates and read once, when this class is
     * initialized; they only feed the log line in screenAdapter.
     */
    public static float BBS_TAB_WIDTH = 150 * DdzServiceContainer.WIDTH_RATE;
    public static float BBS_TAB_HEIGHT = 40 * DdzServiceContainer.HEIGHT_RATE;
    /**
     * Integer arithmetic, left to right: with a DEVICE_WIDTH of 1080 the button width is 1080/5 =
     * 216 and the height 216*12/43 = 2592/43 = 60 after truncation, a shape of roughly 43:12.
     */
    public static int TAB_BTN_WIDTH = DdzServiceContainer.DEVICE_WIDTH / 5;
    public static int TAB_BTN_HEIGHT = DdzServiceContainer.DEVICE_WIDTH / 5 * 12 / 43;
    /**
     * 界面变量
     **/
    private BBSTab[] tabs;
    /**
     * The tab last passed to select, so the next select can switch its image back; it is null
     * until the first selection.
     */
    private BBSTab curTab;
    private ResourceFactory resFactory;
    private Context cnt;
    private DdzServiceContainer bbsContainer;
    int tabBtnWidth;
    /**
     * Created once here and reused: select adds this same instance to the container each time it
     * is shown.
     */
    private DdzCardAskQuestionView cardAskQuestionView;
    private DdzQuestionListView questionView;
    public ServiceReponseView reponseView;
    /**************
     * 服务器相关URL
     **************/
    String ALRITRA_MOBILE_URL = "http://mobile.example/";
    private String gz = SDKWrapper.getInstance().getServer() + "t3card2/zjhgz.html";
    private String xt = SDKWrapper.getInstance().getServer() + "t3card2/zjhts.html";
    private String gz_pinshi = "http://help.example/douniu/helps/rools.html";
    private String xt_pinshi = "http://help.example/douniu/helps/introduce.html";


    /**
     * Its length sets the tab count (three) in initTabsView, and so the valid range 0..2 for
     * select.
     */
    String[] tabUrls = new String[]{
            "forum.php?mod=forumdisplay&game_flag=question",
            "forum.php?mod=forumdisplay&game_flag=saishi",
            "forum.php?mod=forumdisplay&game_flag=gonglue",
    };

    String sign;

    /**
     * screenAdapter reads the activity through SDKWrapper, so the SDK must already hold one. The
     * two child views are created up front, while the tabs wait for initTabsView.
     */
    public DdzServiceTabsView(Context context) {
        super(context);
        cnt = context;
        resFactory = ResourceFactory.getInstance(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0, 0, 0, 0);
        screenAdapter(context);
        tabBtnWidth = TAB_BTN_WIDTH;
        cardAskQuestionView = new DdzCardAskQuestionView(cnt, this);
        questionView = new DdzQuestionListView(context);
    }

    /**
     * Only reads the display width and logs it with the tab sizes; nothing here changes the
     * layout.
     */
    private void screenAdapter(Context context) {
        Activity act = SDKWrapper.getInstance().getAct();
        Display dis = act.getWindowManager().getDefaultDisplay();
        int width = dis.getWidth();
        dis.getHeight();
        System.out.println("widht = " + width);

        Log.d("tab height", ViewUtils.dipToPx(cnt, BBS_TAB_WIDTH) + " " + ViewUtils.dipToPx(cnt, BBS_TAB_HEIGHT) + " " + TAB_BTN_WIDTH + " " + TAB_BTN_HEIGHT);
    }

    /**
     * Must run before any select call, because it stores the container that select rebuilds and
     * fills the tabs array. Calling it again adds a second set of tabs to this row, since the
     * existing children are kept.
     */
    public void initTabsView(DdzServiceContainer container) {
        bbsContainer = container;
        Context context = getContext();
        int count = tabUrls.length;
        tabs = new BBSTab[count];

        for (int i = 0; i < count; i++) {
            BBSTab tab = new BBSTab(context);

            // initWithIndex sets the tag that the click listener reads and shows the unselected
            // image.
            tab.initWithIndex(i);
            tabs[i] = tab;
            this.addView(tab);
        }
    }

    public static void jumpView() {
    }

    /**
     * Valid for index 0..2 after initTabsView; a larger index throws
     * ArrayIndexOutOfBoundsException at tabs[index], after the previous tab has already been
     * unselected. The order is: restore the old tab's image, highlight the new one, clear the
     * container area, then add one content view. Client IDs containing "hall1." or "hall10." get
     * web pages on tabs 0 and 1 and the card question view on tab 2. Other clients get the web_url
     * help page, the card question view and the response view.
     */
    public void select(int index) {
        if (curTab != null) {
            curTab.unselect();
        }
        String clientID = SDKWrapper.getInstance().getClientId();

        curTab = tabs[index];
        curTab.select();
        String url = tabUrls[index];
        String appId = String.valueOf(SDKWrapper.getInstance().getAppId());
        url = ALRITRA_MOBILE_URL + url + "&mobile=1&appId=" + appId;

        SDKLog.d("BBS  index:", String.valueOf(index));
        // Removes whatever the previous tab showed. setTabItemURL and the branches below only
        // append, so without this step the views would pile up.
        bbsContainer.webview.removeAllViews();
        if (index == 0) {
            // These are substring tests. An ID containing "hall10." does not contain "hall1."
            // because of the "0", so the two branches never both match.
            if (clientID.contains("hall1.")) {
                setTabItemURL(gz);
            } else if (clientID.contains("hall10.")) {
                setTabItemURL(xt_pinshi);
            } else {
                // Same layout as setTabItemURL, but loading the static web_url.
                LinearLayout linearLayoutTmp = new LinearLayout(cnt);
                linearLayoutTmp.setOrientation(LinearLayout.VERTICAL);
                linearLayoutTmp.setPadding(ViewUtils.dipToPx(cnt, 30), ViewUtils.dipToPx(cnt, 15), ViewUtils.dipToPx(cnt, 30), ViewUtils.dipToPx(cnt, 15));
                linearLayoutTmp.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                LinearLayout linearLayoutTmpSub = new LinearLayout(cnt);
                linearLayoutTmpSub.setOrientation(LinearLayout.VERTICAL);
                linearLayoutTmpSub.setPadding(ViewUtils.dipToPx(cnt, 15), ViewUtils.dipToPx(cnt, 15), ViewUtils.dipToPx(cnt, 15), ViewUtils.dipToPx(cnt, 20));
                linearLayoutTmpSub.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                resFactory.setViewBackground(linearLayoutTmpSub, "ddz_edittext_bg.9.png");

                final WebView mWebView = new WebView(cnt);
                WebSettings webSettings = mWebView.getSettings();
                mWebView.setWebViewClient(new WebViewClient());
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                webSettings.setPluginState(WebSettings.PluginState.ON);
                webSettings.setLoadWithOverviewMode(true);
                mWebView.setWebChromeClient(new SDKWebChromeClient(SDKWrapper.getInstance().getAct()));
                Log.i("ccs web url", "ccs web url=" + web_url);
                mWebView.loadUrl(web_url);
                LinearLayout.LayoutParams paramsWebView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                paramsWebView.topMargin = ViewUtils.dipToPx(cnt, 5);
                paramsWebView.bottomMargin = ViewUtils.dipToPx(cnt, 5);
                linearLayoutTmpSub.addView(mWebView, paramsWebView);

                linearLayoutTmp.addView(linearLayoutTmpSub);

                bbsContainer.webview.addView(linearLayoutTmp);
            }

        } else if (index == 1) {
            if (clientID.contains("hall1.")) {
                setTabItemURL(xt);
            } else if (clientID.contains("hall10.")) {
                setTabItemURL(gz_pinshi);
            } else {
                // The same cardAskQuestionView instance is re-added on every visit, which depends on
                // removeAllViews above having detached it from its parent.
                bbsContainer.webview.addView(cardAskQuestionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else if (index == 2) {
            if (!(clientID.contains("hall1.") || clientID.contains("hall10."))) {
                // The view from getInstance has its padding set and its children cleared on every
                // visit, so nothing from an earlier visit stays inside if the same instance comes
                // back.
                reponseView = ServiceReponseView.getInstance(cnt);

                // IDs containing "hall25." get 20dp top and bottom padding, all others 5dp top and
                // 10dp bottom; the sides get 25dp either way.
                if (SDKWrapper.getInstance().getClientId().contains("hall25.")) {
                    reponseView.setPadding(ViewUtils.dipToPx(cnt, 25), ViewUtils.dipToPx(cnt, 20), ViewUtils.dipToPx(cnt, 25), ViewUtils.dipToPx(cnt, 20));
                } else {
                    reponseView.setPadding(ViewUtils.dipToPx(cnt, 25), ViewUtils.dipToPx(cnt, 5), ViewUtils.dipToPx(cnt, 25), ViewUtils.dipToPx(cnt, 10));
                }
                reponseView.removeAllViews();
                try {
                    Log.d("zhixing zhe li le ", " haha");
                    // ViewGroup.addView throws IllegalStateException if reponseView still has a
                    // parent. The catch only prints the trace, and the list below is still added
                    // to reponseView.
                    bbsContainer.webview.addView(reponseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new DdzQuestionListView is made on each visit; the removeAllViews above makes
                // it the only child.
                reponseView.addView(new DdzQuestionListView(cnt));//new area, the question list in it
            } else {
                bbsContainer.webview.addView(cardAskQuestionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

    }

    /**
     * Appends, without clearing, an outer layout with 30dp/15dp padding. It holds a framed inner
     * layout (ddz_edittext_bg.9.png, 15dp padding, 20dp at the bottom) whose WebView loads url.
     * Callers rely on select having emptied the container first. The WebView is transparent so the
     * frame shows through, and the plain WebViewClient keeps followed links inside it.
     */
    public void setTabItemURL(String url){

        LinearLayout linearLayoutTmp = new LinearLayout(cnt);
        linearLayoutTmp.setOrientation(LinearLayout.VERTICAL);
        linearLayoutTmp.setPadding(ViewUtils.dipToPx(cnt, 30), ViewUtils.dipToPx(cnt, 15), ViewUtils.dipToPx(cnt, 30), ViewUtils.dipToPx(cnt, 15));
        linearLayoutTmp.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout linearLayoutTmpSub = new LinearLayout(cnt);
        linearLayoutTmpSub.setOrientation(LinearLayout.VERTICAL);
        linearLayoutTmpSub.setPadding(ViewUtils.dipToPx(cnt, 15), ViewUtils.dipToPx(cnt, 15), ViewUtils.dipToPx(cnt, 15), ViewUtils.dipToPx(cnt, 20));
        linearLayoutTmpSub.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resFactory.setViewBackground(linearLayoutTmpSub, "ddz_edittext_bg.9.png");

        final WebView mWebView = new WebView(cnt);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        // Routes the page's alert, confirm and prompt calls to the native dialogs of
        // SDKWebChromeClient.
        mWebView.setWebChromeClient(new SDKWebChromeClient(SDKWrapper.getInstance().getAct()));
        Log.i("ccs web url", "ccs web url=" + url);
        mWebView.loadUrl(url);
        LinearLayout.LayoutParams paramsWebView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsWebView.topMargin = ViewUtils.dipToPx(cnt, 5);
        paramsWebView.bottomMargin = ViewUtils.dipToPx(cnt, 5);
        linearLayoutTmpSub.addView(mWebView, paramsWebView);

        linearLayoutTmp.addView(linearLayoutTmpSub);

        bbsContainer.webview.addView(linearLayoutTmp);

    }

    /**
     * One tab button: a fixed-width frame holding a TextView whose background image is the visible
     * tab; the text stays empty.
     */
    public class BBSTab extends LinearLayout {

        public TextView textView;
        public ImageView arrowView;
        public View selectImgView;
        public int index;

        public BBSTab(Context context) {
            super(context);
            // The row cell is TAB_BTN_WIDTH plus 11dp wide with 10dp left padding, so it leaves
            // about 1dp beside the tabBtnWidth frame.
            setPadding(ViewUtils.dipToPx(context, 10), 0, 0, 0);
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                    TAB_BTN_WIDTH + ViewUtils.dipToPx(context, 11), LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(tabParams);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.LEFT);
        }

        public void initWithIndex(int index) {
            this.index = index;
            Context context = getContext();
            FrameLayout fLayout = new FrameLayout(context);
            addView(fLayout, new LayoutParams(tabBtnWidth, LayoutParams.MATCH_PARENT));

            textView = new TextView(context);
            textView.setText("");
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(TAB_BTN_WIDTH, TAB_BTN_HEIGHT);
            fLayout.addView(textView, tparams);
            // The tag carries the index so the one shared clickListener can tell the tabs apart.
            this.setTag(index);
            this.setOnClickListener(clickListener);

            // Every tab starts on its unselected image; for example, index 0 shows ddz_icon_1.png.
            unselect();
        }

        /**
         * Image names are 1-based: index 2 uses ddz_icon_3_on.png here and ddz_icon_3.png in
         * unselect.
         */
        public void select() {
            resFactory.setViewBackground(textView, "ddz_icon_" + (index + 1) + "_on.png");
        }

        public void unselect() {
            resFactory.setViewBackground(textView, "ddz_icon_" + (index + 1) + ".png");
        }
    }

    /**
     * One listener shared by all tabs. As a field initializer it is set before the constructor
     * body runs, so it is non-null when initWithIndex attaches it later. The tag it reads is the
     * boxed int set in initWithIndex.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();

            select(index);
        }
    };
}
