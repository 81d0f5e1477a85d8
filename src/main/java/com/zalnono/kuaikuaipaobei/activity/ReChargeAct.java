/*
 * Tops up the account balance. The user picks an amount and a channel, and ThirdPartyPay collects
 * the money. Only after that succeeds is the recharge posted to the server, whose message is shown
 * as a toast; a code of "200" closes the screen.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.CommUtils;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;

import org.json.JSONObject;

import thirdpay.ThirdPartyPay;

/** 余额充值 */
public class ReChargeAct extends BaseAct implements View.OnClickListener {
	private String money, pay_type;
	private ProgressDialog progress;

	@Override
	protected int setContent() {
		return R.layout.act_re_charge;
	}

	@Override
	protected String setTitle() {
		return "充值";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		for (int id : new int[] { R.id.one_hundred_btn, R.id.three_hundred_btn, R.id.five_hundred_btn, R.id.one_thousand_btn, R.id.wx_rl, R.id.alipay_rl, R.id.btn_next }) {
			findViewById(id).setOnClickListener(this);
		}
		// Preselecting the first amount and WeChat means money and pay_type always hold a tag
		// before btn_next can be pressed.
		onClick(findViewById(R.id.one_hundred_btn));
		onClick(findViewById(R.id.wx_rl));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wx_rl:
		case R.id.alipay_rl:
			pay_type = Helptobuy_zhifu.select(act, v, R.id.wx_rl, R.id.alipay_rl);
			break;
		case R.id.btn_next:
			recharge();
			break;
		default:
			// Every other registered view is an amount button, whose tag becomes money.
			money = Helptobuy_zhifu.select(act, v, R.id.one_hundred_btn, R.id.three_hundred_btn, R.id.five_hundred_btn, R.id.one_thousand_btn);
		}
	}

	private void recharge() {
		// When pay returns false, nothing is reported to the server.
		if (!ThirdPartyPay.pay(act, pay_type, money)) {
			tShort("支付未完成");
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", ShareUtil.getInstance(act).getUserIndex());
		map.put("money", money);
		map.put("pay_type", pay_type);
		progress = CommUtils.getprogress(act);
		HttpUtils.doPostAsyn("http://www.errand.example/api/consume.php?action=recharge", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				// Moves the reply onto the main-thread handler. A null reply fails to parse there
				// and shows the network-failure toast.
				handler.obtainMessage(1, result).sendToTarget();
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			CommUtils.progressDismiss(progress);
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				tShort(json.getString("message"));
				if (json.getString("code").equals("200")) {
					finish();
				}
			} catch (Exception e) {
				tShort("网络连接失败，请检查网络");
			}
		}
	};
}
