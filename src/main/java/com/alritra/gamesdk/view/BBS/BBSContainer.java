/*
 * Lays out the forum panel as a horizontal row: a fixed-width left menu holding a back image and a
 * BBSTabsView, and a rounded frame on the right holding a TYWebView that the tabs fill with their
 * pages. Sizes come from static fields that screenAdapter overwrites at the start of construction.
 * The tabs view gets initTabsView(this) before select(0), because select reads this container's
 * webview.
 */
package com.alritra.gamesdk.view.BBS;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

public class BBSContainer extends LinearLayout{
    final String TAG = "BBS";
    public Activity context;
    public TYWebView webview;
    EditText pwdInput;
    EditText emailInput;
    EditText pwdInput2;
    private ResourceFactory resFactory;
    int padding;
    int bgcolor;
    LinearLayout contentLayout;
    FrameLayout topLayout;	
    Button okButton;
    public static final int BBS_CONTAINER_BG_COLOR = 0xFF07274A;
    /**
     * Static and changeable: screenAdapter resets this together with the width fields below, and
     * the values then hold for every later container.
     */
    public static int BBS_CONTAINER_MARGIN = 7;
    public static int TABS_MENU_WIDTH = 190;    
    private static float BBS_BACK_BT_WIDTH = 90;
    private static float BBS_BACK_BT_HEIGHT = 40;
    /**
     * Converts TABS_MENU_WIDTH from dp, which is 110 dp once screenAdapter has run.
     */
    public  int getTabsMenuWidth(){
    	return ViewUtils.dipToPx(context, TABS_MENU_WIDTH);
    }
    public BBSContainer(Context context) {
        super(context);
        // Called before this.context is set; it reads its display from the activity held by
        // SDKWrapper, not from this view.
        screenAdapter();
        // The context must be an Activity, or this cast throws ClassCastException.
        this.context = (Activity) context;
        resFactory = ResourceFactory.getInstance(this.context);
        int margin = ViewUtils.dipToPx(this.context, BBS_CONTAINER_MARGIN);

        // BBS面板背景
        setBackgroundColor(BBS_CONTAINER_BG_COLOR);

        // webview窗口(带margin)
        setOrientation(LinearLayout.HORIZONTAL);

        // 左边的menu折叠菜单
        int menuLayoutWidth = getTabsMenuWidth();
        Log.d(TAG, "menuLayoutWidth=" + menuLayoutWidth);
        LinearLayout menuLayout = new LinearLayout(this.context);
        LayoutParams menuParams = new LayoutParams(menuLayoutWidth,LayoutParams.MATCH_PARENT);
        // There is no right padding, so the menu runs right up against the web frame.
        menuLayout.setPadding(margin, margin, 0, margin);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        addView(menuLayout, menuParams);

        // webview父布局，方便制作圆角
        FrameLayout webviewParent = new FrameLayout(this.context);
        addView(webviewParent, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // The rounded background is set on the frame, and the webview is inset by its margins
        // below so the corners stay visible.
        resFactory.setRoundView(webviewParent, 6, 0xFFFBEFD3);

        webview = new TYWebView(this.context);
        final FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        
        // margin / 2 is integer division, so an odd pixel margin such as 15 gives 7 above and
        // below.
        webParams.setMargins(margin, margin / 2, margin, margin / 2);
        
        webviewParent.addView(webview, webParams);
        
        	//头部标签栏
            
            ImageView backImage = new ImageView(this.context);
            backImage.setScaleType(ImageView.ScaleType.MATRIX);
            
            resFactory.setViewBackground(backImage, "bbs_back.png");
            
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtils.dipToPx(context, BBS_BACK_BT_WIDTH),ViewUtils.dipToPx(context, BBS_BACK_BT_HEIGHT));
            
            layoutParams.setMargins(ViewUtils.dipToPx(context, 4), margin, 0, 0);
            layoutParams.gravity = Gravity.LEFT;
            menuLayout.addView(backImage,layoutParams);
            
            // Detaches the whole container from its parent, clears the shared response view, and
            // then publishes VIEW_SHOW_SERVICE_BACK with no payload for listeners on the event
            // bus.
            backImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) getParent()).removeView(BBSContainer.this);
                    ServiceReponseView.clearReponseView(getContext());
                    EventBus.publish("VIEW_SHOW_SERVICE_BACK", null);
                }
            });
            

        // menu折叠按钮菜单
        //panels into menu layout
        BBSTabsView tabsView = new BBSTabsView(this.context);
        tabsView.initTabsView(this);
        // The top padding is four margins, which leaves room under the back image.
        tabsView.setPadding(margin, margin * 4, 0, 0);
        menuLayout.addView(tabsView, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        // 默认选中的是第一个tab
        tabsView.select(0);
    }

    /**
     * Only calls super, so the menu, the webview and the tabs are not built on this path and
     * webview stays null.
     */
    public BBSContainer(Context context, AttributeSet set) {
        super(context, set);
    }
    /**
     * Sets the menu to 110 dp, the margin to 7 dp, and the back image to 60 by 30 dp whatever the
     * display size is.
     */
    private void screenAdapter() {
			Display display = SDKWrapper.getInstance().getAct().getWindowManager()
					.getDefaultDisplay();
			display.getWidth();
			TABS_MENU_WIDTH = 110;
            BBS_CONTAINER_MARGIN = 7;
            BBS_BACK_BT_WIDTH = 60;
            BBS_BACK_BT_HEIGHT = 30;
		}
}
