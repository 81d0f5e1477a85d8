/*
 * Shows a message page in a WebView above the user's bonus list. initView loads the message view
 * URL built from the user index and the id and readed extras, then calls gethongbaodata. Its
 * result comes back to handler as message 1 and is parsed into items, the list that backs
 * HongBaoadapter. handler acts only on messages 1, 2 and 10; any other what value is ignored.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.adapter.HongBaoadapter;
import com.zalnono.kuaikuaipaobei.bean.ActBean;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XuanzeHongBaoAct2 extends BaseAct{
	/**
	 * Same tag as the other bonus screen, so log lines from both look alike.
	 */
	protected static final String TAG = "XuanzeHongBaoAct";
	private List<ActBean> items;
	private String id;//接受id
	private PullToRefreshListView myhongbao_lv_act;
	private HongBaoadapter hongbaoadapter;
	private WebView webView;
	private TextView tv_hongbao_geshu;
	private String url;
	/**
	 * Passed unchanged into the page query.
	 */
	private String readed;
	@Override
	protected int setContent() {
		return R.layout.act_xuanze_hongbao2;
	}

	@Override
	protected String setTitle() {
		return "红包";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		readed = intent.getStringExtra("readed");
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled so scripts on the loaded page can run.
		webView.getSettings().setJavaScriptEnabled(true);
		// Values are joined into the query as they are; a missing extra shows up as the text
		// "null".
		url = "http://www.errand.example/api/message.php?action=view&user_id="+ShareUtil.getInstance(c).getUserIndex()+"&ids="+id+"&readed="+readed;
		webView.loadUrl(url);
		tv_hongbao_geshu = (TextView) findViewById(R.id.tv_hongbao_geshu);
		items = new ArrayList<ActBean>();
		myhongbao_lv_act = (PullToRefreshListView) findViewById(R.id.myhongbao_lv_act);
		// Both pull directions reload the whole list; there is no paging.
		myhongbao_lv_act.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				gethongbaodata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				gethongbaodata();
			}

			

		});
		gethongbaodata();
		
	}
	/**
	 * 获取这条内容的信息
	 */
	private void gethongbaoinfo() {
		// Posts readed "1" and the id; the result comes back as message 2 under the key
		// "hongbaoIinfo", which must match the key read in handleMessage.
		HashMap<String, Object> hongbaomap = new HashMap<String, Object>();
		hongbaomap.put("user_id", ShareUtil.getInstance(act).getUserIndex());
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			hongbaomap.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		hongbaomap.put("readed", "1");
		hongbaomap.put("ids", id);
		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/message.php?action=view", HttpUtils.mapToStr(hongbaomap), new HttpUtils.CallBack() {
				
				@Override
				public void onRequestComplete(String result) {
					Message msg =handler.obtainMessage();
					msg.what = 2;
					Bundle b = new Bundle();
					b.putString("hongbaoIinfo", result);
					msg.setData(b);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取红包的列表
	 */
	protected void gethongbaodata() {
		HashMap<String, Object> hongbaomap = new HashMap<String, Object>();
		hongbaomap.put("user_id", ShareUtil.getInstance(c).getUserIndex());
		// The token is sent only when the push id is non-empty.
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			hongbaomap.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/bonus.php?action=list", HttpUtils.mapToStr(hongbaomap), new HttpUtils.CallBack() {
				
				@Override
				public void onRequestComplete(String result) {
					// The raw result, which may be null, is passed to handleMessage as message 1.
					Message msg =handler.obtainMessage();
					msg.what = 1;
					Bundle b = new Bundle();
					b.putString("hongbaoInfoResult", result);
					msg.setData(b);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:// 停止刷新
				myhongbao_lv_act.onRefreshComplete();
				break;
			case 1:
				// Stops the refresh indicator before parsing, so it ends on failure too.
				handler.sendEmptyMessage(10);
				String hongbaoInfoResult = msg.getData().getString("hongbaoInfoResult");
				MyLog.e("获取红包="+hongbaoInfoResult+"=================1");
				if (hongbaoInfoResult == null) {
					Log.e(TAG,"网络连接失败，请检查网络");
				}else{
					try {
						JSONObject json = new JSONObject(hongbaoInfoResult);
						if (json.getString("code").equals("200")) {
							// Refilled in place; a parse failure partway leaves items holding only
							// the entries read so far, and the adapter is not updated.
							items.clear();
							JSONArray jsonArray = json.getJSONArray("data");
							// E.g. 2 entries give "有2个红包即将到期".
							tv_hongbao_geshu.setText("有"+jsonArray.length()+"个红包即将到期");
							for (int i = 0; i < jsonArray.length(); i++) {
								ActBean actbean = new ActBean();
								JSONObject hongbao = jsonArray.getJSONObject(i);
								actbean.setHongbaoid(hongbao.getString("bonus_id"));
								actbean.setHongbaoname(hongbao.getString("type_name"));
								actbean.setHongbaomoney(hongbao.getString("type_money"));
								actbean.setHongbaostart_time(timesOne(hongbao.getString("use_start_date")));
								actbean.setHongbao_end_time(timesOne(hongbao.getString("use_end_date")));
								actbean.setHongbaotype("0");
								items.add(actbean);
							}
							// Created once; later loads only notify because items remains the same
							// list object.
							if (hongbaoadapter == null) {
								hongbaoadapter = new HongBaoadapter(handler,act,items);
								myhongbao_lv_act.setAdapter(hongbaoadapter);
							}else{
								hongbaoadapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;	
				case 2:
					// Also stops the refresh indicator, though this response does not come from a
					// pull.
					handler.sendEmptyMessage(10);
					String hongbaoIinfo = msg.getData().getString("hongbaoIinfo");
					MyLog.e("获取红包详情="+hongbaoIinfo+"=================2");
					if (hongbaoIinfo == null) {
						Log.e(TAG,"网络连接失败，请检查网络");
					}else{
						try {
							JSONObject json = new JSONObject(hongbaoIinfo);
							if (json.getString("code").equals("200")) {
								
								
							}
						} catch (Exception e) {
						}
					}
					break;
			}
		};
	};
	
	//时间戳转换时间
		 public String timesOne(String times){
			 // Parses Unix seconds as an int and formats them as yyyy-MM-dd in the default zone,
			 // e.g. "0" gives 1970-01-01 in UTC; non-numeric input throws into the handler's
			 // catch.
			 SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");  
			String times2 = times; 
		    long lcc = Long.valueOf(times2);  
		    int i = Integer.parseInt(times2);  
		    String times3 = sdr.format(new Date(i*1000L));  
		    return times3;

		 }
}
