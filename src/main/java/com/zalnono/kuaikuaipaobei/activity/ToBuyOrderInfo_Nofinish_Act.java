/*
 * Shows the details of one buy order. initView reads order_id, binds the detail views and calls
 * getinfodata, which posts the id, order type '1' and an optional token. The HTTP callback hands
 * the raw reply to handler inside a Message, and handler parses it and fills the views on its own
 * thread. Code '204' fills the page, '205' shows a toast, and any other code changes nothing.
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

public class ToBuyOrderInfo_Nofinish_Act extends BaseAct {
	protected static final String TAG = null;
	private String order_id;
	private TextView tv_shouhuoren_phone_right, tv_shouhuo_address_right, tv_goumai_address_right, tv_fahuo_name_right, tv_songda_time_right, tv_fahuo_price_right, tv_kuaidi_price_right, tv_order_number_right;
	private RelativeLayout rl_isknowprice;

	@Override
	protected int setContent() {
		return R.layout.act_buy_nofinish_info;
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
		tv_shouhuoren_phone_right = (TextView) findViewById(R.id.tv_shouhuoren_phone_right);
		tv_shouhuo_address_right = (TextView) findViewById(R.id.tv_shouhuo_address_right);
		tv_goumai_address_right = (TextView) findViewById(R.id.tv_goumai_address_right);
		tv_fahuo_name_right = (TextView) findViewById(R.id.tv_fahuo_name_right);
		tv_songda_time_right = (TextView) findViewById(R.id.tv_songda_time_right);
		tv_fahuo_price_right = (TextView) findViewById(R.id.tv_fahuo_price_right);
		tv_kuaidi_price_right = (TextView) findViewById(R.id.tv_kuaidi_price_right);
		tv_order_number_right = (TextView) findViewById(R.id.tv_order_number_right);
		rl_isknowprice = (RelativeLayout) findViewById(R.id.rl_isknowprice);
		// The price row stays hidden until a reply says is_show_money is '1'.
		rl_isknowprice.setVisibility(View.GONE);
		getinfodata();
	}

	private void getinfodata() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("id", order_id);
		// The token is sent only when ShareUtil holds a non-empty JiGuangId.
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		// '1' selects the buy-order kind on the endpoint that ToGetOrderInfo_Nofinish_Act calls
		// with '2'.
		map.put("order_type", "1");
		try {
			HttpUtils.doPostAsyn("https://www.errand-app.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map),

			new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					// The callback only packs the raw reply into message 1, so all view work
					// happens in handler and none in the HTTP callback.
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
	 * Created with no Looper argument, so it binds to the thread that constructs the activity,
	 * which is normally the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					String getInfoResult = msg.getData().getString("getInfoResult");
					MyLog.e("获取用户信息详情是=" + getInfoResult + "=================1");
					// A null reply is only logged, and the page keeps its empty views.
					if (getInfoResult == null) {
						Log.e(TAG, "网络连接失败，请检查网络");
						return;
					}
					// Any exception stops filling at that point, for example a missing key or a
					// non-numeric receive_time. Views set before it keep their new text.
					try {

						JSONObject json = new JSONObject(getInfoResult);
						String code = json.getString("code");

						if (code.equals("204")) {

							// data is itself a JSON string, so it is parsed a second time before
							// result is read.
							JSONObject jsonObject = new JSONObject(json.getString("data")).getJSONObject("result");
							if (jsonObject.getString("is_show_money").equals("1")) {
								rl_isknowprice.setVisibility(View.VISIBLE);
								tv_fahuo_price_right.setText(jsonObject.getString("goods_moeny"));
							} else {
								rl_isknowprice.setVisibility(View.GONE);
							}
							tv_shouhuoren_phone_right.setText(jsonObject.getString("receive_mobile"));
							tv_shouhuo_address_right.setText(jsonObject.getString("receive_shop_address"));

							tv_goumai_address_right.setText(jsonObject.getString("buy_shop_address"));
							tv_fahuo_name_right.setText(jsonObject.getString("goods_name"));
							// '1' means pick up now. Any other value is taken as seconds since the
							// epoch, multiplied by 1000 to get milliseconds and shown as HH:mm in
							// the device's time zone, so 3600 gives 01:00 when the zone is UTC.
							if (jsonObject.getString("receive_time").equals("1")) {
								tv_songda_time_right.setText("立即取货(1小时内送达)");
							} else {
								tv_songda_time_right.setText(new SimpleDateFormat("HH:mm").format(Long.parseLong(jsonObject.getString("receive_time")) * 1000L));
							}

							tv_kuaidi_price_right.setText(jsonObject.getString("buy_money"));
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
