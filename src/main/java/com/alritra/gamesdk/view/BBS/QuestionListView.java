/*
 * Lists the current user's support questions inside the shared ServiceReponseView. The constructor
 * records its context for the static createTv, draws the title and sends the uid and app id. The
 * response, or an I/O failure treated as a null response, fills questList. addItem then inserts a
 * column-header row at index 0, and QuestionAdapter binds the rows. Tapping any row but the header
 * stores its id and status in static fields and puts a QuestionInfoView in the container, which
 * reads questionStatus to set its buttons.
 */
package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.model.QuestionInfo;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;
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

public class QuestionListView extends LinearLayout {

	private String list_url="https://cs.helpdesk.example/api/userList";
	
	private Context context;
	/**
	 * Held weakly because the static createTv uses it and must not keep a closed activity; every
	 * new instance replaces the Context all rows are built with.
	 */
	private static WeakReference<Context> tvContext;
	private ResourceFactory resourceFactory;
	private ListView rootLv;
	public int backFlag=0;
	private final int tvId1=1;
	private final int tvId2=2;
	private final int tvId3=3;
	/**
	 * Static so QuestionInfoView can read the selected question's status when it builds its
	 * buttons; each row tap writes these.
	 */
	public static String questionId;
	public static String questionStatus;
	QuestionInfoView questionView;
	List<QuestionInfo.QuestionDetail> data;
	
	public QuestionListView(Context context) {
		super(context);
		this.context = context;
		tvContext = new WeakReference<Context>(context);
		resourceFactory=ResourceFactory.getInstance(context);
		this.setOrientation(VERTICAL);
		initView();
	}

	private void initView() {
		showTitle();
		rootLv=new ListView(context);
		addView(rootLv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		Bundle bundle=new Bundle();
		bundle.putString("uid", ""+SDKWrapper.getInstance().getUid());
		bundle.putString("appid", ""+SDKWrapper.getInstance().getAppId());
		Util.sendMsg(list_url, bundle, new Util.RequestListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException e) {
			}
			
			@Override
			public void onIOException(IOException e) {
				SDKToast.Toast("网络异常,请稍后重试!");
				// Reuses the completion path with a null body. Gson returns null for null input,
				// so questList stays as it was and, on a first load, only the header row is shown.
				onComplete(list_url, null);
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
			}
			
			@Override
			public void onComplete(String url, String response) {
				Log.i("XingyunResponse", "question list is = "+response);
				try {
					Gson gson=new Gson();
					QuestionList infos=gson.fromJson(response, QuestionList.class);
					// A reply without data keeps the current list rather than replacing it with
					// null.
					if(infos!=null&&infos.data!=null){
						questList=infos.data;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even after a parse failure, so the list has at least the header row.
				addItem();
				rootLv.setAdapter(new QuestionAdapter());
				rootLv.setOnItemClickListener(itemListener);
				int position=rootLv.getLastVisiblePosition();
				rootLv.setSelection(position);
			}
		}, null);
	}
	//add list title
	private void addItem(){
		// The header row is built as a Question so the adapter can bind it like data. status,
		// Content and AddTime hold column titles, which convert and convertTime pass through
		// unchanged because they match no status code and are not numbers.
		Question info=new Question("", "", "当前状态", "问题类型", "问题类型", "提交时间");
		if(questList==null){
			questList=new ArrayList<Question>();
		}
		questList.add(0, info);
	}
	
	/**
	 * Treats time as Unix seconds, multiplying by 1000 for Date, and formats the result as
	 * year-month-day in the default time zone. Non-numeric text, such as the header title, comes
	 * back as is.
	 */
	private String convertTime(String time){
		try {
			Date date=new  Date(Long.parseLong(time)*1000);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(date);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Maps status codes 1, 2, 3, 4 and 99 to display labels; any other value, including the header
	 * text, is returned unchanged.
	 */
	private String convert(String str){
		if("1".equals(str)){
			return "未受理";
		}else if ("2".equals(str)) {
			return "已回复";
		}else if("3".equals(str)){
			return "受理中";
		}else if("4".equals(str)){
			return "已补填";
		}else if("99".equals(str)){
			return "已完结";
		}
		return str;
	}
	
	/**
	 * Fixed 40dp row split 2:1:1 by weight between content, status and time. The content is
	 * single-line and ellipsized at the end so long questions don't grow the row.
	 */
	private LinearLayout createItemView() {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(HORIZONTAL);
		ll.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(
						context, 40)));
		ll.setGravity(Gravity.CENTER_VERTICAL);
		TextView tv1=createTv("问题类型", tvId1);
		tv1.setSingleLine(true);
		tv1.setMaxEms(10);
		tv1.setEllipsize(TextUtils.TruncateAt.END);
		tv1.setPadding(ViewUtils.dipToPx(context, 20), 0, 0, 0);
		tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,2));
		ll.addView(tv1);
		TextView tv2=createTv("当前状态", tvId2);
		tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1));
		ll.addView(tv2);
		TextView tv3=createTv("问题类型", tvId3);
		tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1));
		ll.addView(tv3);
		return ll;
	}
	
	/**
	 * Shared with QuestionInfoView. It depends on the newest QuestionListView's context, so one
	 * must have been built first.
	 */
	public static TextView createTv(String text, int id) {
		TextView tv1 = new TextView(tvContext.get());
		tv1.setText(text);
		tv1.setTextSize(16);
		tv1.setId(id);
		tv1.setGravity(Gravity.CENTER_VERTICAL);
		return tv1;
	}
	
	/**
	 * Title text drawn over the shared title background and added before the list, so it stays on
	 * top.
	 */
	private void showTitle() {
		TextView tv = new TextView(context);
		tv.setText("客服回复");
		tv.setTextSize(20);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(20, ViewUtils.dipToPx(context, 8), 0,
				ViewUtils.dipToPx(context, 8));
		resourceFactory.setViewBackground(tv, "title_center.jpg");
		addView(tv);
	}
	
	/**
	 * Starts empty so addItem and the adapter work before any response; a response with data
	 * replaces it with the parsed list.
	 */
	List<Question> questList=new ArrayList<QuestionListView.Question>();
	AdapterView.OnItemClickListener itemListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is the header row, so tapping it opens nothing.
			if(position==0){
				return;
			}
			questionId=questList.get(position).Id;
			questionStatus=questList.get(position).status;
			ServiceReponseView instance=ServiceReponseView.getInstance(context);
			instance.removeAllViews();
			QuestionInfoView infoView=new QuestionInfoView(context,questionId);
			instance.addView(infoView);
		}
	}; 
	
	/**
	 * Gson fills these fields by name from each entry of the response's data array.
	 */
	class Question{
		String Id;
        String DealId;
        String status;
        String Title;
        String Content;
        String AddTime;
        
		public Question(String id, String dealId, String status, String title,
				String content, String addTime) {
			Id = id;
			DealId = dealId;
			this.status = status;
			Title = title;
			Content = content;
			AddTime = addTime;
		}

		@Override
		public String toString() {
			return "Question [Id=" + Id + ", DealId=" + DealId + ", status="
					+ status + ", Title=" + Title + ", Content=" + Content
					+ ", AddTime=" + AddTime + "]";
		}
        
	}
	
	/**
	 * Top-level shape of the list response, used by Gson to parse retmsg, retcode and the question
	 * array.
	 */
	class QuestionList{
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
	
	private class QuestionAdapter extends BaseAdapter{

		@Override
		public int getCount() {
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
		
		/**
		 * The ViewHolder tag skips findViewById on recycled rows. Colors are set on every bind,
		 * because a recycled header row would otherwise keep its red text.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = createItemView();
				holder.tv1 = (TextView) convertView.findViewById(tvId1);
				holder.tv2 = (TextView) convertView.findViewById(tvId2);
				holder.tv3 = (TextView) convertView.findViewById(tvId3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Question question = questList.get(position);
			if(position == 0){
				holder.tv1.setTextColor(ServiceView.RED);
				holder.tv2.setTextColor(ServiceView.RED);
				holder.tv3.setTextColor(ServiceView.RED);
			}else{
				holder.tv1.setTextColor(Color.argb(255, 0, 0, 0));
				holder.tv2.setTextColor(Color.argb(255, 0, 0, 0));
				holder.tv3.setTextColor(Color.argb(255, 0, 0, 0));
			}
			holder.tv1.setText(question.Content);
			holder.tv2.setText(convert(question.status));
			holder.tv3.setText(convertTime(question.AddTime));
			return convertView;
		}
	}
	
	static class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
	}
}
