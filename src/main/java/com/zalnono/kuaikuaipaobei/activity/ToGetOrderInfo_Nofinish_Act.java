/*
 * Shows the details of one help-to-get order in the same way. getinfodata posts the order id,
 * order type '2' and an optional token, and the HTTP callback forwards the raw reply to handler as
 * message 1. handler parses the reply and fills the views. Code '204' fills the page, while '205'
 * shows a toast. Other codes and null replies leave the views unchanged.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class ToGetOrderInfo_Nofinish_Act extends BaseAct {
	private String order_id;
	private TextView tv_shouhuoren_name_right, tv_shouhuo_address_right, tv_fahuo_name_right, tv_fahuo_address_right, huowu_name_right, tv_quhuo_time_right, tv_zhongyaoshuoming_right, tv_order_number_right;
	private RelativeLayout rl_zhongyaoshuoming;
	protected static final String TAG = "ToGetOrderInfo_Nofinish_Act";

	@Override
	protected int setContent() {
		return R.layout.act_get_nofinish_info;
	}

	@Override
	protected String setTitle() {
		return "订单详情";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		order_id = getIntent().getStringExtra("order_id");
		rl_zhongyaoshuoming = (RelativeLayout) findViewById(R.id.rl_zhongyaoshuoming);
		tv_shouhuoren_name_right = (TextView) findViewById(R.id.tv_shouhuoren_name_right);
		tv_shouhuo_address_right = (TextView) findViewById(R.id.tv_shouhuo_address_right);
		tv_fahuo_name_right = (TextView) findViewById(R.id.tv_fahuo_name_right);
		tv_fahuo_address_right = (TextView) findViewById(R.id.tv_fahuo_address_right);
		huowu_name_right = (TextView) findViewById(R.id.huowu_name_right);
		tv_quhuo_time_right = (TextView) findViewById(R.id.tv_quhuo_time_right);
		tv_zhongyaoshuoming_right = (TextView) findViewById(R.id.tv_zhongyaoshuoming_right);
		tv_order_number_right = (TextView) findViewById(R.id.tv_order_number_right);
		getinfodata();

	}

	private void getinfodata() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// HashMap keeps one value per key, so the order_id put on the next line replaces this
		// stored id and only order_id is sent.
		map.put("id", ShareUtil.getInstance(c).getHelpToGetOrderId());
		map.put("id", order_id);
		// A token goes into the request only when the stored JiGuangId is non-empty.
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		// '2' marks the help-to-get kind, as opposed to the '1' used by
		// ToBuyOrderInfo_Nofinish_Act.
		map.put("order_type", "2");
		try {
			HttpUtils.doPostAsyn("http://www.errand-app.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map),

			new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					// Only the raw reply is forwarded, so parsing and view updates run in handler
					// and not in the HTTP callback.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("getInfoResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity, which
	 * is normally the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					String getInfoResult = msg.getData().getString("getInfoResult");
					MyLog.e("获取用户信息详情是=" + getInfoResult + "=================1");
					if (getInfoResult == null) {
						Log.e(TAG, "网络连接失败，请检查网络");
						return;
					}
					// An exception such as a missing key or a non-numeric receive_time stops
					// filling at that point. Views set before it keep their text.
					try {

						JSONObject json = new JSONObject(getInfoResult);
						String code = json.getString("code");

						if (code.equals("204")) {
							// data arrives as a JSON string and is parsed again to reach result.
							JSONObject jsonObject = new JSONObject(json.getString("data")).getJSONObject("result");
							// An empty remark hides its row. A non-empty remark sets the text and
							// leaves the row's visibility as the layout defines it.
							if (jsonObject.getString("remark").equals("")) {
								rl_zhongyaoshuoming.setVisibility(View.GONE);
							} else {
								tv_zhongyaoshuoming_right.setText(jsonObject.getString("remark"));
							}
							tv_shouhuoren_name_right.setText(jsonObject.getString("receive_mobile"));
							tv_shouhuo_address_right.setText(jsonObject.getString("receive_shop_address"));
							tv_fahuo_name_right.setText(jsonObject.getString("send_mobile"));
							tv_fahuo_address_right.setText(jsonObject.getString("send_shop_address"));
							huowu_name_right.setText(jsonObject.getString("goods_name"));
							MyLog.e("***********************************看你是多少=====================" + jsonObject.getString("receive_time"));
							// '1' means immediate pickup. Any other value is treated as epoch
							// seconds, multiplied by 1000 and formatted as HH:mm in the device's
							// time zone, so 7200 shows 02:00 when the zone is UTC.
							if (jsonObject.getString("receive_time").equals("1")) {
								tv_quhuo_time_right.setText("立即取货(1小时内送达)");
							} else {
								tv_quhuo_time_right.setText(new SimpleDateFormat("HH:mm").format(Long.parseLong(jsonObject.getString("receive_time")) * 1000L));
							}

							tv_order_number_right.setText(jsonObject.getString("order_sn"));
						} else if (code.equals("205")) {

							Toast.makeText(act, "获取用户信息失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// a malformed response is ignored
					}
					break;

			}
		}

	};
}
