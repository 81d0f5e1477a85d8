/*
 * Shows the user's orders in two tabs, current (type 1) and history (type 2), in one
 * pull-to-refresh list backed by one shared list of ActBean. Each fetch posts the tab's page
 * number asynchronously, and the callback wraps the raw reply in a Message (what 2 for current, 1
 * for history) sent to the handler. The handler parses the reply on its own thread, replaces or
 * extends the items, and creates or notifies that tab's adapter. A tab click clears the list,
 * drops that tab's adapter and fetches page 1; pulling down reloads page 1 and pulling up fetches
 * the next page. Tapping a row opens a detail screen chosen by the tab, the order status and, for
 * current orders, money_flag.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.adapter.DangQianOrderAdapter;
import com.zalnono.kuaikuaipaobei.adapter.HistoryOrderAdapter;
import com.zalnono.kuaikuaipaobei.bean.ActBean;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单 1：当前订单 2：历史订单
 */
public class MyOrderAct extends BaseAct implements View.OnClickListener {
	private LinearLayout ll_dangqian_order;
	private ImageView iv_dangqian_order;
	private LinearLayout ll_history_order;
	private ImageView iv_history_order;
	private PullToRefreshListView myorder_lv_act;
	/**
	 * One list is shared by both tabs and both adapters. A tab switch clears it, and each reply
	 * of the showing tab for page 1 replaces its contents.
	 */
	private List<ActBean> items;
	private DangQianOrderAdapter dangqianorderadapter;
	private HistoryOrderAdapter historyorderadapter;
	protected static final String TAG="MyOrderAct";
	/**
	 * 1-based page number sent for the current tab; pull-up raises it before the request, while
	 * pull-down and a tab click set it back to 1.
	 */
	private int page1=1;
	/**
	 * Same paging for the history tab, kept apart so each tab keeps its own position.
	 */
	private int page2=1;
	/**
	 * Which tab shows: 1 current, 2 history. The handler drops replies of the other tab, and the
	 * pull and click listeners pick the request and the detail screen by it.
	 */
	private int type=1;
	/**
	 * Created while the activity is built, so replies from the HTTP callbacks reach the list on
	 * that thread. The codes what 2 and 1 carry replies; what 10 only ends the refresh animation.
	 */
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Queued before the tab check so the pull animation stops even when the reply is
				// dropped.
				handler.sendEmptyMessage(10);
				// A reply that comes after a switch to the other tab is dropped.
				if(type!=1){
					break;
				}
				String dangqianorderdateResult=msg.getData().getString("dangqianorderdateResult");
				MyLog.e("当前订单===="+dangqianorderdateResult+"=================1");
				if(dangqianorderdateResult!=null){
					try {
						JSONObject json=new JSONObject(dangqianorderdateResult);
						// Only code 212 counts as success; any other code leaves the list and
						// adapter untouched. A page-1 reply replaces the list, and later pages
						// append to it.
						if(json.getString("code").equals("212")){
							JSONArray jsonArray=json.getJSONArray("data");
							if(page1==1){
								items.clear();
							}
							for (int i=0;i<jsonArray.length();i++){
								ActBean actbean=new ActBean();
								JSONObject obj=jsonArray.getJSONObject(i);
								actbean.setOrder_id(obj.getString("id"));
								actbean.setOrder_sn(obj.getString("order_sn"));
								actbean.setOrder_status(obj.getString("order_status"));
								actbean.setOrder_type(obj.getString("order_type"));
								actbean.setPay_status(obj.getString("pay_status"));
								actbean.setSend_money(obj.getString("send_money"));
								actbean.setBuy_shop_address(obj.getString("buy_shop_address"));
								actbean.setReceive_shop_address(obj.getString("receive_shop_address"));
								actbean.setAdd_time(obj.getString("add_time"));
								actbean.setConfirm_time(obj.getString("confirm_time"));
								actbean.setPay_time(obj.getString("pay_time"));
								actbean.setAccept_time(obj.getString("accept_time"));
								actbean.setMoney_flag(obj.getString("money_flag"));
								items.add(actbean);
							}
							// The adapter is null on the first successful reply after a tab click,
							// so a new one is built over the shared list and attached; later
							// replies only notify it.
							if(dangqianorderadapter==null){
								dangqianorderadapter=new DangQianOrderAdapter(handler, act, items);
								myorder_lv_act.setAdapter(dangqianorderadapter);
							}else{
								dangqianorderadapter.notifyDataSetChanged();
							}
						}
						}catch(Exception e) {
						}
		            }else {
	            	// A null result is logged as a network failure and the list is left as it is.
	            	Log.e(TAG, "网络连接失败，请检查网络");
	            }
			break;
			case 1:
				handler.sendEmptyMessage(10);
				// History replies are dropped unless the history tab still shows.
				if(type!=2){
					break;
				}
				String historydateResult = msg.getData().getString("historydateResult");
				MyLog.e("历史订单===="+historydateResult+"=================1");
				if(historydateResult!=null){
					try {
						JSONObject json=new JSONObject(historydateResult);
	                    String code=json.getString("code");
	                    // Unlike the current tab, page 1 clears the list before the code is
	                    // checked, so a non-212 reply to a reload leaves the history list empty.
	                    // The notify keeps an attached adapter in step with the cleared list.
	                    if(page2==1){
	                    	items.clear();
	                    	if(historyorderadapter!=null){
	                    		historyorderadapter.notifyDataSetChanged();
	                    	}
	                    }
						if(code.equals("212")){
							JSONArray jsonArray=json.getJSONArray("data");
							for (int i=0;i<jsonArray.length();i++){
								ActBean actbean=new ActBean();
								JSONObject obj=jsonArray.getJSONObject(i);
								actbean.setOrder_id(obj.getString("id"));
								actbean.setOrder_sn(obj.getString("order_sn"));
								actbean.setAdd_time(obj.getString("add_time"));
								actbean.setOrder_status(obj.getString("order_status"));
								actbean.setOrder_type(obj.getString("order_type"));
								actbean.setPay_status(obj.getString("pay_status"));
								actbean.setSend_money(obj.getString("send_money"));
								actbean.setBuy_shop_address(obj.getString("buy_shop_address"));
								actbean.setReceive_shop_address(obj.getString("receive_shop_address"));
								actbean.setConfirm_time(obj.getString("confirm_time"));
								actbean.setCancel_time(obj.getString("cancel_time"));
								actbean.setAccept_time(obj.getString("accept_time"));
								actbean.setPay_time(obj.getString("pay_time"));
								items.add(actbean);
							}
							if(historyorderadapter==null){
								historyorderadapter=new HistoryOrderAdapter(handler, act, items);
								myorder_lv_act.setAdapter(historyorderadapter);
							}else{
								historyorderadapter.notifyDataSetChanged();
							}
						}
						}catch(Exception e) {
						}
			}else {
				Log.e(TAG, "网络连接失败，请检查网络");
			}
			break;
			case 10:
				// Ends the pull animation started by either gesture; one such message follows each
				// reply of either tab.
				myorder_lv_act.onRefreshComplete();
				break;
			}
		}
	};
	@Override
	protected int setContent() {
		return R.layout.act_myorder;
	}

	@Override
	protected String setTitle() {
		return "我的订单";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	/**
	 * Binds the tab rows and the list, creates the shared list before any fetch, wires the pull
	 * listeners and loads page 1 of current orders, since type starts at 1.
	 */
	@Override
	protected void initView() {
		ll_dangqian_order = (LinearLayout) findViewById(R.id.ll_dangqian_order);
		ll_dangqian_order.setOnClickListener(this);
		iv_dangqian_order = (ImageView) findViewById(R.id.iv_dangqian_order);
		iv_dangqian_order.setOnClickListener(this);
		ll_history_order = (LinearLayout) findViewById(R.id.ll_history_order);
		ll_history_order.setOnClickListener(this);
		iv_history_order = (ImageView) findViewById(R.id.iv_history_order);
		iv_history_order.setOnClickListener(this);
		// Must exist before the first fetch, because the handler writes into it.
		items=new ArrayList<ActBean>();
		myorder_lv_act = (PullToRefreshListView) findViewById(R.id.myorder_lv_act);
		myorder_lv_act.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the showing tab from page 1, so its reply replaces the list.
				if(type==1){
					page1=1;
					getdangqianorderdata();
				}else if(type==2){
					page2=1;
					gethistoryorderdata();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page, and the reply appends because the page is no
				// longer 1. For example, page1 goes from 1 to 2, and the page-2 items follow those
				// already shown.
				if(type==1){
					page1++;
					getdangqianorderdata();
				}else if(type==2){
					page2++;
					gethistoryorderdata();
				}
			}
		});
		// BOTH turns on both the pull-down and the pull-up gesture.
		myorder_lv_act.setMode(PullToRefreshBase.Mode.BOTH);
		getdangqianorderdata();
		myorder_lv_act.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// 列表带下拉刷新头部，位置需减一
						int Pos=arg2-1;
						// Status and money_flag pick the detail screen; a status with no matching
						// branch opens nothing.
						String status=items.get(Pos).getOrder_status();
						String money_flag=items.get(Pos).getMoney_flag();
						Intent intent;
						if(type==1){
							if(status.equals("1")){
								intent=new Intent(MyOrderAct.this,OrderState_InfoAct1.class);
								// Times come as strings of seconds since the epoch. Multiplying by
								// 1000 gives milliseconds for SimpleDateFormat, shown as hour and
								// minute in the device's time zone. For example, "3600" becomes
								// 3600000 ms, one hour after the epoch, so "01:00" on a device set
								// to UTC.
								intent.putExtra("add_time",new SimpleDateFormat("HH:mm").format(Long.parseLong(items.get(Pos).getAdd_time())*1000));
								intent.putExtra("order_sn",items.get(Pos).getOrder_sn());
								intent.putExtra("order_id",items.get(Pos).getOrder_id());
								intent.putExtra("order_type",items.get(Pos).getOrder_type());
								startActivity(intent);
							}else if(status.equals("3")&&money_flag.equals("1")){
								intent=new Intent(MyOrderAct.this,OrderState_InfoAct2.class);
								intent.putExtra("add_time",new SimpleDateFormat("HH:mm").format((Long.parseLong(items.get(Pos).getAdd_time())*1000)));
								intent.putExtra("accept_time",new SimpleDateFormat("HH:mm").format(Long.parseLong(items.get(Pos).getAccept_time())*1000));
								intent.putExtra("order_sn",items.get(Pos).getOrder_sn());
								intent.putExtra("order_id",items.get(Pos).getOrder_id());
								intent.putExtra("order_type",items.get(Pos).getOrder_type());
								intent.putExtra("money_flag",items.get(Pos).getMoney_flag());
								MyLog.e("iphone====================================="+items.get(Pos).getOrder_sn());
								startActivity(intent);
							}else if(status.equals("3")&&money_flag.equals("2")){
								intent=new Intent(MyOrderAct.this,OrderState_InfoAct3.class);
								intent.putExtra("add_time",new SimpleDateFormat("HH:mm").format((Long.parseLong(items.get(Pos).getAdd_time())*1000)));
								intent.putExtra("accept_time",new SimpleDateFormat("HH:mm").format(Long.parseLong(items.get(Pos).getAccept_time())*1000));
								intent.putExtra("pay_time",new SimpleDateFormat("HH:mm").format(Long.parseLong(items.get(Pos).getPay_time())*1000));
								intent.putExtra("order_sn",items.get(Pos).getOrder_sn());
								intent.putExtra("order_id",items.get(Pos).getOrder_id());
								intent.putExtra("order_type",items.get(Pos).getOrder_type());
								intent.putExtra("money_flag",items.get(Pos).getMoney_flag());
								startActivity(intent);
							}else if(status.equals("3")&&money_flag.equals("0")){
								intent=new Intent(MyOrderAct.this,OrderState_InfoAct3.class);
								intent.putExtra("add_time",new SimpleDateFormat("HH:mm").format((Long.parseLong(items.get(Pos).getAdd_time())*1000)));
								intent.putExtra("accept_time",new SimpleDateFormat("HH:mm").format(Long.parseLong(items.get(Pos).getAccept_time())*1000));
								intent.putExtra("pay_time",new SimpleDateFormat("HH:mm").format(Long.parseLong(items.get(Pos).getPay_time())*1000));
								intent.putExtra("order_sn",items.get(Pos).getOrder_sn());
								intent.putExtra("order_id",items.get(Pos).getOrder_id());
								intent.putExtra("order_type",items.get(Pos).getOrder_type());
								intent.putExtra("money_flag",items.get(Pos).getMoney_flag());
								startActivity(intent);
							}
						}else if(type==2){
							// History rows open a screen only for status 0 or 4.
							if(status.equals("0")){
								intent=new Intent(MyOrderAct.this,OrderState_InfoAct0.class);
								// Sent under the key cancle_time as written here, so the receiving
								// screen must use the same spelling.
								intent.putExtra("cancle_time",new SimpleDateFormat("HH:mm").format(Long.parseLong(items.get(Pos).getCancel_time())*1000));
								intent.putExtra("order_sn",items.get(Pos).getOrder_sn());
								intent.putExtra("order_id",items.get(Pos).getOrder_id());
								intent.putExtra("order_type",items.get(Pos).getOrder_type());
								startActivity(intent);
							}else if(status.equals("4")){
								intent=new Intent(MyOrderAct.this,OrderState_InfoAct4.class);
								// Unlike the other times, add_time and confirm_time are passed raw
								// as seconds strings, not formatted.
								intent.putExtra("add_time",items.get(Pos).getAdd_time());
								intent.putExtra("accept_time",new SimpleDateFormat("HH:mm").format(Long.parseLong(items.get(Pos).getAccept_time())*1000));
								intent.putExtra("pay_time",new SimpleDateFormat("HH:mm").format(Long.parseLong(items.get(Pos).getPay_time())*1000));
								intent.putExtra("confirm_time",items.get(Pos).getConfirm_time());
								intent.putExtra("order_id",items.get(Pos).getOrder_id());
								intent.putExtra("order_sn",items.get(Pos).getOrder_sn());
								intent.putExtra("order_type",items.get(Pos).getOrder_type());
								startActivity(intent);
							}
						}
					}
				});
	}
	
	/**
	 * Posts the current-orders request for page1 with the user id and, when the stored JiGuang id
	 * is not empty, a token. The reply arrives in the callback and goes to the handler as what 2,
	 * under the key the handler reads.
	 */
	private void getdangqianorderdata() {
		String userIndex = ShareUtil.getInstance(c).getUserIndex();
		HashMap<String, Object> map = new HashMap<String, Object>();// 参数
		map.put("user_id", ShareUtil.getInstance(c).getUserIndex());
		if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		map.put("page", page1);
		try {
			HttpUtils.doPostAsyn("https://www.errand-service.example/api/buy_order.php?action=current_orders", HttpUtils.mapToStr(map),
					new HttpUtils.CallBack() {

						@Override
						public void onRequestComplete(String result) {
							// The bundle key must match the one read in case 2, or the handler
							// sees null and logs a network failure.
							Message msg = handler.obtainMessage();
							msg.what = 2;
							Bundle bundle = new Bundle();
							bundle.putString("dangqianorderdateResult", result);
							msg.setData(bundle);
							msg.sendToTarget();
						}
					});
		} catch (Exception e) {
			// A failure to start the request is only printed; no message reaches the handler, so
			// the refresh animation is not ended from here.
			e.printStackTrace();
		}
	}
	/**
	 * Works like the current-orders fetch, but for the history list, with page2 and message what
	 * 1.
	 */
	private void gethistoryorderdata(){
		String userIndex = ShareUtil.getInstance(c).getUserIndex();
		HashMap<String, Object> map = new HashMap<String, Object>();// 参数
		map.put("user_id", userIndex);
		map.put("page", page2);
		if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		try {
			HttpUtils.doPostAsyn("https://www.errand-service.example/api/buy_order.php?action=list", HttpUtils.mapToStr(map),
					new HttpUtils.CallBack() {

						@Override
						public void onRequestComplete(String result) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("historydateResult", result);
							msg.setData(bundle);
							msg.sendToTarget();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dangqian_order:// 当前订单
			items.clear();
			myorder_lv_act.setAdapter(null);
			dangqianorderadapter=null;
			type=1;
			page1=1;
			// The indicator image of the chosen tab shows and the other one hides.
			iv_dangqian_order.setVisibility(View.VISIBLE);
			iv_history_order.setVisibility(View.GONE);
			getdangqianorderdata();
			break;
		case R.id.ll_history_order:// 历史订单
			items.clear();
			myorder_lv_act.setAdapter(null);
			historyorderadapter=null;
			type=2;
			page2=1;
			iv_history_order.setVisibility(View.VISIBLE);
			iv_dangqian_order.setVisibility(View.GONE);
			gethistoryorderdata();
			break;
		}
	}

}
