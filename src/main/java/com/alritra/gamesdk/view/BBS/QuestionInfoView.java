/*
 * Shows one support question's thread inside the shared ServiceReponseView. The constructor fills
 * the type-to-label maps, starts the detail request and builds the title bar, the action buttons
 * and an empty ListView. The detail response then appends the question text and binds the list to
 * MyAdapter. The two buttons either post a close request for the loaded question id or swap in
 * AskQuestionView, and each dialog from showEndDialog leads back to a fresh QuestionListView
 * through onBack. Button state comes from the static QuestionListView.questionStatus. The row and
 * label TextViews come from QuestionListView.createTv, so a QuestionListView must have been built
 * first.
 */
package com.alritra.gamesdk.view.BBS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.model.QuestionInfo;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuestionInfoView extends LinearLayout{

	/**
	 * Detail entries from the response; MyAdapter reads this list directly, so it must be set
	 * before the adapter is attached.
	 */
	List<QuestionInfo.QuestionDetail> data;
	private String detail_url="https://cs.helpdesk.example/api/userDetail";
	private String end_url="https://cs.helpdesk.example/api/endQuestion";
	//item
	private final int tvID1=21;
	/**
	 * Row view ids that MyAdapter looks up inside each recycled row; createItemView gives tvID2 to
	 * the content text and tvID3 to the time.
	 */
	private final int tvID2=22;
	private final int tvID3=23;
	/**
	 * These are final fields with constant initializers, so they qualify as the case labels in
	 * createBt's click switch.
	 */
	private final int BT_ID1=10;
	private final int BT_ID2=11;
	/**
	 * Semi-transparent green (alpha 170 of 255) for the resolved button while it is enabled.
	 */
	private int green= Color.argb(170, 0, 255, 0);
	
	private ListView lv;
	private Context context;
	private ResourceFactory resourceFactory;
	/**
	 * Question id taken from the first detail entry; the resolve button sends it and
	 * AskQuestionView receives it.
	 */
	private String qid;
	/**
	 * Filled by setRelation: map turns an entry type into its speaker label, and timeMap turns it
	 * into the prefix shown before ActionTime.
	 */
	private Map<String, String> map; 
	private Map<String, String> timeMap;
	ImageButton backButton;
	
	/**
	 * setRelation runs first so the maps exist before any row binds. requestData is issued before
	 * initView, yet its callback uses lv, so the response must arrive after initView has created
	 * the list.
	 */
	public QuestionInfoView(Context context,String id) {
		super(context);
		this.context=context;
		this.setOrientation(LinearLayout.VERTICAL);
		resourceFactory=ResourceFactory.getInstance(context);
		setRelation();
		requestData(id);
		initView();
	}
	
	/**
	 * Fetches the detail entries for one question id. Malformed-URL and file-not-found failures
	 * are ignored, while an I/O error shows a dialog that leads back to the list.
	 */
	private void requestData(String id){
		Bundle bundle=new Bundle();
		bundle.putString("id", id);
		Util.sendMsg(detail_url, bundle, new Util.RequestListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException e) {
			}
			
			@Override
			public void onIOException(IOException e) {
				showEndDialog("网络异常,请稍后重试!");
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
			}
			
			@Override
			public void onComplete(String url, String response) {
				Log.i("XingyunService", "quesetion info is = "+response);
				try {
					Gson gson=new Gson();
					QuestionInfo info= gson.fromJson(response, QuestionInfo.class);
					// An empty data list or a null info throws here or just below and lands in the
					// catch, which shows the server-delay dialog instead of a half-built view.
					data=info.data;
					// The first entry's qcontent becomes the question text and its Id becomes qid.
					// These views are added after the title and button row from initView, so they
					// appear below them.
					TextView tv=QuestionListView.createTv(data.get(0).qcontent, 5);
					qid=data.get(0).Id;
					QuestionInfoView.this.addView(tv);
					lv.setAdapter(new MyAdapter());
					// Scrolls to the last entry so the newest reply is visible; with 4 entries the
					// selection goes to position 3.
					if(lv.getAdapter().getCount()>0){
						lv.setSelection(lv.getAdapter().getCount()-1);
					}
					QuestionInfoView.this.addView(lv);
				} catch (Exception e) {
					e.printStackTrace();
					showEndDialog("服务端延迟,请稍后重试!");
				}
			}
		}, null);
	}
	
	/**
	 * Builds one thread row: a top line whose speaker label takes weight 1 so the time sits at the
	 * right end, and the content below with 7dp top padding. MyAdapter.getView overwrites the
	 * placeholder texts.
	 */
	private LinearLayout createItemView() {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ll2=new LinearLayout(context);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv1=QuestionListView.createTv("客服回复", tvID1);
		TextView tv2=QuestionListView.createTv("时间", tvID3);
		tv1.setTextColor(ServiceView.RED);
		tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1));
		ll2.addView(tv1);
		ll2.addView(tv2);
		ll.addView(ll2);
		TextView tv3=QuestionListView.createTv("内容", tvID2);
		ll.addView(tv3);
		tv3.setPadding(0, ViewUtils.dipToPx(context, 7), 0, 0);
		return ll;
	}

	private void initView() {
		showTitle();
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setPadding(0, ViewUtils.dipToPx(context, 7), 0, ViewUtils.dipToPx(context, 7));
		TextView tv=QuestionListView.createTv("游戏问题", 4);
		tv.setTextColor(ServiceView.RED);
		tv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1));
		Button bt1=createBt("已解决",BT_ID1,green);
		Button bt2=createBt("继续提问",BT_ID2,ServiceView.RED);
		// Status 99, which QuestionListView.convert shows as completed, disables both actions and
		// paints them gray; otherwise each button gets its own rounded color.
		if("99".equals(QuestionListView.questionStatus)){
			bt1.setEnabled(false);
			bt2.setEnabled(false);
			resourceFactory.setRoundView(bt1, 5, ServiceView.GRAY);
			resourceFactory.setRoundView(bt2, 5, ServiceView.GRAY);
		}else{
			resourceFactory.setRoundView(bt1, 5, green);
			resourceFactory.setRoundView(bt2, 5, ServiceView.RED);
		}
		
		ll.addView(tv);
		LinearLayout.LayoutParams btlp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btlp.setMargins(ViewUtils.dipToPx(context, 20), 0, 0, 0);
		ll.addView(bt1);
		// Only the second button gets the 20dp left margin, which separates it from the first.
		bt2.setLayoutParams(btlp);
		ll.addView(bt2);
		addView(ll);
		lv=new ListView(context);
		// setDivider resets the divider height, so the 10dp height must be set after it.
		lv.setDivider(null);
		lv.setDividerHeight(ViewUtils.dipToPx(context, 10));
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(0, ViewUtils.dipToPx(context, 20), 0, ViewUtils.dipToPx(context, 20));
		lv.setLayoutParams(lp);
		lv.setClickable(false);
		context.getResources().getIdentifier("lv_bg", "drawable",
				context.getPackageName());
		resourceFactory.setViewBackground(lv, "lv_bg.9.png");
		// An empty BitmapDrawable as selector, so tapping a row draws no highlight.
		lv.setSelector(new BitmapDrawable());
	}
	
	
	/**
	 * Title bar with the heading taking all free width through weight 1 and the back button at the
	 * right end; it is added first so it stays on top.
	 */
	private void showTitle(){
		LinearLayout titleView = new LinearLayout(context);
		titleView.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv=new TextView(context);
		tv.setText("客服回复");
		tv.setTextSize(20);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(Color.WHITE);
		tv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1));
		tv.setPadding(20, ViewUtils.dipToPx(context, 8), 0, ViewUtils.dipToPx(context, 8));
		titleView.addView(tv);
		resourceFactory.setViewBackground(titleView, "title_center.jpg");
		titleView.addView(addBackBt());
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleView);
	}
	
	//创建返回按钮
	private ImageButton addBackBt(){
		backButton = new ImageButton(context);
		resourceFactory.setViewBackground(backButton, "service_back.png");
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		};
		backButton.setOnClickListener(listener);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.rightMargin = ViewUtils.dipToPx(context, 20);
		backButton.setLayoutParams(param);
		return backButton;
	}
	
	/**
	 * Replaces everything in the singleton container with a new QuestionListView, which reloads
	 * the list and also refreshes the context that createTv uses.
	 */
	private void onBack() {
		ServiceReponseView responseView = ServiceReponseView
				.getInstance(context);
		responseView.removeAllViews();
		QuestionListView questionListView = new QuestionListView(context);
		responseView.addView(questionListView);
	}
	
	
	/**
	 * One listener serves both buttons and dispatches on the id set just above.
	 */
	private Button createBt(String text, int id, int color) {
		Button bt = new Button(context);
		bt.setText(text);
		bt.setId(id);
		bt.setBackgroundColor(color);
		OnClickListener btListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case BT_ID1:
					Bundle bundle=new Bundle();
					// uid, user name and qid identify the question to close. The user name needs a
					// login result to be present, and qid is only set once the detail response has
					// been parsed.
					bundle.putString("uid", ""+SDKWrapper.getInstance().getUid());
					bundle.putString("uname", LoginManager.getInstance().getLoginResult().loginInfo.userName);
					bundle.putString("qid", qid);
					Util.sendMsg(end_url, bundle, new Util.RequestListener() {
						
						@Override
						public void onMalformedURLException(MalformedURLException e) {
						}
						
						@Override
						public void onIOException(IOException e) {
							showEndDialog("网络异常,请稍后重试!");
						}
						
						@Override
						public void onFileNotFoundException(FileNotFoundException e) {
						}
						
						@Override
						public void onComplete(String url, String response) {
							try {
								JSONObject jsonObject= new JSONObject(response);
								// retcode 1 shows the thanks message, -1 the submit-error message,
								// and anything else the server-delay message; each dialog's OK
								// returns to the list. An unparsable body only prints its stack
								// trace, so no dialog appears.
								String retcode=jsonObject.optString("retcode");
								if("1".equals(retcode)){
									showEndDialog("感谢您对星云客服的支持");
								}else if("-1".equals(retcode)){
									showEndDialog("提交错误,请稍后重试!");
								}else{
									showEndDialog("服务端延迟,请稍后重试!");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, null);
					break;
				case BT_ID2:
					// Swaps the thread for AskQuestionView on the same qid.
					ServiceReponseView serviceReponseView=ServiceReponseView.getInstance(context);
					serviceReponseView.removeAllViews();
					AskQuestionView letterView=new AskQuestionView(context,qid);
					serviceReponseView.addView(letterView);
					break;
					
				}
			}
		};
		bt.setOnClickListener(btListener);
		return bt;
	}
	
	/**
	 * The dialog cannot be cancelled, so OK is the only way out, and it goes back to the question
	 * list.
	 */
	private void showEndDialog(String message){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBack();
			}
		}).show();
	}
	
	/**
	 * Binds data by position; getItem returns null, so callers read data directly.
	 */
	private class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=createItemView();
			}
			TextView tv1=(TextView) convertView.findViewById(tvID1);
			TextView tv2=(TextView) convertView.findViewById(tvID2);
			TextView tv3=(TextView) convertView.findViewById(tvID3);
			QuestionInfo.QuestionDetail info=data.get(position);
			// Entries with an empty lcontent are bound as blank rows; all three texts are cleared
			// because rows are reused.
			if(!TextUtils.isEmpty(info.lcontent)){
				tv1.setText(map.get(info.type));
				tv3.setText(timeMap.get(info.type)+info.ActionTime);
				// Type 2 (the reply label in map) gets semi-transparent blue text; the other types
				// get semi-transparent black.
				if("2".equals(info.type)){
					tv2.setTextColor(Color.argb(170, 0, 0, 255));
				}else{
					tv2.setTextColor(Color.argb(170, 0, 0, 0));
				}
				tv2.setText(info.lcontent);
			}else{
				tv1.setText("");
				tv2.setText("");
				tv3.setText("");
			}
			return convertView;
		}
	}
	
	/**
	 * Type 1 maps to the user-question label with the acceptance-time prefix, and type 2 to the
	 * reply label with the reply-time prefix; other types have no entry.
	 */
	private void setRelation(){
		map=new HashMap<String, String>();
		map.put("1", "用户问题");
		map.put("2", "客服回复");
		timeMap=new HashMap<String, String>();
		timeMap.put("2", "回复时间:");
		timeMap.put("1", "受理时间:");
	}
}
