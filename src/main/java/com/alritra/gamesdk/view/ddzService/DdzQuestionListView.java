/*
 * Shows the user's submitted questions as a list and opens the detail view for the one tapped. The
 * constructor picks text colors by client id, styles the panel, then initView builds a ListView
 * and posts uid and appid to the list endpoint. When the reply arrives, Gson parses it into
 * QuestionList, a header row is put at index 0, and QuestionAdapter is attached. Tapping a data
 * row stores its id and status in static fields and puts a DdzQuestionInfoView in the shared
 * ServiceReponseView. The color fields are static, so every instance shares them, and convert()
 * rewrites the status color each time a row is bound.
 */
package com.alritra.gamesdk.view.ddzService;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DdzQuestionListView extends LinearLayout {

	private ListView rootLv;
	/**
	 * Status-column color for data rows. convert() overwrites it on every bind, just before
	 * getView reads it, so its starting value is never shown.
	 */
	private static int tv2_colors = Color.rgb(255, 186, 0);
	/**
	 * Header-row color. The constructor may override it for one client id, and because it is
	 * static the override also holds for instances created later.
	 */
	private static int tv_fontcolor = DdzCardAskQuestionView.TV_BLUE;
	private static int tv1_fontcolor = Color.WHITE;

	/**
	 * Set by the item click listener from the tapped row and left in place afterward, so other
	 * code can read the last selection.
	 */
	public static String questionId;
	public static String questionStatus;
	private Context context;
	/**
	 * Held weakly so the static createTv() can build views without keeping a closed activity;
	 * each new instance replaces it with its own context.
	 */
	private static WeakReference<Context> tvContext;
	DdzQuestionInfoView questionView;

	private String list_url = "https://cs.support.example/api/userList";
	private ResourceFactory resourceFactory;

	/**
	 * Position 0 is the header row, which is ignored. Because the header is stored at questList
	 * index 0, list positions map directly to questList indices.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(position == 0) return;
			questionId = questList.get(position).Id;
			questionStatus = questList.get(position).status;
			ServiceReponseView srv  = ServiceReponseView.getInstance(context);
			// Clears whatever the shared response view was showing, so only the new detail view is
			// left in it.
			srv.removeAllViews();
			srv.setPadding(ViewUtils.dipToPx(context, 25), ViewUtils.dipToPx(context, 20), ViewUtils.dipToPx(context, 25), ViewUtils.dipToPx(context, 20));
			srv.addView(new DdzQuestionInfoView(context, questionId));
		}
	};
	/**
	 * These ids must match the ids createItemView gives the row's children, because getView finds
	 * those children by these values.
	 */
	private final int tvId1 = 1;		//đề tài
	private final int tvId2 = 2;		//trạng thái
	private final int tvId3 = 3;		//thời gian
	private final int img_detailId = 4;
	List<QuestionInfo.QuestionDetail> data;

	public DdzQuestionListView(Context ctx) {
		super(ctx);
		// Both checks read the shared SDKWrapper client id and write static colors, so the first
		// matching instance changes the colors for the whole class.
		if(SDKWrapper.getInstance().getClientId().contains("hall3.")){
			tv_fontcolor = Color.rgb(157, 101, 48);
			tv1_fontcolor = Color.rgb(246, 104, 56);
		}
		else if(SDKWrapper.getInstance().getClientId().contains("hall25.")) {
			tv1_fontcolor = Color.rgb(30, 189, 255);
		}
		context = ctx;
		tvContext = new WeakReference<Context>(ctx);
		resourceFactory = ResourceFactory.getInstance(context);
		setOrientation(VERTICAL);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.leftMargin = ViewUtils.dipToPx(context, 30);
		params.rightMargin = ViewUtils.dipToPx(context, 30);
		params.topMargin = ViewUtils.dipToPx(context, 20);
		setLayoutParams(params);
		this.setPadding(ViewUtils.dipToPx(context, 15), ViewUtils.dipToPx(context, 15), ViewUtils.dipToPx(context, 15),ViewUtils.dipToPx(context, 20));
		resourceFactory.setViewBackground(this,"ddz_edittext_bg.9.png");


		initView();


	}

	private void initView(){
		rootLv = new ListView(context);
		Drawable line = resourceFactory.getDrawable("ddz_line.png", 1);
		rootLv.setDivider(line);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// HEIGHT_RATE is a static of DdzServiceContainer. Its value depends on whether
		// screenAdapter has already run in a container constructor.
		params.setMargins(0, ViewUtils.dipToPx(context, 5 * DdzServiceContainer.HEIGHT_RATE), 0, ViewUtils.dipToPx(context, 10 * DdzServiceContainer.HEIGHT_RATE));
		rootLv.setLayoutParams(params);
		addView(rootLv);

		Bundle bundle = new Bundle();
		// Appending "" turns the ids into strings for the request bundle.
		bundle.putString("uid", SDKWrapper.getInstance().getUid() + "");
		bundle.putString("appid", SDKWrapper.getInstance().getAppId() + "");
		// The list is built only when the request completes; a failed request says so and shows
		// the header row alone.
		Util.sendMsg(list_url, bundle, new Util.RequestListener() {

			@Override
			public void onIOException(IOException e) {
				SDKToast.Toast("网络异常,请稍后重试!");
				onComplete(list_url, null);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {

			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {

			}

			@Override
			public void onComplete(String url, String response) {
                Log.i("AlriTraResponse","question list is = "+response);

				Gson gson = new Gson();
				try {
					// Gson returns null for a null response, and any parse error is caught. In
					// either case questList keeps its earlier contents, which start as an empty
					// list.
					QuestionList questionList = gson.fromJson(response,
							QuestionList.class);
					if (questionList != null && questionList.data!=null) {
						questList = questionList.data;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The header must be inserted before the adapter is set, because getCount and
				// getView count it as row 0.
				addItem();
				rootLv.setAdapter(new QuestionAdapter());
				rootLv.setOnItemClickListener(itemListener);
				int index = rootLv.getLastVisiblePosition();
				rootLv.setSelection(index);

			}
		}, null);
	}

	/**
	 * custom view, list header => title
	 */
	private void addItem() {
		// The header reuses Question with column labels in place of data. convert() and
		// convertTime() return unmatched input unchanged, so these labels pass through to the row
		// as they are.
		Question q1 = new Question("", "", "当前状态", "吐槽内容", "吐槽内容", "提交时间");

		if (questList == null) {
			questList = new ArrayList<Question>();
		}
		questList.add(0, q1);
	}

	/**
	 * Treats the input as Unix seconds and multiplies by 1000 for Date. It formats the result as
	 * yyyy-MM-dd in the default time zone; for example, "86400" becomes "1970-01-02" in UTC. Input
	 * that fails to parse, such as the header label, is returned as given.
	 */
	private String convertTime(String time) {

		try {
			long timestamp = Long.parseLong(time);

			Date d = new Date(timestamp * 1000);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			return sdf.format(d);
		} catch (NumberFormatException e) {

		}
		return time;
	}

	/**
	 * Maps a status code to its label and, as a side effect, sets tv2_colors. The color is reset
	 * to tv1_fontcolor first, so only code "99" gets the amber rgb(255,186,0); "2" gives the
	 * ordinary row color. Codes not listed here are shown as they are.
	 */
	private String convert(String status) {
		tv2_colors = tv1_fontcolor;
		if ("1".equals(status))
			return "未受理";
		if ("2".equals(status))
			return "已回复";
		if ("3".equals(status))
			return "受理中";
		if ("4".equals(status))
			return "已补填";
		if ("99".equals(status)) {
			tv2_colors = Color.rgb(255, 186, 0);
			return "已完结";
		}
		return status;
	}

	private class QuestionAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The count includes the header row at index 0.
			return questList.size();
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
			ViewHolder holder = null;
			View retView = null;
			// A new row is built only when there is no view to recycle. Its children are cached in
			// a ViewHolder stored as the tag, so recycled rows skip the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				retView = createItemView();
				holder.tv1 = (TextView) retView.findViewById(tvId1);
				holder.tv2 = (TextView) retView.findViewById(tvId2);
				holder.tv3 = (TextView) retView.findViewById(tvId3);
				holder.Img_detail = (ImageView) retView.findViewById(img_detailId);

				retView.setTag(holder);
			} else {
				retView = convertView;
				holder = (ViewHolder) retView.getTag();
			}
			Question q = questList.get(position);
			// convert() also picks the status color used below
			holder.tv2.setText(convert(q.status));

			if(position == 0){
				holder.tv1.setTextColor(tv_fontcolor);
				holder.tv2.setTextColor(tv_fontcolor);
				holder.tv3.setTextColor(tv_fontcolor);
				// The header row hides the detail arrow but keeps its space so the columns stay
				// aligned.
				holder.Img_detail.setVisibility(View.INVISIBLE);
			}else{
				holder.tv1.setTextColor(tv1_fontcolor);
				holder.tv2.setTextColor(tv2_colors);
				holder.tv3.setTextColor(tv1_fontcolor);
				holder.Img_detail.setVisibility(View.VISIBLE);
			}
			// The first column shows Content, not Title.
			holder.tv1.setText(q.Content);
			try {
				String date = convertTime(q.AddTime);
				holder.tv3.setText(date);
			} catch (Exception e) {
			}
			return retView;
		}

	}

	/**
	 * Uses the context of the newest DdzQuestionListView, so one must have been constructed before
	 * this is called.
	 */
	public static TextView createTv(String text, int id) {
		TextView tv = new TextView(tvContext.get());
		tv.setText(text);
		tv.setTextSize(16);
		tv.setId(id);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		return tv;
	}

	/**
	 * Builds one 40dp row with four children: the first text, a fixed-size detail image, the
	 * status text and the time text. The texts set here are placeholders; getView replaces all
	 * three on every bind.
	 */
	private LinearLayout createItemView() {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 40));
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView tv1 = createTv("问题类型", tvId1);
		tv1.setSingleLine(true);
		tv1.setMaxEms(5);
		tv1.setEllipsize(TextUtils.TruncateAt.END);
		tv1.setPadding(ViewUtils.dipToPx(context, 15), 0, 0, 0);

		// With width 0, the weights split the width left after the image and its margins. That
		// gives the first column 4/10 and each of the two later columns 3/10.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 4);
		tv1.setLayoutParams(lp);

		linearLayout.addView(tv1);
		
		ImageView img_detail = new ImageView(context);
		LayoutParams detailLayoutParams = new LayoutParams(ViewUtils.dipToPx(context,41), ViewUtils.dipToPx(context,25));
		// The right margin scales with the container's WIDTH_RATE, while the image size itself is
		// a fixed 41x25 dp.
		detailLayoutParams.setMargins(ViewUtils.dipToPx(context, 10), 0, ViewUtils.dipToPx(context,25*DdzServiceContainer.WIDTH_RATE), 0);
		img_detail.setLayoutParams(detailLayoutParams);
		img_detail.setId(img_detailId);
		resourceFactory.setViewBackground(img_detail,"ddz_detail.png");
		linearLayout.addView(img_detail);
		
		TextView tv2 = createTv("当前状态", tvId2);
		tv2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
		linearLayout.addView(tv2);

		TextView tv3 = createTv("问题类型", tvId3);
		tv3.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
		linearLayout.addView(tv3);

		return linearLayout;
	}

	private void showTitle() {
		TextView titleView = new TextView(context);
		titleView.setText("客服回复");
		titleView.setTextSize(20);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextColor(tv1_fontcolor);
		titleView.setPadding(20, ViewUtils.dipToPx(context, 8), 0, ViewUtils.dipToPx(context, 8));
		resourceFactory.setViewBackground(titleView,"title_center.jpg");
		addView(titleView);
	}

	/**
	 * Filled from the server reply, with the header always placed at index 0 before the adapter
	 * reads it.
	 */
	List<Question> questList = new ArrayList<DdzQuestionListView.Question>();

	/**
	 * Shape of the reply that Gson fills by field name. Only data is read from it.
	 */
	class QuestionList {

		String retmsg;
		int retcode;
		List<Question> data;

		public QuestionList() {
		}

		public QuestionList(String retmsg, int retcode, List<Question> data) {
			this.retmsg = retmsg;
			this.retcode = retcode;
			this.data = data;
		}

		@Override
		public String toString() {

			return "QuestionList [retmsg=" + retmsg + ", retcode=" + retcode
					+ ", data=" + data + "]";
		}

	}

	/**
	 * 用户提交的问题
	 */
	class Question {
		/**
		 * Gson fills these fields from JSON keys with exactly these names, capitalization
		 * included.
		 */
		String Id;
		String DealId;
		String status;
		String Title;
		String Content;
		String AddTime;

		public Question(String id, String dealId, String status, String title,
				String content, String addTime) {

			this.Id = id;
			this.DealId = dealId;
			this.status = status;
			this.Title = title;
			this.Content = content;
			this.AddTime = addTime;
		}

		@Override
		public String toString() {

			return "Question [Id=" + Id + ", DealId=" + DealId + ", status="
					+ status + ", Title=" + Title + ", Content=" + Content
					+ ", AddTime=" + AddTime + "]";
		}

	}



	/**
	 * Caches one row's child views so recycled rows can be rebound without searching the view tree
	 * again.
	 */
	static class ViewHolder {

		TextView tv1;
		TextView tv2;
		TextView tv3;
		ImageView Img_detail;
	}
	public int backFlag = 0;

}
