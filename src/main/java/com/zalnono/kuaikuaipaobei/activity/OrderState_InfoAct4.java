/*
 * Shows one order's details in two tabs. `initView` reads the order extras, fills the status tab's
 * times and sets labels by `order_type` ("1" versus anything else). Tapping the info tab posts the
 * order id to the order endpoint through `getdatainfo1` or `getdatainfo2`. Their callbacks pass
 * the raw reply to `handler` as message 1 or 2, and the handler parses the JSON and fills the info
 * views. Each tap on the info tab sends a new request, and the evaluate button opens `EvaluateAct`
 * with the order's type, confirm time and number.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderState_InfoAct4 extends BaseAct implements View.OnClickListener {
	private TextView shouhuo_name;
	private TextView tv_peisong_fee_right;
	private RelativeLayout rl_peisong_fee;
	private TextView tv_huowu_name_right;
	private RelativeLayout rl_huowu_name;
	private TextView tv_tobuy_address_right;
	private TextView shouhuo_address_right;
	private TextView tv_dingdanhao;
	private TextView tv_fukuan_style;
	private TextView tv_spname_or_fhname_right;
	private TextView tv_spprice_or_fhprice;
	private TextView tv_price;
	private TextView tv_spname_or_fhname;
	private RelativeLayout rl_tobuy_address;
	private View view;
	private Button evaluate;
	private LinearLayout ll_dingdan_state;
	private LinearLayout ll_order_state;
	private LinearLayout ll_dingdan_info;
	private LinearLayout ll_zongde_orderinfo;
	private ImageView iv_order_state;
	private ImageView iv_order_info;
	
	//抱团购和抱团取数据
	private String order_type;
	private String order_id;
	private String order_sn;
	// 首部状态及时间设置
	private TextView tv_finish_time;
	private TextView tv_xiadan_time;
	private TextView tv_jiedan_time;
	private TextView tv_fukuan_time;
	/**
	 * `confirm_time` and `add_time` must be whole seconds as text because `initView` parses them;
	 * `accept_time` and `pay_time` are shown as received.
	 */
	private String confirm_time;
	private String add_time;
	private String accept_time;
	private String pay_time;
	
	//log标签
	protected static final String TAG = "OrderState_InfoAct3";

	// 要使用handler 传递消息就要先获得handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//查询订单1
			case 1:
				// The bundle key must match the one `getdatainfo1` writes, or this reads null and
				// returns as if the network had failed.
				String chaxunorderdateResult1 = msg.getData().getString("chaxunorderdateResult1");
				MyLog.e("查询订单1====" + chaxunorderdateResult1+ "=================" + 1);
				if (chaxunorderdateResult1 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(chaxunorderdateResult1);
					String code = json.getString("code");
					// Only code "204" fills the views. A missing key throws JSONException and is
					// caught and printed below, so fields set before the failing key stay filled.
					if (code.equals("204")) {
						JSONObject jsonObject = json.getJSONObject("data");
						shouhuo_name.setText(jsonObject.getJSONObject("result").getString("receive_mobile"));
						tv_peisong_fee_right.setText(jsonObject.getJSONObject("result").getString("buy_money"));
						shouhuo_address_right.setText(jsonObject.getJSONObject("result").getString("receive_shop_address"));
						tv_tobuy_address_right.setText(jsonObject.getJSONObject("result").getString("buy_shop_address"));
						tv_spname_or_fhname_right.setText(jsonObject.getJSONObject("result").getString("goods_name"));
						tv_price.setText(jsonObject.getJSONObject("result").getString("goods_moeny"));
						// `is_show_money` "1" means online and "2" offline payment; any other
						// value leaves `tv_fukuan_style` unchanged.
						if (jsonObject.getJSONObject("result").getString("is_show_money").equals("1")) {
							tv_fukuan_style.setText("线上支付");
						} else if (jsonObject.getJSONObject("result").getString("is_show_money").equals("2")) {
							tv_fukuan_style.setText("线下支付");
						}
					}
				} catch (Exception e) {
					// 数据解析失败时忽略
					e.printStackTrace();
				}
				break;
			//查询订单2
			case 2:
				String chaxunorderdateResult2 = msg.getData().getString("chaxunorderdateResult2");
				MyLog.e("查询订单2====" + chaxunorderdateResult2+ "=================" + 1);
				if (chaxunorderdateResult2 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(chaxunorderdateResult2);
					String code = json.getString("code");
					// Unlike case 1, a second-type order reuses the name and price rows for the
					// sender: `send_mobile` goes under the "发货人" label and `send_shop_address`
					// under "发货地址", both set in `initView`.
					if (code.equals("204")) {
						JSONObject jsonObject = json.getJSONObject("data");
						shouhuo_name.setText(jsonObject.getJSONObject("result").getString("receive_mobile"));
						shouhuo_address_right.setText(jsonObject.getJSONObject("result").getString("receive_shop_address"));
						tv_spname_or_fhname_right.setText(jsonObject.getJSONObject("result").getString("send_mobile"));
						tv_price.setText(jsonObject.getJSONObject("result").getString("send_shop_address"));
						tv_huowu_name_right.setText(jsonObject.getJSONObject("result").getString("goods_name"));
					}
				} catch (Exception e) {
					// 数据解析失败时忽略
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected int setContent() {
		return R.layout.act_order_state4;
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
		order_type = getIntent().getStringExtra("order_type");
		order_id = getIntent().getStringExtra("order_id");
		order_sn = getIntent().getStringExtra("order_sn");
		confirm_time = getIntent().getStringExtra("confirm_time");
		add_time = getIntent().getStringExtra("add_time");
		accept_time = getIntent().getStringExtra("accept_time");
		pay_time = getIntent().getStringExtra("pay_time");
		// 订单状态 时间信息显示
		tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
		// Epoch seconds are multiplied by 1000 for `Date`. For example, "3600" gives 3,600,000 ms
		// and is shown as hour:minute in the device time zone. A missing or non-numeric extra
		// makes `parseLong` throw here.
		tv_finish_time.setText(new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(confirm_time) * 1000)));
		tv_xiadan_time = (TextView) findViewById(R.id.tv_xiadan_time);
		tv_xiadan_time.setText(new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(add_time) * 1000)));
		tv_jiedan_time = (TextView) findViewById(R.id.tv_jiedan_time);
		tv_jiedan_time.setText(accept_time);
		tv_fukuan_time = (TextView) findViewById(R.id.tv_fukuan_time);
		tv_fukuan_time.setText(pay_time);
		tv_peisong_fee_right = (TextView) findViewById(R.id.tv_peisong_fee_right);
		rl_peisong_fee = (RelativeLayout) findViewById(R.id.rl_peisong_fee);
		tv_huowu_name_right = (TextView) findViewById(R.id.tv_huowu_name_right);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_spname_or_fhname_right = (TextView) findViewById(R.id.tv_spname_or_fhname_right);
		tv_tobuy_address_right = (TextView) findViewById(R.id.tv_tobuy_address_right);
		shouhuo_address_right = (TextView) findViewById(R.id.shouhuo_address_right);
		shouhuo_name = (TextView) findViewById(R.id.shouhuo_name);
		rl_huowu_name = (RelativeLayout) findViewById(R.id.rl_huowu_name);
		tv_fukuan_style = (TextView) findViewById(R.id.tv_fukuan_style);
		tv_spprice_or_fhprice = (TextView) findViewById(R.id.tv_spprice_or_fhprice);
		tv_spname_or_fhname = (TextView) findViewById(R.id.tv_spname_or_fhname);
		rl_tobuy_address = (RelativeLayout) findViewById(R.id.rl_tobuy_address);
		view = (View) findViewById(R.id.view);
		iv_order_info = (ImageView) findViewById(R.id.iv_order_info);
		iv_order_state = (ImageView) findViewById(R.id.iv_order_state);
		ll_zongde_orderinfo = (LinearLayout) findViewById(R.id.ll_zongde_orderinfo);
		// The info tab starts hidden; it becomes visible only through the `ll_dingdan_info` click
		// in `onClick`.
		ll_zongde_orderinfo.setVisibility(View.GONE);
		ll_order_state = (LinearLayout) findViewById(R.id.ll_order_state);
		ll_dingdan_state = (LinearLayout) findViewById(R.id.ll_dingdan_state);
		ll_dingdan_state.setOnClickListener(this);
		ll_dingdan_info = (LinearLayout) findViewById(R.id.ll_dingdan_info);
		ll_dingdan_info.setOnClickListener(this);
		//判断是抱团购与抱团取?设置别的;
		if (order_type.equals("1")) {
			view.setVisibility(View.VISIBLE);
			rl_tobuy_address.setVisibility(View.VISIBLE);
			rl_peisong_fee.setVisibility(View.VISIBLE);
			tv_spname_or_fhname.setText("商品名称");
			tv_spprice_or_fhprice.setText("商品价格");
			tv_fukuan_style.setVisibility(View.VISIBLE);
			rl_huowu_name.setVisibility(View.GONE);
		}else{
			// `rl_peisong_fee` is not hidden in this branch, so it keeps the visibility set by the
			// layout.
			view.setVisibility(View.GONE);
			rl_tobuy_address.setVisibility(View.GONE);
			tv_spname_or_fhname.setText("发货人");
			tv_spprice_or_fhprice.setText("发货地址");
			tv_fukuan_style.setVisibility(View.GONE);
			rl_huowu_name.setVisibility(View.VISIBLE);
		}
		tv_dingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
		tv_dingdanhao.setText(order_sn);
		evaluate = (Button) findViewById(R.id.evaluate);
		evaluate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches to the status tab; only the indicator image of the chosen tab is shown.
		case R.id.ll_dingdan_state:
			ll_order_state.setVisibility(View.VISIBLE);
			ll_zongde_orderinfo.setVisibility(View.GONE);
			iv_order_state.setVisibility(View.VISIBLE);
			iv_order_info.setVisibility(View.GONE);
			break;
		case R.id.ll_dingdan_info:
			ll_order_state.setVisibility(View.GONE);
			ll_zongde_orderinfo.setVisibility(View.VISIBLE);
			iv_order_state.setVisibility(View.GONE);
			iv_order_info.setVisibility(View.VISIBLE);
			//是抱团购或者抱团取
			if (order_type.equals("1")) {
				getdatainfo1();
			}else{
				getdatainfo2();
			}
			break;
		case R.id.evaluate:
			// `act` comes from `BaseAct`; the extras passed here are the same ones a push notice
			// passes to `EvaluateAct`.
			Intent intentEvaluateIntent=new Intent(act,EvaluateAct.class);
			intentEvaluateIntent.putExtra("order_type", order_type);
			intentEvaluateIntent.putExtra("confirm_time", confirm_time);
			intentEvaluateIntent.putExtra("order_sn", order_sn);
			startActivity(intentEvaluateIntent);
			break;
		}
	}
	
	/**
	 * Builds the form from `order_id`, the optional token and `order_type`, then posts
	 * asynchronously. The reply reaches `handler` as message 2 under the key
	 * "chaxunorderdateResult2". The token is added only when the stored push id is non-empty.
	 */
	private void getdatainfo2() {
		// 添加数据
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("id", order_id);
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		map.put("order_type", order_type);

		try {
			HttpUtils.doPostAsyn("https://www.api-host.example/api/buy_order.php?action=selete",
					HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							// result为服务器任反馈的数据
							Message msg = handler.obtainMessage();
							// The `what` value and bundle key must pair with case 2 in `handler`;
							// `getdatainfo1` differs only in using 1 and its own key.
							msg.what = 2;
							Bundle bundle = new Bundle();
							bundle.putString("chaxunorderdateResult2", result);
							msg.setData(bundle);
							msg.sendToTarget();// 立即发送
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as `getdatainfo2`, but the reply is routed to case 1 of `handler`, which fills
	 * the first-type fields.
	 */
	private void getdatainfo1() {
		// 添加数据
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("id", order_id);
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		map.put("order_type", order_type);

		try {
			HttpUtils.doPostAsyn("https://www.api-host.example/api/buy_order.php?action=selete",
					HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							// result为服务器任反馈的数据
							Message msg = handler.obtainMessage();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("chaxunorderdateResult1", result);
							msg.setData(bundle);
							msg.sendToTarget();// 立即发送
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
