/*
 * Lists the user's messages in a pull-to-refresh list, loading them page by page from the message
 * list endpoint. Pulling down resets page to 1, and pulling up increments it. The response handler
 * clears items only when page is 1, so later pages are appended to the same list the adapter
 * shows. Each response also queues what=10 to end the refresh animation. Tapping a row opens
 * XuanzeHongBaoAct2 for message type 5 and MyMsgWebViewAct for anything else, passing the row's id
 * and readed values. Back returns to MainActivity.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.adapter.ListAdapter;
import com.zalnono.kuaikuaipaobei.bean.MyMsgListBean;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMsgListAct extends BaseAct implements View.OnClickListener {
	protected static final String TAG = "MyMsgListAct";

	private ImageView top_back;
	private PullToRefreshListView lv;
	private List<MyMsgListBean> items;
	/**
	 * The listeners and handler share this value. handler reads it when the response arrives, not
	 * when the request was sent.
	 */
	private int page = 1;
	private ListAdapter messageadapter;

	@Override
	protected int setContent() {
		return R.layout.act_my_msg_list;
	}

	@Override
	protected String setTitle() {
		return "信息";
	}

	/**
	 * The back icon is wired up by hand in initView, and both back paths open MainActivity.
	 */
	@Override
	protected boolean isBack() {
		return false;
	}

	@Override
	protected void initView() {
		items = new ArrayList<MyMsgListBean>();

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		// The first load runs with page 1 before the refresh listener is attached.
		getMsgListData();
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				page = 1;
				getMsgListData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getMsgListData();
			}
		});
		// BOTH turns on pull-down refresh and pull-up paging at the same time.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

				// position 0 is the list's header row
				if (items.get(arg2 - 1).getMessagetype().equals("5")) {

					Intent intent2 = new Intent(act, XuanzeHongBaoAct2.class);

					intent2.putExtra("id", items.get(arg2 - 1).getId());
					intent2.putExtra("readed", items.get(arg2 - 1).getReaded());
					startActivity(intent2);

				} else {
					// After this detail opens, the list finishes itself, and the detail's back
					// icon starts a new list.
					Intent intent = new Intent(MyMsgListAct.this, MyMsgWebViewAct.class);
					intent.putExtra("id", items.get(arg2 - 1).getId());
					intent.putExtra("readed", items.get(arg2 - 1).getReaded());

					startActivity(intent);
					act.finish();
				}

			}
		});
	}

	private void getMsgListData() {
		String id = ShareUtil.getInstance(c).getUserIndex();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", id);
		map.put("page", page);
		// token is sent only when a push id is stored.
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}

		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/message.php?action=list",
					HttpUtils.mapToStr(map), new HttpUtils.CallBack() {

						@Override
						public void onRequestComplete(String result) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("myMsgResult", result);
							msg.setData(bundle);
							msg.sendToTarget();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public void onBackPressed() {
		// super is not called, so back opens MainActivity instead of simply finishing this screen.
		Intent intent8 = new Intent(act, MainActivity.class);
		startActivity(intent8);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:

				lv.onRefreshComplete();
				break;
			case 1:
				// what=10 is queued before anything else, so the refresh indicator stops even when
				// the result is null or fails to parse.
				handler.sendEmptyMessage(10);
				String myMsgResult = msg.getData().getString("myMsgResult");
				MyLog.e("信息列表是=" + myMsgResult + "=================1");

				if (myMsgResult == null) {

					Log.e(TAG, "网络连接失败，请检查网络");

				} else {
					JSONObject json;
					JSONArray jsonArray;
					JSONObject obj;
					MyMsgListBean myMsgListBean;
					String code;
					List<String> list = new ArrayList<String>();
					try {
						json = new JSONObject(myMsgResult);
						code = json.getString("code");

						if (code.equals("200")) {
							// For example, pulling down after two pages sets page to 1, and items
							// is emptied and refilled with the first page only.
							if (page == 1) {
								items.clear();
							}

							jsonArray = json.getJSONArray("data");

							for (int i = 0; i < jsonArray.length(); i++) {

								obj = jsonArray.getJSONObject(i);
								myMsgListBean = new MyMsgListBean();
								myMsgListBean.setId(obj.getString("id"));
								myMsgListBean.setTexttitle(obj.getString("title"));
								myMsgListBean.setTextcontent(obj.getString("sub_title"));
								myMsgListBean.setMessagetype(obj.getString("message_type"));
								myMsgListBean.setReaded(obj.getString("readed"));
								myMsgListBean.setUrl(obj.getString("msg_url"));
								SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
								String datetime;
								// send_time is in seconds and is multiplied by 1000 to give the
								// milliseconds SimpleDateFormat formats. For example, "60" becomes
								// 60000.
								datetime = format
										.format(Long.parseLong(obj.getString("send_time")) * 1000);
								myMsgListBean.setSend_time(datetime);
								items.add(myMsgListBean);
							}

							// The adapter is created once around items. Later responses change
							// that same list and only notify the adapter.
							if (messageadapter == null) {
								messageadapter = new ListAdapter(act, items);
								lv.setAdapter(messageadapter);
							} else {
								messageadapter.notifyDataSetChanged();
							}

						} else if (code.equals("201")) {
							// "201" means no data. Any other code is ignored.
							Toast.makeText(act, "没有获取到数据", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {

		Intent intent8;
		switch (v.getId()) {
		case R.id.top_back:
			intent8 = new Intent(act, MainActivity.class);
			startActivity(intent8);
			break;

		default:
			break;
		}
	}

}
