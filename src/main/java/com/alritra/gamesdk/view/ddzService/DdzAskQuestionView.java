/*
 * Builds a panel where the user adds detail to an existing question, identified by qid, and posts
 * it with that id to a feedback endpoint. The constructor stores qid and context, then calls
 * initView. initView picks text colours from the client id, stacks a titled, underlined input
 * inside a weighted container and adds a send button below it. The send handler validates the text
 * and calls Util.sendMsg. On completion it replaces the content of the shared ServiceReponseView
 * with a DdzQuestionInfoView for DdzQuestionListView.questionId.
 */
package com.alritra.gamesdk.view.ddzService;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.model.QuestionInfo;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.BBS.ServiceReponseView;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * 斗地主问题补填信息界面
 */
public class DdzAskQuestionView extends LinearLayout {
    private Context context;
    private String qid;
    /**
     * Endpoint for the supplementary text; the click handler posts content and qid here.
     */
    private String ask_url = "https://cs.feedback-host.example/api/userComment";
    /**
     * Computed once at class load from DdzServiceContainer.HEIGHT_RATE; for example, a rate of 1.1
     * gives about 132, which initView passes to dipToPx as the input height.
     */
    private static float CONTENT_HEIGHT = 120 * DdzServiceContainer.HEIGHT_RATE;
    private ResourceFactory resourceFactory;
    /**
     * These three colours are static, so the client-id branches in initView overwrite them for
     * every later instance as well. When neither prefix matches, they keep whatever value they
     * already hold.
     */
    private static int tv_fontcolor = DdzCardAskQuestionView.TV_BLUE;
    private static int et_fontcolor = Color.WHITE;
    private static int et_hintcolor = DdzCardAskQuestionView.BLUE;
    /**
     * 装有问题详情的列表
     */
    List<QuestionInfo.QuestionDetail> data;

    /**
     * context must be assigned before initView runs, because every helper builds its views from
     * the field rather than the parameter.
     */
    public DdzAskQuestionView(Context context, String qid) {
        super(context);
        this.qid = qid;
        resourceFactory = ResourceFactory.getInstance(context);
        setOrientation(VERTICAL);
        this.context = context;
        initView();
    }

    /**
     * Returns a full-width divider with a 5 dp top margin; initView inserts it between the title
     * and the input.
     */
    private ImageView addHorizontalLine() {
        ImageView img = new ImageView(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewUtils.dipToPx(context, 5);
        img.setLayoutParams(params);
        resourceFactory.setViewBackground(img, "ddz_line.png");
        return img;
    }

    private void initView() {
    	 // The hall3. test runs first, so a client id containing both hall3. and hall8. gets the
    	 // hall3. colours.
    	 if (SDKWrapper.getInstance().getClientId()
                 .contains("hall3.")){
    		 tv_fontcolor = Color.rgb(157, 101, 48);
    		 et_fontcolor = Color.rgb(170, 120, 76);
    		 et_hintcolor = et_fontcolor;
         }
         else if (SDKWrapper.getInstance().getClientId()
                 .contains("hall8.")){
         	tv_fontcolor = Color.rgb(57, 17, 123);
         	 et_fontcolor = Color.rgb(57, 17, 123);
         	 et_hintcolor = et_fontcolor;
         }    	
      LinearLayout container = new LinearLayout(context);
        resourceFactory.setViewBackground(container, "ddz_edittext_bg.9.png");
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        container.setLayoutParams(params);
        container.setPadding(ViewUtils.dipToPx(context, 10), ViewUtils.dipToPx(context, 15), ViewUtils.dipToPx(context, 10), ViewUtils.dipToPx(context, 15));
        container.setOrientation(LinearLayout.VERTICAL);

        TextView tv = DdzQuestionListView.createTv("补填信息", 0);
        tv.setTextColor(tv_fontcolor);
        tv.setGravity(Gravity.LEFT);
        LayoutParams params2 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params2.topMargin = ViewUtils.dipToPx(context, 5);
        params2.leftMargin = ViewUtils.dipToPx(context, 15);
        tv.setLayoutParams(params2);
        // Declared final so the anonymous click listener can read its text.
        final EditText et = new EditText(context);
        et.setMinLines(4);
        et.setHintTextColor(et_hintcolor);
        et.setTextColor(et_fontcolor);
        et
                .setGravity(Gravity.CENTER);
        resourceFactory.setViewBackground(et, "ddz_touming.png");
        LayoutParams params3 = new LayoutParams(
                LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context,CONTENT_HEIGHT));
        et.setLayoutParams(params3);
        et.setHint("请输入问题的详细描述");

        container.addView(tv);
        container.addView(addHorizontalLine());
        container.addView(et);
        addView(container);
        // The button is sized from the container rates; at rates of 1 it is 82 by 31 dp, and its
        // RIGHT gravity places it at the right edge of this vertical layout.
        Button send = new Button(context);
        LayoutParams params4 = new LayoutParams(
                ViewUtils.dipToPx(context, 82 * DdzServiceContainer.WIDTH_RATE),
                ViewUtils.dipToPx(context, 31 * DdzServiceContainer.HEIGHT_RATE));
        params4.rightMargin = ViewUtils.dipToPx(context, 20);
        params4.topMargin = ViewUtils.dipToPx(context, 10);
        params4.gravity = Gravity.RIGHT;
        send.setLayoutParams(params4);
        resourceFactory.setViewBackground(send, "ddz_btn_send.png");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et.getText().toString();
                // The checks run in order: empty text stops first, then text over 150 characters.
                // For example, 151 characters shows the length toast and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    SDKToast.Toast("补填信息不能为空");
                } else if (content.length() > 150) {
                    SDKToast.Toast("补填信息长度不能超过150字");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    bundle.putString("qid", qid);
                    Util.sendMsg(ask_url, bundle, new Util.RequestListener() {
                        @Override
                        public void onMalformedURLException(MalformedURLException e) {
                        }

                        @Override
                        public void onIOException(IOException e) {
                            // Only a network IOException is reported to the user.
                            SDKToast.Toast("网络异常,补填信息未发送");
                        }

                        @Override
                        public void onFileNotFoundException(
                                FileNotFoundException e) {
                        }

                        @Override
                        public void onComplete(String url, String response) {
                            Log.i("FeedbackReponse", "ask question view reponse is = " + response);
                            try {
                                // onBack runs before the parse, so the view switches to the
                                // question details even when the response is not valid JSON; a
                                // parse failure is only printed.
                                onBack();
                                QuestionInfo info = new Gson().fromJson(response, QuestionInfo.class);
                                data = info.data;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null);
                }
            }
        });
        addView(send);
    }

    /**
     * Clears the shared ServiceReponseView and shows details for DdzQuestionListView.questionId, a
     * static value read at this moment rather than this view's own qid.
     */
    private void onBack() {
        ServiceReponseView reponseView = ServiceReponseView.getInstance(context);
        reponseView.removeAllViews();
        reponseView.addView(new DdzQuestionInfoView(context, DdzQuestionListView.questionId));
    }
}
