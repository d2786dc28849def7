/*
 * Shows one support question's thread. The constructor styles the panel, builds the type-label
 * maps and posts the question id to a detail endpoint. When the response arrives, Gson parses it,
 * the first entry supplies the question text and id, initView builds the header, the buttons and
 * the list, and an adapter renders each entry. The solve button posts an end request and reports
 * the result in a dialog; the ask and back buttons swap the shared response container for another
 * view. Confirming any dialog returns to the question list.
 */
package com.alritra.gamesdk.view.ddzService;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.model.QuestionInfo;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.BBS.ServiceReponseView;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DdzQuestionInfoView extends LinearLayout{
	private String detail_url = "https://cs.support.example/api/userDetail";
	private String end_url = "https://cs.support.example/api/endQuestion";
	List<QuestionInfo.QuestionDetail> data;
	private String qid;
	/**
	 * Ids given to the three text views of each list row, so getView can find them again with
	 * findViewById on a recycled row.
	 */
	private final int tvID1 = 21;
	private final int tvID2 = 22;
	private final int tvID3 = 23;
	/**
	 * These colours are static, so the client-id checks in the constructor change them for every
	 * instance created afterwards, not just this one.
	 */
	private static int tv_fontcolor = DdzCardAskQuestionView.TV_BLUE;
	private LinearLayout rootview = null;
	/**
	 * Button ids; the single click listener in createBt switches on them to tell the solve button
	 * from the ask button.
	 */
	private final int BT_ID1 = 10;
	private final int BT_ID2 = 11;
	private ResourceFactory resourceFactory;
	private ListView lv;
	private int green = Color.argb(170, 0, 255, 0);
	private static int tv1_fontcolor = Color.WHITE;
	private static int tv2_fontcolor = Color.rgb(255, 186, 0);//0x#ffba00
	private TextView questTv = null;
	/**
	 * Filled by setRelation: map turns an entry type into a speaker label, and timeMap turns it
	 * into the prefix of its time line.
	 */
	private Map<String, String> map;
	private Map<String, String> timeMap;
	ImageButton backButton;
	private Context context;

	public DdzQuestionInfoView(Context context,String id) {
		super(context);
		
		// Client ids containing "hall3." or "hall8." get their own colour sets; hall8 also gets
		// its own panel background below.
		if (SDKWrapper.getInstance().getClientId().contains("hall3.")) {
			tv_fontcolor = Color.rgb(157, 101, 48);
			tv1_fontcolor = tv_fontcolor;
		}
		if (SDKWrapper.getInstance().getClientId().contains("hall8.")) {
			tv_fontcolor = Color.rgb(57, 17,123);
			tv2_fontcolor = Color.rgb(114, 62, 23);
			tv1_fontcolor = tv2_fontcolor;
		}
		this.context= context;
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.leftMargin = ViewUtils.dipToPx(context, 30);;
		lp.rightMargin = ViewUtils.dipToPx(context, 30);;
		setLayoutParams(lp);
		setPadding(ViewUtils.dipToPx(context, 15), ViewUtils.dipToPx(context, 15), ViewUtils.dipToPx(context, 15), ViewUtils.dipToPx(context, 20));
		resourceFactory= ResourceFactory.getInstance(context);
		if (SDKWrapper.getInstance().getClientId().contains("hall8.")) {
			resourceFactory.setViewBackground(this, "texas_edittext_bg.9.png");
		} else {
			resourceFactory.setViewBackground(this, "ddz_edittext_bg.9.png");
		}
		// The maps must exist before any row is bound, so setRelation runs ahead of the request
		// that later installs the adapter.
		setRelation();
		// Until this request answers, only the padded background shows, because every child is
		// added in its callback.
		requestData(id);
	}
	private ImageView addHorizontalLine(){
		ImageView line = new ImageView(context);
		line.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		resourceFactory.setViewBackground(line, "ddz_line.png");
		return line;
	}
	/**
	 * Sends the question id to detail_url and handles the answer in the listener callbacks; only
	 * an IO failure or a parse failure shows a dialog.
	 */
	private void requestData(final String id){
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		Util.sendMsg(detail_url, bundle, new Util.RequestListener() {
			
			@Override
			public void onIOException(IOException e) {
				showEndDialog("网络异常,请稍后重试!");
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {

				
			}
			
			@Override
			public void onComplete(String url, String response) {

				Log.i("ExampleService", "quesetion info is = "+response);
				try {
					Gson gson = new Gson();
					// A response that parses to null or has no entries throws on the data access
					// below, and the catch turns that into the delay dialog.
					QuestionInfo info = gson.fromJson(response, QuestionInfo.class);
					
					// The first entry carries the question itself. Its qcontent becomes the header
					// text, limited to three lines and ellipsized at the end, and its Id is kept
					// as qid for the solve and ask buttons.
					data = info.data;
					questTv  = DdzQuestionListView.createTv(data.get(0).qcontent, 5);
					questTv.setTextColor(tv1_fontcolor);
					questTv.setSingleLine(false);
					questTv.setMaxEms(100);
					questTv.setMaxLines(3);
					questTv.setEllipsize(TextUtils.TruncateAt.END);
					qid = data.get(0).Id;
					// initView must run after questTv is set, because it adds the header text only
					// when questTv is non-null; it also creates lv, which the next lines need.
					initView();
					lv.setAdapter(new MyAdapter());
					// Scrolls to the last entry so the newest message is visible; with 3 entries
					// the selection is position 2.
					if(lv.getAdapter().getCount()>0){
						lv.setSelection(lv.getAdapter().getCount()-1);
					}
					// The list is added last so it sits below the header, the buttons and the
					// separator line that initView added.
					addView(lv);
				} catch (Exception e) {
					e.printStackTrace();
					showEndDialog("服务端延迟,请稍后重试!");
				}
			
			}
			
			@Override
			public void onMalformedURLException(MalformedURLException e) {

				
			}
		}, null);
	}
	/**
	 * Adapter over the whole data list, including the first entry that also fills the header.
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
			// Rows are recycled: a new row is built only when the list offers none, and all three
			// texts are then overwritten so no stale content remains.
			if(convertView==null){
				convertView = createItemView();
			}
			TextView nameTv  = (TextView) convertView.findViewById(tvID1);
			TextView contentTv = (TextView) convertView.findViewById(tvID2);
			TextView timeTv = (TextView) convertView.findViewById(tvID3);
			QuestionInfo.QuestionDetail qd = data.get(position);
			// Entries without lcontent render as a blank row. For an entry of type "1" with
			// ActionTime "12:30", the name shows the user-question label and the time line is the
			// acceptance-time prefix followed by "12:30".
			if(!TextUtils.isEmpty(qd.lcontent)){
				nameTv.setText(map.get(qd.type));
				timeTv.setText(timeMap.get(qd.type) + qd.ActionTime);
				if("2".equals(qd.type)){
					contentTv.setTextColor(tv1_fontcolor);
				}else{
					contentTv.setTextColor(tv1_fontcolor);
				}
				contentTv.setText(qd.lcontent);
			}else{
				nameTv.setText("");
				contentTv.setText("");
				timeTv.setText("");
			}
			return convertView;
		}
		
	}
	/**
	 * Builds one row. The first line holds the speaker label, which takes all spare width (weight
	 * 1) and pushes the time to the right; the message text sits below with 7dp top padding.
	 * getView always replaces the placeholder texts.
	 */
	private LinearLayout createItemView(){
		LinearLayout rootview = new LinearLayout(context);
		rootview.setOrientation(LinearLayout.VERTICAL);

		LinearLayout ll1= new LinearLayout(context);//第1行
		ll1.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = DdzQuestionListView.createTv("客服回复", tvID1);
		TextView tv3 = DdzQuestionListView.createTv("时间", tvID3);
		
		tv.setTextColor(tv2_fontcolor);
		tv3.setTextColor(tv1_fontcolor);
		tv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		ll1.addView(tv);
		ll1.addView(tv3);
		
		rootview.addView(ll1);
		TextView tv2 = DdzQuestionListView.createTv("内容", tvID2);
		rootview.addView(tv2);
		tv2.setPadding(0, ViewUtils.dipToPx(context, 7), 0, 0);
		
		return rootview;
	}
	/**
	 * Adds, in order, the question header row, the button row with the back button right-aligned,
	 * and a separator line. It then creates the list without adding it; the caller attaches the
	 * list after setting the adapter.
	 */
	private void initView() {
		LinearLayout questionLayout = new LinearLayout(context);
		questionLayout.setOrientation(LinearLayout.HORIZONTAL);
		questionLayout.setPadding(0, ViewUtils.dipToPx(context, 7), 0, ViewUtils.dipToPx(context, 7));
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = ViewUtils.dipToPx(context, 10);
		questionLayout.setLayoutParams(lp);
		TextView questionTv = DdzQuestionListView.createTv("吐槽内容", 4);
		questionTv.setTextColor(tv_fontcolor);
		questionLayout.addView(questionTv);
		if (questTv != null) {
			
			questTv.setGravity(Gravity.LEFT);			
			LayoutParams recordsLp = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			recordsLp.leftMargin = ViewUtils.dipToPx(context, 20);
			questTv.setLayoutParams(recordsLp);
			questionLayout.addView(questTv);
		}
		addView(questionLayout);
		
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = 0;
		LayoutParams bt_lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bt_lp.setMargins(padding, ViewUtils.dipToPx(context, 10), padding, 0);
		buttonLayout.setLayoutParams(bt_lp);
		
		Button completeBt = createBt("ddz_btn_solve.png", BT_ID1);
		Button addNoteBt =createBt("ddz_btn_ask.png", BT_ID2);
		// Status "99", read from the static field on the list view, disables both buttons and
		// swaps in their dimmed images.
		if("99".equals(DdzQuestionListView.questionStatus)){
			completeBt.setEnabled(false);
			addNoteBt.setEnabled(false);
			resourceFactory.setViewBackground(completeBt, "ddz_btn_solve_d.png");
			resourceFactory.setViewBackground(addNoteBt, "ddz_btn_ask_d.png");
		}else{
			resourceFactory.setViewBackground(completeBt, "ddz_btn_solve.png");
			resourceFactory.setViewBackground(addNoteBt, "ddz_btn_ask.png");
		}
		buttonLayout.addView(completeBt);
		// createBt gave the button LinearLayout params, so the cast holds; the extra left margin
		// puts it 10dp from the solve button.
		LayoutParams be_lp = (LinearLayout.LayoutParams)addNoteBt.getLayoutParams();
		be_lp.leftMargin = ViewUtils.dipToPx(context, 10);
		addNoteBt.setLayoutParams(be_lp);
		buttonLayout.addView(addNoteBt);
		
		LinearLayout backLayout = new LinearLayout(context);
		backLayout.setOrientation(LinearLayout.HORIZONTAL);
		backLayout.setGravity(Gravity.RIGHT);
		LayoutParams back_lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		back_lp.setMargins(0, 0, 0, 0);
		back_lp.gravity = Gravity.RIGHT;
		backLayout.setLayoutParams(back_lp);
		backLayout.addView(addBackBt());
		buttonLayout.addView(backLayout);
		
		addView(buttonLayout);
		addView(addHorizontalLine());	
		
		lv = new ListView(context);
		lv.setDivider(null);
		lv.setDividerHeight(ViewUtils.dipToPx(context, 10));
		LayoutParams list_lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The list's top and bottom margins scale with the container's height rate.
		list_lp.setMargins(0, ViewUtils.dipToPx(context, 5*  DdzServiceContainer.HEIGHT_RATE), 0, ViewUtils.dipToPx(context, 10*DdzServiceContainer.HEIGHT_RATE));
		lv.setLayoutParams(list_lp);
		lv.setClickable(false);
		resourceFactory.setViewBackground(lv, "ddz_touming.png");
		// An empty drawable is used as the selector, so tapping a row shows no highlight.
		lv.setSelector(new BitmapDrawable());
	}
	private ImageButton addBackBt(){
		backButton = new ImageButton(context);
		resourceFactory.setViewBackground(backButton, "ddz_back_1.png");
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		
		LayoutParams lp = new LayoutParams(ViewUtils.dipToPx(context,61), ViewUtils.dipToPx(context,51));
		lp.rightMargin = ViewUtils.dipToPx(context,10);
		backButton.setLayoutParams(lp);
		return backButton;
	}
	/**
	 * Replaces everything in the shared response container with a fresh question list, which
	 * discards this view.
	 */
	private void onBack(){
		ServiceReponseView responseView = ServiceReponseView.getInstance(context);
		responseView.removeAllViews();
		responseView.addView(new DdzQuestionListView(context));
	}
	/**
	 * Creates a 57x27dp button with the given image and id. One listener serves both ids and picks
	 * the action from the clicked view's id.
	 */
	private Button createBt(String img, int id) {
		Button button = new Button(context);

		resourceFactory.setViewBackground(button, img);
		LayoutParams lp= new LayoutParams(ViewUtils.dipToPx(context,57), ViewUtils.dipToPx(context,27));
		button.setLayoutParams(lp);
		button.setId(id);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case BT_ID1:
					// Ends the question by posting the uid, the user name and the stored qid to
					// end_url. These buttons exist only after the detail response, so qid is set
					// by then. A retcode of "1" shows thanks, "-1" shows a submission error, and
					// any other value shows the delay message. A response that is not JSON only
					// logs the stack trace and shows no dialog.
					Bundle bundle = new Bundle();
					bundle.putString("uid", ""+ SDKWrapper.getInstance().getUid());
					bundle.putString("uname", LoginManager.getInstance().getLoginResult().loginInfo.userName);
					bundle.putString("qid", qid);
					Util.sendMsg(end_url, bundle, new Util.RequestListener() {
						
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
								JSONObject jsObj = new JSONObject(response);
								String status = jsObj.optString("retcode");
								if("1".equals(status)){
									showEndDialog("感谢您对乐玩客服的支持");
								}else if("-1".equals(status)){
									showEndDialog("提交错误,请稍后重试!");
								}else{
									showEndDialog("服务端延迟,请稍后重试!");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						
						}
						
						@Override
						public void onMalformedURLException(MalformedURLException e) {

							
						}
					}, null);
					break;
				// Opens the follow-up question form for this qid in place of this view.
				case BT_ID2:
					ServiceReponseView responseView = ServiceReponseView
							.getInstance(context);
					responseView.removeAllViews();
					responseView.addView(new DdzAskQuestionView(context, qid));
					break;
				}
			}
		});
		return button;
	}
	/**
	 * The dialog cannot be cancelled, so the OK button is the only way out, and it always goes
	 * back to the question list.
	 */
	private void showEndDialog(String message){
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				onBack();
			}
		}).show();
	}
	/**
	 * Type "1" marks a user question and "2" a support reply; the same keys choose the time
	 * prefix.
	 */
	private void setRelation() {
		map = new HashMap<String, String>();
		map.put("1", "用户问题");
		map.put("2", "客服回复");
		
		timeMap = new HashMap<String, String>();
		timeMap.put("2", "回复时间:");
		timeMap.put("1", "受理时间:");

	}

}
