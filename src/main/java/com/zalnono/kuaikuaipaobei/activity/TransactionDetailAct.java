/*
 * Shows one transaction's details. initView binds the views, reads the "id" extra and then calls
 * getTransactionDetailData, which posts that id, plus a token when one is stored, and hands the
 * raw reply to handler as message 1. The handler parses the JSON and fills the amount, the order
 * type, the goods name and one row per payment method. Views must be bound before the request is
 * sent, because the reply writes straight into them.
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

import java.util.HashMap;

import org.json.JSONObject;

/**
  * @文件名： TransactionDetailAct.java
  */
public class TransactionDetailAct extends BaseAct implements View.OnClickListener {

	protected static final String TAG = "TransactionDetailAct";
	private TextView money;
	private TextView order_type;
	private TextView goods_name;
	private String id;
	private TextView balance;
	private TextView bonus;
	private TextView wx;
	private TextView alipay;
	private RelativeLayout balance_rl;
	private RelativeLayout bonus_rl;
	private RelativeLayout wx_rl;
	private RelativeLayout alipay_rl;

	/**
	 * Built with the default constructor, so messages are handled on the looper of the thread that
	 * created the activity, which lets the network result update views here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String transactionDetailResult = msg.getData().getString("transactionDetailResult");
				MyLog.e("交易详情是=" + transactionDetailResult + "=================1");
				// A null result means the request produced no body; it is only logged and the
				// screen keeps its layout defaults.
				if (transactionDetailResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(transactionDetailResult);
						String code = json.getString("code");
						// Only code 402 carries data; 401 and 405 show a toast, and any other code
						// changes nothing. Any exception while parsing is caught below and stops
						// the update at that point.
						if (code.equals("402")) {

							JSONObject obj = new JSONObject(json.getString("data"));
							money.setText(obj.getString("user_money"));
							String orderType = obj.getString("order_type");// 订单类型
							// An order_type other than 1, 2 or 3 leaves the label as the layout
							// set it.
							if (orderType.equals("1")) {
								order_type.setText("帮买");
							} else if (orderType.equals("2")) {
								order_type.setText("帮送");
							} else if (orderType.equals("3")) {
								order_type.setText("充值");
							}
							goods_name.setText(obj.getString("goods_name"));// 商品名称
							// change_desc 形如 "余额:x,红包:y"，按支付方式逐项显示
							String change_desc = obj.getString("change_desc");
							// Each comma-separated segment is matched by payment name, and the
							// text after its first colon is shown. For example "余额:5,红包:2" makes
							// the balance and bonus rows visible with 5 and 2, while rows whose
							// name never appears keep their layout visibility.
							for (int i = 0; i < change_desc.split(",").length; i++) {
								if (change_desc.split(",")[i].contains("余额")) {// 1.余额
									balance_rl.setVisibility(View.VISIBLE);
									balance.setText(change_desc.split(",")[i].split(":")[1]);
								} else if (change_desc.split(",")[i].contains("红包")) {// 2.红包
									bonus_rl.setVisibility(View.VISIBLE);
									bonus.setText(change_desc.split(",")[i].split(":")[1]);
								} else if (change_desc.split(",")[i].contains("微信")) {// 3.微信
									wx_rl.setVisibility(View.VISIBLE);
									wx.setText(change_desc.split(",")[i].split(":")[1]);
								} else if (change_desc.split(",")[i].contains("支付宝")) {// 4.支付宝
									alipay_rl.setVisibility(View.VISIBLE);
									alipay.setText(change_desc.split(",")[i].split(":")[1]);
								}
							}

						} else if (code.equals("401")) {
							Toast.makeText(act, "数值为空", Toast.LENGTH_SHORT).show();
						} else if (code.equals("405")) {
							Toast.makeText(act, "用户ID不能为空！", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected int setContent() {
		return R.layout.act_transaction_detail;
	}

	@Override
	protected String setTitle() {
		return "交易详情";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		money = (TextView) findViewById(R.id.money);
		order_type = (TextView) findViewById(R.id.order_type);
		goods_name = (TextView) findViewById(R.id.goods_name);
		balance = (TextView) findViewById(R.id.balance_money);
		bonus = (TextView) findViewById(R.id.bonus_money);
		wx = (TextView) findViewById(R.id.wx_money);
		alipay = (TextView) findViewById(R.id.alipay_money);
		balance_rl = (RelativeLayout) findViewById(R.id.balance);
		bonus_rl = (RelativeLayout) findViewById(R.id.bonus);
		wx_rl = (RelativeLayout) findViewById(R.id.wx);
		alipay_rl = (RelativeLayout) findViewById(R.id.alipay);
		// id must be read before the request is built, as it is the only key sent for the lookup.
		id = getIntent().getStringExtra("id");
		getTransactionDetailData();

	}

	/**
	  * 方法描述：获取交易详情页
	  */

	private void getTransactionDetailData() {

		HashMap<String, Object> map = new HashMap<>();
		map.put("id", id);
		// The token field is sent only when a JiGuang id has been stored; an empty one leaves it
		// out of the request.
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		try {
			String data = HttpUtils.mapToStr(map);
			HttpUtils.doPostAsyn("http://www.courier.example/api/consume.php?action=find", data, new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					// The callback never touches views itself; it packs the result into a Bundle
					// and leaves the UI work to handler.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("transactionDetailResult", result);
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

		}
	}
}
