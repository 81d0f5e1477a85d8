/*
 * Pays for an order from a red-packet bonus, the account balance and a third-party channel for the
 * rest. initView reads the order from the intent and fires two lookups, one for the amount and one
 * for the balance. handler stores both replies and redraws the split. pay runs only once both
 * amounts are known; it then charges the remainder through ThirdPartyPay and reports to the server
 * as request 3.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.CommUtils;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONObject;

import thirdpay.ThirdPartyPay;

/** 支付订单：帮我买(order_type 1)和帮我送(2)共用，红包页确认后带 11/22 回来 */
public class Helptobuy_zhifu extends BaseAct implements View.OnClickListener {
	protected String order_sn, order_id, type, bonus_id, channel;
	/**
	 * -1 marks due and balance as not yet loaded: pay does nothing and the split stays undrawn
	 * until both are non-negative.
	 */
	protected double due = -1, balance = -1, bonus;
	protected TextView tv_kuaidifee, tv_zhanghuyue, tv_yuezhifu, tv_disanfang_fee;
	private ProgressDialog progress;

	@Override
	protected int setContent() {
		return R.layout.act_helptobuy_zhifu;
	}

	@Override
	protected String setTitle() {
		return "支付";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Coming back from the red-packet page reruns initView with the new intent, so the chosen
		// bonus is read and both amounts are fetched again.
		setIntent(intent);
		initView();
	}

	@Override
	protected void initView() {
		order_sn = getIntent().getStringExtra("order_sn");
		order_id = getIntent().getStringExtra("order_id");
		// Only the first character is kept, so "11" returning from the red-packet page becomes "1"
		// again.
		type = getIntent().getStringExtra("order_type").substring(0, 1);
		bonus_id = getIntent().getStringExtra("hongbao_id");
		// A missing or "0" id means no bonus: bonus_id becomes empty and bonus becomes 0, so
		// hongbao_money is never parsed.
		bonus_id = bonus_id == null || bonus_id.equals("0") ? "" : bonus_id;
		bonus = bonus_id.equals("") ? 0 : Double.parseDouble(getIntent().getStringExtra("hongbao_money"));
		((TextView) findViewById(R.id.tv_hongbaogeshu)).setText(bonus_id.equals("") ? "红包：选择红包" : "红包：-" + fmt(bonus) + "元");
		((TextView) findViewById(R.id.tv_order_sign_right)).setText("订单号：" + order_sn);
		tv_kuaidifee = (TextView) findViewById(R.id.tv_kuaidifee);
		tv_zhanghuyue = (TextView) findViewById(R.id.tv_zhanghuyue);
		tv_yuezhifu = (TextView) findViewById(R.id.tv_yuezhifu);
		tv_disanfang_fee = (TextView) findViewById(R.id.tv_disanfang_fee);
		for (int id : new int[] { R.id.rl_xuanze_hongbao, R.id.rl_wxzhifu, R.id.rl_zhifubao, R.id.rl_config }) {
			findViewById(id).setOnClickListener(this);
		}
		// Preselects WeChat so that channel already holds a tag before pay can be pressed.
		onClick(findViewById(R.id.rl_wxzhifu));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", order_id);
		map.put("order_type", type);
		post("buy_order.php?action=selete", map, 1);
		map = new HashMap<String, Object>();
		map.put("user_id", ShareUtil.getInstance(act).getUserIndex());
		post("user.php?action=find", map, 2);
	}

	/** 应付金额：配送费，已知价格时加商品金额 */
	protected double due(JSONObject o) throws Exception {
		tv_kuaidifee.setText("配送费：" + o.getString("primary_money") + "元");
		if (!o.optString("is_show_money").equals("1")) {
			return o.getDouble("primary_money");
		}
		findViewById(R.id.rl_huowu_price).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_huowu_price)).setText("商品金额：" + o.getString("goods_moeny") + "元");
		return o.getDouble("primary_money") + o.getDouble("goods_moeny");
	}

	/** 支付成功后去的页面 */
	protected Intent next() {
		return new Intent(act, type.equals("1") ? HelpToBuyDingDanAct.class : HelpToGetDingDanAct.class).putExtra("firsttimetype", "1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_xuanze_hongbao:
			ShareUtil.getInstance(c).setXuanZhongHongBaoId("0");
			ShareUtil.getInstance(c).setXuanZhongHongMoney("0");
			// Copying the current intent carries extras such as order_sn and order_id to the
			// red-packet page. The stored selection was reset to "0" just before.
			startActivity(new Intent(getIntent()).setClass(act, XuanzeHongBaoAct.class).putExtra("order_type", type));
			break;
		case R.id.rl_config:
			pay();
			break;
		default:
			channel = select(act, v, R.id.rl_wxzhifu, R.id.rl_zhifubao);
		}
	}

	private void pay() {
		if (due < 0 || balance < 0) {
			return;
		}
		// Example: due 30, bonus 5 and balance 10 leave fmt(15) = "15" for the channel. A
		// remainder formatted as "0" skips third-party payment.
		String t = fmt(Math.max(0, due - bonus - balance));
		if (!t.equals("0") && !ThirdPartyPay.pay(act, channel, t)) {
			tShort("支付未完成");
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", ShareUtil.getInstance(act).getUserIndex());
		map.put("order_sn", order_sn);
		map.put("order_type", type);
		map.put("bonus_id", bonus_id);
		map.put("wx", channel.equals("wx") ? t : "0");
		map.put("alipay", channel.equals("alipay") ? t : "0");
		progress = CommUtils.getprogress(act);
		post("pay.php?action=pay", map, 3);
	}

	private void post(String api, HashMap<String, Object> map, final int what) {
		HttpUtils.doPostAsyn("http://www.errand.example/api/" + api, HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				// The callback runs on the request thread, so the reply is handed to handler,
				// which was created on the main thread.
				handler.obtainMessage(what, result).sendToTarget();
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			CommUtils.progressDismiss(progress);
			try {
				// A failed request delivers null, which cannot be parsed, so it ends in the
				// network-failure toast like any malformed reply.
				JSONObject json = new JSONObject((String) msg.obj);
				String code = json.getString("code");
				if (msg.what == 1 && code.equals("204")) {
					due = due(json.getJSONObject("data").getJSONObject("result"));
				} else if (msg.what == 2 && code.equals("204")) {
					balance = json.getJSONObject("data").optDouble("user_money", 0);
					tv_zhanghuyue.setText("账户余额：" + fmt(balance) + "元");
				} else if (msg.what == 3) {
					tShort(json.getString("message"));
					if (code.equals("200")) {
						startActivity(next().putExtra("order_id", order_id).putExtra("order_sn", order_sn));
						finish();
					}
				}
				// Redrawn after every reply. With due 30, bonus 5 and balance 10, rest is 25, the
				// balance covers 10, 15 remains and the third-party row is shown.
				if (due >= 0 && balance >= 0) {
					double rest = Math.max(0, due - bonus);
					tv_yuezhifu.setText("余额支付：" + fmt(Math.min(balance, rest)) + "元");
					tv_disanfang_fee.setText("还需支付：" + fmt(rest - Math.min(balance, rest)) + "元");
					findViewById(R.id.ll_disanfang).setVisibility(rest > balance ? View.VISIBLE : View.GONE);
				}
			} catch (Exception e) {
				tShort("网络连接失败，请检查网络");
			}
		}
	};

	static String fmt(double d) {
		// Rounds half-up to two decimals and drops trailing zeros: 3.456 gives "3.46" and 10.0
		// gives "10".
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** 一组选项中标出选中的一个，返回它的 tag */
	static String select(Activity a, View v, int... ids) {
		for (int id : ids) {
			// Only the view whose id matches v is marked, and its tag is what callers store as the
			// channel, amount or pay type.
			a.findViewById(id).setSelected(id == v.getId());
			a.findViewById(id).setBackgroundColor(id == v.getId() ? 0xFFBBDEFB : 0xFFFFFFFF);
		}
		return (String) v.getTag();
	}
}
