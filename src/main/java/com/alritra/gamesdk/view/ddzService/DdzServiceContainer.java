/*
 * Builds the customer-service screen in a vertical stack: a top bar with back, title and role
 * images, a framed area holding a TYWebViewTemp, and a tab row. The row's DdzServiceTabsView is
 * set up with this container and selects tab 0. All sizes come from public statics: screen pixels
 * read from SDKWrapper's activity when the class loads, and scale factors against a 1280x720
 * layout. screenAdapter recomputes those factors at the start of each construction, and other
 * views such as DdzQuestionListView read them. The one-argument constructor casts its context to
 * Activity, and back clicks go to AlriTraMainActivity.onClick.
 */
package com.alritra.gamesdk.view.ddzService;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.view.BBS.TYWebViewTemp;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

public class DdzServiceContainer extends LinearLayout {
	final String TAG = "DDZ Service";

	public static final int BBS_CONTAINER_BG_COLOR = 0xFF07274A;
	public Activity context;
	int padding;
	int bgcolor;
	LinearLayout contentLayout;
	FrameLayout topLayout;
	EditText pwdInput, pwdInput2, emailInput;
	Button okButton;
	/**
	 * Read once, when the class is first initialized, from the activity held by SDKWrapper, so
	 * that activity must already exist by then. screenAdapter does not read these values again.
	 */
	public static int DEVICE_HEIGHT = SDKWrapper.getInstance().getAct()
			.getWindowManager().getDefaultDisplay().getHeight();
	public static int DEVICE_WIDTH = SDKWrapper.getInstance().getAct()
			.getWindowManager().getDefaultDisplay().getWidth();

	public static int CONTAIN_HEIGHT = 0;

	/**
	 * Starting ratios against 1280x720; a 1920x1080 screen gives 1.5 for both. screenAdapter
	 * replaces them with density-adjusted values.
	 */
	public static float WIDTH_RATE = (float) DEVICE_WIDTH / (float) 1280;
	public static float HEIGHT_RATE = (float) DEVICE_HEIGHT / (float) 720;

	/**
	 * Uses integer division before scaling: 1080/5 = 216, times 0.6 gives 129.6, truncated to 129.
	 * TITLE_WIDTH then keeps a 107:38 aspect, so 129*107/38 = 363.
	 */
	private static int TITLE_HEIGHT = (int) (DEVICE_HEIGHT / 5 * 0.6);
	private static int TITLE_WIDTH = TITLE_HEIGHT * 107 / 38;

	/**
	 * Starting values only. screenAdapter recomputes them from the adjusted rates and also shrinks
	 * the back-button size by 0.9.
	 */
	public static float TABS_MENU_WIDTH = 220 * WIDTH_RATE;
	public static float TABS_MENU_HEIGHT = 60 * HEIGHT_RATE;
	public static float TOP_MENU_HEIGHT = 55 * HEIGHT_RATE;
	public static float BBS_CONTAINER_MARGIN = 45;
	private static float BBS_BACK_BT_WIDTH = 73 * WIDTH_RATE;
	private static float BBS_BACK_BT_HEIGHT = 37 * HEIGHT_RATE;
	private static float ROLE_WIDTH = 65 * WIDTH_RATE;
	private static float ROLE_HEIGHT = 50 * HEIGHT_RATE;
	private ResourceFactory resFactory;

	public DdzServiceContainer(Context context) {
		super(context);
		// Runs before the context field is set, which works because it reads the activity from
		// SDKWrapper instead.
		screenAdapter();
		// A context that is not an Activity throws ClassCastException here. The back handler goes
		// further and needs an AlriTraMainActivity.
		this.context = (Activity) context;
		resFactory = ResourceFactory.getInstance(this.context);
		ViewUtils.dipToPx(this.context,
				BBS_CONTAINER_MARGIN);

		resFactory.setViewBackground(this, "ddz_service_bg.jpg");
		this.setOrientation(VERTICAL);
		/**
		 * top menu
		 */
		LinearLayout  topMenuLayout = new LinearLayout(this.context);
		topMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams topMenuParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(
						this.context, TOP_MENU_HEIGHT));
		topMenuLayout.setLayoutParams(topMenuParams);
		// back
		ImageView backBt = new ImageView(this.context);
		resFactory.setStateListDrawable(backBt, "ddz_btn_back.png",
				"ddz_btn_back_s.png");
		LayoutParams lp = new LayoutParams(
				ViewUtils.dipToPx(this.context, BBS_BACK_BT_WIDTH),
				ViewUtils.dipToPx(this.context, BBS_BACK_BT_HEIGHT));
		lp.setMargins(ViewUtils.dipToPx(this.context, 15),
				ViewUtils.dipToPx(this.context, 5), 0,
				ViewUtils.dipToPx(this.context, 5));
		backBt.setLayoutParams(lp);
		backBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((AlriTraMainActivity) DdzServiceContainer.this.context)
						.onClick(v);
			}
		});
		topMenuLayout.addView(backBt);
		
		ImageView title = new ImageView(this.context);
		title.setScaleType(ImageView.ScaleType.MATRIX);
		resFactory.setViewBackground(title, "ddz_title_service.png");
		// For one client id the title gets a fixed 85x34 dp size; every other client id uses the
		// pixel size derived from screen height.
		if(SDKWrapper.getInstance().getClientId().contains("hall25.")){
			lp = new LayoutParams(
					ViewUtils.dipToPx(this.context, 85),
					ViewUtils.dipToPx(this.context, 34));
		}else{
			lp = new LayoutParams(
					TITLE_WIDTH, TITLE_HEIGHT);
		}
		// Half the screen width, minus the back button's left margin and width. That is the
		// distance from the title's starting x to the screen center. Subtracting half of
		// TITLE_WIDTH then centers the title. DEVICE_WIDTH/2 uses integer division.
		double center = DEVICE_WIDTH/2 - ViewUtils.dipToPx(this.context, 15) - ViewUtils.dipToPx(this.context, BBS_BACK_BT_WIDTH);
		lp.setMargins((int)(center - TITLE_WIDTH*0.5), ViewUtils.dipToPx(this.context, 5), 0, 0);
		title.setLayoutParams(lp);
		topMenuLayout.addView(title);

		
		ImageView role = new ImageView(this.context);
		role.setScaleType(ImageView.ScaleType.MATRIX);
		resFactory.setViewBackground(role, "ddz_role.png");
		lp = new LayoutParams(
				ViewUtils.dipToPx(this.context, ROLE_WIDTH),
				ViewUtils.dipToPx(this.context, ROLE_HEIGHT));
		lp.gravity = Gravity.BOTTOM;
		// Integer arithmetic: on a 1280-wide screen where 40dp converts to 80px, the left margin
		// is (640 - 80) / 4 = 140px.
		lp.setMargins(
				(DEVICE_WIDTH / 2 - ViewUtils.dipToPx(
				this.context, 40))
				/ 4,
				ViewUtils.dipToPx(this.context, 5), 0, 0);
		role.setLayoutParams(lp);
		topMenuLayout.addView(role);
		
		this.addView(topMenuLayout);
		
		
		/**
		 * menu tabs
		 */
		Log.d(TAG, "menuLayoutWidth=" + getTabsMenuWidth());
		LinearLayout tabsMenuLayout = new LinearLayout(this.context);
		LayoutParams menuLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(
						this.context, TABS_MENU_HEIGHT));
		tabsMenuLayout.setPadding(LEFT_MARGIN, 0, LEFT_MARGIN, 0);
		tabsMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		FrameLayout serviceRootLay = new FrameLayout(context);
		LayoutParams matchlp = new LayoutParams(
				LayoutParams.MATCH_PARENT, DEVICE_HEIGHT - ViewUtils.dipToPx(this.context, 100 * HEIGHT_RATE));
		matchlp.setMargins(LEFT_MARGIN, 0, LEFT_MARGIN, 0);
		// Added before the tab row, so in this vertical layout the web area sits above the tabs.
		this.addView(serviceRootLay,matchlp);
		resFactory.setViewBackground(serviceRootLay, "ddz_dialog_bg.9.png");
		webview = new TYWebViewTemp(this.context);
		FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		webParams.setMargins(0,0,0,0);
		serviceRootLay.addView(webview, webParams);
		
		addView(tabsMenuLayout, menuLayoutParams);
		DdzServiceTabsView serviceTabsMenu = new DdzServiceTabsView(
				this.context);
		serviceTabsMenu.initTabsView(this);
		serviceTabsMenu.setPadding(0, 0, 0, 0);
		tabsMenuLayout.addView(serviceTabsMenu, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		// Selection happens after the tabs view has been attached to its row and set up with this
		// container.
		serviceTabsMenu.select(0);//默认选中第一个标签
	}
	
	/**
	 * Recomputes the scale factors from display density. Below density 2 they are scaled by
	 * 2/density; for example, 1280x720 at density 1.5 gives 1.0 * 1.333 = 1.333. Above density 2
	 * both are fixed at 1.1, and at exactly 2 the plain screen ratio is kept. The sizes that
	 * depend on the rates are then recomputed, so later reads see the new values.
	 */
	private void screenAdapter(){
		SDKWrapper.getInstance().getAct().getWindowManager().getDefaultDisplay().getWidth();
		Log.d("widith height", DEVICE_WIDTH+" "+DEVICE_HEIGHT);
		
		WIDTH_RATE = (float) DEVICE_WIDTH / (float) 1280;
	     HEIGHT_RATE = (float) DEVICE_HEIGHT / (float) 720;
	     Log.d("widith123 height", HEIGHT_RATE + " " + TOP_MENU_HEIGHT +" ");
			DisplayMetrics dm  =  new  DisplayMetrics();
			SDKWrapper.getInstance().getAct().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Log.d("widith123 destins", dm.density + " " + dm.densityDpi +" ");
			if (dm.density < 2) {
				WIDTH_RATE *= 2 / dm.density;
				HEIGHT_RATE *= 2 / dm.density;
			} else if (dm.density > 2) {
				WIDTH_RATE = (float)1.1;
				HEIGHT_RATE = (float)1.1;
			}

	     TABS_MENU_WIDTH = 220 * WIDTH_RATE;
	     TABS_MENU_HEIGHT = 60 * HEIGHT_RATE;
	     TOP_MENU_HEIGHT = 55 * HEIGHT_RATE;
	     BBS_CONTAINER_MARGIN = 45;
	     BBS_BACK_BT_WIDTH = (float) (73 * WIDTH_RATE * 0.9);
	     BBS_BACK_BT_HEIGHT = (float) (37 * HEIGHT_RATE * 0.9);
	     ROLE_WIDTH = 65 * WIDTH_RATE;
	     ROLE_HEIGHT = 50 * HEIGHT_RATE;
	}
     
	/**
	 * Declared after DEVICE_WIDTH, so it is initialized after it. For example, 1136 gives 100 and
	 * 1920 gives 192000/1136 = 169.
	 */
	public static int LEFT_MARGIN = DEVICE_WIDTH*100/1136;

	public DdzServiceContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TYWebViewTemp webview;

	/**
	 * @return the tabs menu width in pixels
	 */
	public int getTabsMenuWidth() {
		// TABS_MENU_WIDTH here is the value screenAdapter last set, 220*WIDTH_RATE.
		return ViewUtils.dipToPx(context, TABS_MENU_WIDTH);
	}

}
