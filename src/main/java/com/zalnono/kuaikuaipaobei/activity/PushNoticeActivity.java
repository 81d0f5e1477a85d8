/*
 * Shows a push notice about an order as a screen that stays open until its button is tapped.
 * Touching outside is disabled, and back shows a toast instead of closing. The "status" extra
 * decides the flow. For "2", `getorderinfo` fetches the order and `handler` compares the current
 * price with `primary_money` to set the message and `isYiJia`. For "4", a completion message is
 * shown at once. `onClick` then routes by status and `isYiJia` to the next screen and finishes
 * this one.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.baseutils.ExitUtil;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PushNoticeActivity extends Activity implements View.OnClickListener {

	private String order_sn;
	private String order_type;
	private String status;
	private TextView text;
	private TextView sure;
	private String order_id;
	private Activity act;
	/**
	 * "1" means the price changed and payment is needed, "0" otherwise. It stays "0" until the
	 * handler sets it, so tapping sure before the reply arrives takes the no-payment branch.
	 */
	private String isYiJia="0";
	private String confirm_time;
	// log标签
	protected static final String TAG = "PushNoticeActivity";

	// 要使用handler 传递消息就要先获得handler
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String orderInfoResult1 = msg.getData().getString("orderInfoResult1");
					MyLog.e("首次获取订单详情信息=" + orderInfoResult1+ "=================" + 1);
					if (orderInfoResult1 == null) {
						Log.e(TAG, "网络连接失败，请检查网络");
						return;
					}
					try {
						JSONObject json = new JSONObject(orderInfoResult1);
						String code = json.getString("code");
						// The reply is checked against the "data"/"result" object; the price field
						// compared depends on `order_type` ("1" uses `buy_money`, otherwise
						// `send_money`).
						if (code.equals("204")) {
							if (order_type.equals("1")) {
								JSONObject jsonObject = json.getJSONObject("data");
								String primary_money=jsonObject.getJSONObject("result").getString("primary_money");
								String buy_money= jsonObject.getJSONObject("result").getString("buy_money");
								//判断价格是否与原价一致
								
								if (buy_money.equals(primary_money)) {
									if (status.equals("2")) {
										text.setText("单号为"+ order_sn +"的订单已接单！");
										isYiJia="0";
									}
									
								}
								else{
									if (status.equals("2")) {
										text.setText("单号为"+ order_sn +"的订单已接单，请立即前往支付！");
										isYiJia="1";
									}
								}
							}
							
							else {
								JSONObject jsonObject = json.getJSONObject("data");
								String primary_money=jsonObject.getJSONObject("result").getString("primary_money");
								String send_money= jsonObject.getJSONObject("result").getString("send_money");
								//判断价格是否与原价一致
								if (send_money.equals(primary_money)) {
									if (status.equals("2")) {
										text.setText("单号为"+ order_sn +"的订单已接单！");
										isYiJia="0";
									}
								}
								else{
									if (status.equals("2")) {
										text.setText("单号为"+ order_sn +"的订单已接单，请立即前往支付！");
										isYiJia="1";
									}
								}
							}
						}
					} catch (Exception e) {
						// 数据解析失败时忽略
					}
					break;
				}
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature(Window.FEATURE_NO_TITLE)必须在setContentView(加载布局之前执行否者报错)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_notice);
		initview();
	}

	@Override
	public void onBackPressed() {
		// `super.onBackPressed()` is not called, so back does not close the screen.
		Toast.makeText(act, "", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initview() {
		act = PushNoticeActivity.this;
		// 注意该方法是一个api11以上的方法.点击对话框外部不销毁对话框
		act.setFinishOnTouchOutside(false);
		text = (TextView) findViewById(R.id.text);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		Intent intent = getIntent();
		order_sn = intent.getStringExtra("order_sn");
		order_type = intent.getStringExtra("order_type");
		status = intent.getStringExtra("status");
		// `status` must be present; only "2" triggers the network request, and the `order_id` read
		// here is later passed to the next screen.
		if (status.equals("2")) {
			order_id = intent.getStringExtra("order_id");
			getorderinfo();
		}
		if (status.equals("4")) {
			confirm_time=intent.getStringExtra("confirm_time");
			text.setText("单号为"+ order_sn+"的订单已完成，请立即前往评价！");
		}
		
		// 将该Activity加入退出池
		ExitUtil.getInstant().addToPool(act);
	}
	
	//获取订单详情信息
	private void getorderinfo() {
		// 添加数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Same form and endpoint as the order detail screen; the token is sent only when the
		// stored push id is non-empty.
		map.put("id", order_id);
		map.put("order_type", order_type);
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		try {
			HttpUtils.doPostAsyn("https://www.api-host.example/api/buy_order.php?action=selete",
					HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							// result为服务器任反馈的数据
							Message msg = handler.obtainMessage();
							// Must match case 1 and the "orderInfoResult1" key in `handler`.
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("orderInfoResult1", result);
							msg.setData(bundle);
							msg.sendToTarget();// 立即发送
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定的时候状态为2代表接单了1判断是不是一价直达不是是两价直达
		case R.id.sure:
				// Price unchanged: opens `ZhiFuFinishAct` with type "1" for `order_type` "1" and
				// "2" for any other type.
				if (status.equals("2") && isYiJia.equals("0")) {
					if (order_type.equals("1")) {
						//是的话判断是抱团购还是抱团取
						Intent backIntent = new Intent(act, ZhiFuFinishAct.class);
						backIntent.putExtra("type", "1");
						backIntent.putExtra("order_sn", order_sn);
						backIntent.putExtra("order_id", order_id);
						startActivity(backIntent);
						act.finish();
					} 
					else {
						//是的话判断是抱团购还是抱团取
						Intent backIntent = new Intent(act, ZhiFuFinishAct.class);
						backIntent.putExtra("type", "2");
						backIntent.putExtra("order_sn", order_sn);
						backIntent.putExtra("order_id", order_id);
						startActivity(backIntent);
						act.finish();
					}
				} 
				//判断是去支付
				else if (status.equals("2")&&isYiJia.equals("1")) {
					if (order_type.equals("1")) {
						Intent backIntent = new Intent(act, Helptobuy_zhifu2.class);
						backIntent.putExtra("order_type", "1");
						backIntent.putExtra("order_sn", order_sn);
						backIntent.putExtra("order_id", order_id);
						backIntent.putExtra("isfirstyijiatype", "2");
						backIntent.putExtra("isYiJia", isYiJia);
						startActivity(backIntent);
						act.finish();
					} 
					else {
						Intent backIntent = new Intent(act, Helptoget_zhifu2.class);
						backIntent.putExtra("order_type", "2");
						backIntent.putExtra("order_sn", order_sn);
						backIntent.putExtra("order_id", order_id);
						backIntent.putExtra("isfirstyijiatype", "2");
						backIntent.putExtra("isYiJia", isYiJia);
						startActivity(backIntent);
						act.finish();
					}
				} 
				//跳转到我的订单
				else if (status.equals("0")) {
					Intent Intent1 = new Intent(act, MyOrderAct.class);
					startActivity(Intent1);
					act.finish();
				} 
				else if(status.equals("4")){
					//跳转到评价界面
					Intent backIntent = new Intent(act, EvaluateAct.class);
					backIntent.putExtra("order_sn", order_sn);
					backIntent.putExtra("order_type", order_type);
					backIntent.putExtra("confirm_time", confirm_time);
					startActivity(backIntent);
					act.finish();
				}
				break;
		}
	}
}
