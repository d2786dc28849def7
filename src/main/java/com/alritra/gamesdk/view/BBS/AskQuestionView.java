/*
 * Builds a vertical form for adding more detail to an existing question: a title bar with a back
 * button, a labelled multi-line input, and a send button. Sending checks the text, then posts it
 * with the question id through Util.sendMsg. When a response arrives, the shared
 * ServiceReponseView is switched back to a QuestionInfoView and the reply is then parsed into
 * data. The back button runs the same onBack path, so both ways out replace the content of the
 * shared response panel.
 */
package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.model.QuestionInfo;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class AskQuestionView extends LinearLayout{
	private String ask_url = "https://cs.support.example/api/userComment";
	ImageButton backButton;
	private Context context;
	private String qid;
	/**
	 * Filled from the reply's data list after a completed send; it stays as it was if parsing
	 * throws.
	 */
	List<QuestionInfo.QuestionDetail> data;
	private ResourceFactory resourceFactory;
	
	/**
	 * qid and context are stored before initView runs, because showTitle and the send handler read
	 * these fields.
	 */
	public AskQuestionView(Context context,String qid) {
		super(context);
		this.qid = qid;
		resourceFactory = ResourceFactory.getInstance(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		initView();
	}
    private void initView(){
    	showTitle();   //显示标题并返回
    	LinearLayout linearLayout = new LinearLayout(context);
    	linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    	TextView textView = QuestionListView.createTv("补填信息", 0);
    	textView.setTextColor(ServiceView.RED);
    	final EditText editText = new EditText(context);
    	editText.setMinLines(5);
    	editText.setTextColor(Color.BLACK);
    	resourceFactory.setViewBackground(editText, "lv_bg.9.png");
    	// Width 0 with weight 1 makes the input take all of the row's width left over after the
    	// label.
    	LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    	editText.setLayoutParams(params); 
    	editText.setHint("请输入不超过150汉字的问题详细描述");
    	linearLayout.addView(textView);
    	linearLayout.addView(editText);
    	addView(linearLayout);
    	
    	Button button = new Button(context);
    	button.setText("发送");
    	resourceFactory.setRoundView(button, 5,ServiceView.RED);
    	button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				// Empty text, or more than 150 chars, is stopped here with a toast and nothing is
				// sent. length() counts UTF-16 units, so 150 common Chinese characters pass and
				// 151 are refused.
				if(TextUtils.isEmpty(content)){
					SDKToast.Toast("补填信息不能为空");
				}else if(content.length()>150){
					SDKToast.Toast("补填信息长度不能超过150字");
				}else{
					Bundle bundle = new Bundle();
					// The request carries exactly two keys, content and qid, and qid is the id
					// this view was built with.
					bundle.putString("content", content);
					bundle.putString("qid", qid);
					// A failed send leaves the form as it is and says so.
					Util.sendMsg(ask_url, bundle, new Util.RequestListener() {
						
						@Override
						public void onMalformedURLException(MalformedURLException e) {
							
						}
						
						@Override
						public void onIOException(IOException e) {
							SDKToast.Toast("网络异常,补填信息未发送");
						}
						
						@Override
						public void onFileNotFoundException(FileNotFoundException e) {
							
						}
						
						@Override
						public void onComplete(String url, String response) {
							Log.i("SdkReponse", "ask question view reponse is = "+response);
							// onBack runs before parsing, so the panel goes back to the question
							// detail even when the response is not valid JSON for QuestionInfo and
							// the catch below is taken.
							try{
								onBack();
								Gson gson = new Gson();
								QuestionInfo questionInfo = gson.fromJson(response, QuestionInfo.class);
								data = questionInfo.data;
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}, null);
				}
			}
		});
    	LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	params2.leftMargin = ViewUtils.dipToPx(context, 100);
    	params2.rightMargin = ViewUtils.dipToPx(context, 100);
    	button.setLayoutParams(params2);
    	button.setGravity(Gravity.CENTER_HORIZONTAL);
    	addView(button);
    	
    	
    }
    /**
     * The title takes weight 1 so the back button from addBackBt sits at the right end of the bar.
     * Its left padding of 20 is in raw pixels, while the vertical padding is converted from dp.
     */
    private void showTitle() {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		final TextView title = new TextView(context);
		title.setText("客服回复");
		title.setTextSize(20f);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setTextColor(Color.WHITE);
		LayoutParams params = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		title.setLayoutParams(params);
		title.setPadding(20, ViewUtils.dipToPx(context, 8), 0,
				ViewUtils.dipToPx(context, 8));

		linearLayout.addView(title);
		
		resourceFactory.setViewBackground(linearLayout, "title_center.jpg");
		
		linearLayout.addView(addBackBt());
		
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		addView(linearLayout);

	}
	/**
	 * Keeps the button in the backButton field as well as returning it for showTitle to add to the
	 * bar.
	 */
	private ImageButton addBackBt() {
		backButton = new ImageButton(context);
		resourceFactory.setViewBackground(backButton, "service_back.png");
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = ViewUtils.dipToPx(context, 20);
		
		backButton.setLayoutParams(params);
		return backButton;
	}
	/**
	 * Clears the shared response panel and shows the detail view for the static
	 * QuestionListView.questionId, not for this view's own qid.
	 */
	private void onBack() {
		ServiceReponseView view = ServiceReponseView.getInstance(context);
		view.removeAllViews();
		view.addView(new QuestionInfoView(context,QuestionListView.questionId));
	}

}
