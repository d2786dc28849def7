/*
 * Builds the vertical tab strip in the forum panel's left menu and swaps the right-hand page when
 * a tab is chosen. One BBSTab is made for each entry of tabUrls, with a divider image between
 * neighbours. Each tab uses the shared clickListener, which reads the index stored as the tab's
 * tag and calls select. select keeps one tab highlighted and fills the container's webview with
 * either the card feedback view or the shared response view holding a new question list.
 * initTabsView has to run before select, since select uses tabs and bbsContainer.
 */
package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

public class BBSTabsView extends LinearLayout implements ServiceTabs {
	String ALRITRA_MOBILE_URL = "http://mm.forum.example/";
	/**
	 * The length of this array sets the tab count, two tabs here, and the order of entries matches
	 * the tab indexes passed to select.
	 */
	String tabUrls[] = new String[] {  //主页tab切换页面
		 "forum.php?mod=forumdisplay&game_flag=saishi", //赛事信息
		 "forum.php?mod=forumdisplay&game_flag=gonglue" //游戏攻略
	};
	String[] tabTitles = new String[] {  //主页tab文字
		"提 问", "回 复"
	};
    /**
     * Null until the first select; after that it is the one tab in the selected state.
     */
    private BBSTab curTab;
    private BBSTab[] tabs;
    public static int TAB_BTN_WIDTH = 160;
    public ServiceReponseView reponseView;
    private ServiceView serviceView;
    private CardAskQuestionView cardAskQuestionView;
    private QuestionListView questionView;
    private static int BBS_TAB_WIDTH = 60;
    private static int BBS_TEXT_PADDING = 16;
    private static float BBS_TEXT_SIZE = 20;
    int tabBtnWidth;
    String sign;
    private Context cnt;
    private BBSContainer bbsContainer;
    final String menuBg = "bbs_tab_bg.png";
    final String menuBgSelect = "bbs_tab_bg_on.png";
    final String HORIZONTAL_LINE = "bbs_line.png";
    private ResourceFactory resFactory;
    
    
    
    public BBSTabsView(Context cnt) {
        super(cnt);
        this.cnt = cnt;
        resFactory = ResourceFactory.getInstance(cnt);

        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, ViewUtils.dipToPx(cnt, 15), 0, 0);
        // Runs before tabBtnWidth is computed, so the width uses the 79 dp value rather than the
        // initial 160.
        screenAdapter(cnt);
        tabBtnWidth = ViewUtils.dipToPx(cnt, TAB_BTN_WIDTH);
        // Built once with this view, and cardAskQuestionView is the instance that select reuses
        // for tab 0 on every switch.
        serviceView = new ServiceView(this.cnt,this);  //初始化客服view页面
        cardAskQuestionView = new CardAskQuestionView(this.cnt,this); //初始化卡片反馈view页面
        questionView = new QuestionListView(cnt);  //初始化问题列表view页面
        
    }
	/**
	 * Overwrites the static tab sizes with fixed smaller values: tab buttons 79 dp, text 10 dp,
	 * text padding 9 dp, tab height 40 dp.
	 */
	private void screenAdapter(Context ctx) {
		Display display = SDKWrapper.getInstance().getAct().getWindowManager()
				.getDefaultDisplay();
		int width = display.getWidth();
		display.getHeight();
		
		System.out.println("widht = " + width);

		TAB_BTN_WIDTH = 79;
        BBS_TEXT_SIZE = 10;
		BBS_TEXT_PADDING = 9;
        BBS_TAB_WIDTH = 40;
        
	}
	public void initTabsView(BBSContainer bbsContainer) {
        this.bbsContainer = bbsContainer;
        
        Context cnt = getContext();
        int tabCount = tabUrls.length;
        // Replaces any earlier tab array, but views added by an earlier call stay in this layout.
        tabs = new BBSTab[tabCount];//初始化tab的个数
        
        for (int i = 0; i < tabCount; i++) {
        	
            BBSTab tab = new BBSTab(cnt);
            tab.initWithIndex(i);
            tabs[i] = tab;
            // Dividers go only before tabs after the first, so two tabs give the order tab, line,
            // tab.
            if(i!=0) {
            	addView(addHorizontalLine());
            }
            
            addView(tab);
        }

    }
	private ImageView addHorizontalLine() {
		ImageView imageView = new ImageView(cnt);
		LayoutParams params = new LayoutParams(tabBtnWidth, LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(params);
		resFactory.setViewBackground(imageView, HORIZONTAL_LINE);
		imageView.setAlpha(1);
		return imageView;
	}
	/**
	 * index must be in range for tabs and tabUrls, and initTabsView must have set both tabs and
	 * bbsContainer first.
	 */
	public void select(int index) {
        if (curTab != null) {
            curTab.unselect();
        }
        curTab = tabs[index];
        curTab.select();
        
        String tabUrl = tabUrls[index];
        String appId = String.valueOf(SDKWrapper.getInstance().getAppId());
        String url = ALRITRA_MOBILE_URL + tabUrl + "&mobile=1&appId="+appId;
        
       SDKLog.d("BBS  index:", String.valueOf(index));
        // The webview's children and history are cleared so that only the page for the new tab is
        // left.
        bbsContainer.webview.removeAllViews();
        bbsContainer.webview.clearHistory();
        bbsContainer.webview.clearView();
        // Tab 0 shows the card feedback form; every other index shows the question list inside the
        // shared response view.
        if(index == 0) {
        	bbsContainer.webview.addView(cardAskQuestionView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); //加载服务view页面 「卡片反馈」页面
		}else{
				// The response view is a shared instance, emptied before reuse so that earlier
				// pages such as question detail are dropped.
				reponseView = ServiceReponseView.getInstance(cnt);
				reponseView.removeAllViews();
				// Android's addView throws if the shared view still has another parent; the catch
				// lets the question list still be added below.
				try{
				bbsContainer.webview.addView(reponseView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//加载客服回复view页面「问题列表」页面
				}catch(Exception e){
					e.printStackTrace();
				}
				// A new QuestionListView is made on each visit instead of reusing the questionView
				// field.
				reponseView.addView(new QuestionListView(cnt));
		}
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer that initWithIndex set, so a click on the second tab calls
            // select(1).
            int index = (Integer) v.getTag();
            select(index);
        }
    };

    /**
     * One tab row: a frame holding the highlight background and the icon text view, followed by an
     * arrow shown only while the tab is selected.
     */
    public class BBSTab extends LinearLayout {
        public TextView textView;
        public View selectImgView;
        public int index;
        public ImageView arrowView;

        public BBSTab(Context cnt) {
            super(cnt);
            int padding = ViewUtils.dipToPx(cnt, 4);
            setPadding(0, padding, 0, padding);
            // The row height comes from BBS_TAB_WIDTH, which is 40 dp after screenAdapter.
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    ViewUtils.dipToPx(cnt, BBS_TAB_WIDTH)));
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
            
        }

        public void initWithIndex(int index) {
            this.index = index;
            Context cnt = getContext();

            FrameLayout layout = new FrameLayout(cnt);
            addView(layout, new LayoutParams(tabBtnWidth, LayoutParams.MATCH_PARENT));
            
            arrowView = new ImageView(cnt);
            arrowView.setScaleType(ImageView.ScaleType.FIT_END);
            LayoutParams  params = new LayoutParams(ViewUtils.dipToPx(cnt, 17), ViewUtils.dipToPx(cnt, 22));
            
            addView(arrowView,params);

            resFactory.setViewBackground(arrowView, "bbs_arrow.png", 0);

            //修改页签背景
            selectImgView = new View(cnt);
            LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            
            layout.addView(selectImgView,lParams);
            
            textView = new TextView(cnt);
            // The text is empty because the tab's label is drawn by the icon image set as this
            // view's background in select and unselect.
            textView.setText(""); //设置tab显示文字
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFFFFFFFF);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BBS_TEXT_SIZE);
            textView.setShadowLayer(10.0f, 3, 3, Color.DKGRAY);//文字阴影效果
           
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD),Typeface.BOLD);//加粗
            int padding = ViewUtils.dipToPx(cnt, BBS_TEXT_PADDING);
            textView.setPadding(padding, 0, 0, 0);
            LayoutParams tvParams = new LayoutParams(ViewUtils.dipToPx(cnt, 80) , ViewUtils.dipToPx(cnt, 27));
            layout.addView(
                    textView,
                    tvParams);
            
            // 绑定index和onclick
            setTag(index);
            setOnClickListener(clickListener);
            // Every tab starts unselected; the first highlight comes from the container's call to
            // select(0).
            unselect();
        }
        /**
         * The icon name is built from index + 1, so tab 0 uses bbs_icon_1_on.png when selected and
         * bbs_icon_1.png when not.
         */
        public void select() {
            
            
            arrowView.setVisibility(VISIBLE);
            resFactory.setViewBackground(selectImgView, menuBgSelect);
            resFactory.setViewBackground(textView, "bbs_icon_"+(index+1)+"_on.png");
        }
        public void unselect() {
        	// INVISIBLE rather than GONE keeps the arrow's space, so the row does not shift when
        	// the selection changes.
        	arrowView.setVisibility(INVISIBLE);
            selectImgView.setBackgroundColor(0x00000000);
            resFactory.setViewBackground(textView, "bbs_icon_"+(index+1)+".png");
        }
    }
	public static void jumpView() {

	}

}
