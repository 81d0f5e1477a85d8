/*
 * Shows the wallet and bonus balances. It first displays the values cached in ShareUtil, then
 * refreshes them from the user info endpoint every time the screen resumes. The request callback
 * passes the raw response to handler as what=2. On code 204 handler writes user_money, bonus_money
 * and total into ShareUtil and then redraws both amounts from that cache, so the screen and the
 * stored values agree after each refresh. Three rows open XuanzeHongBaoAct2, ReChargeAct and
 * TransactionListAct.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.Activity;
import android.content.Intent;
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

public class MyMoneyAct extends BaseAct implements View.OnClickListener {

	protected static final String TAG = "MyMoneyAct";

	private Activity act;
	private RelativeLayout rl_bounds_money;
	private TextView my_money, my_bonus_money;
	private RelativeLayout recharge, transaction_details;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 2:
				String getUserInfoResult = msg.getData().getString(
						"getUserInfoResult");
				MyLog.e("加载头像是=" + getUserInfoResult + "=================1");

				// With no response nothing is redrawn, and the cached amounts stay on screen.
				if (getUserInfoResult == null) {

					Log.e(TAG, "网络连接失败，请检查网络");

				} else {
					JSONObject json;
					String code;
					try {
						json = new JSONObject(getUserInfoResult);
						code = json.getString("code");

						// Success here is "204", not "200". The data field is read as a string and
						// parsed again as an object.
						if (code.equals("204")) {

							JSONObject obj = new JSONObject(json
									.getString("data"));

							// An empty user_money is stored as "0", so the label shows "0元" and
							// not "元".
							if (obj.getString("user_money").equals("")) {
								ShareUtil.getInstance(act).setUserMoney("0");
							} else {
								ShareUtil.getInstance(act).setUserMoney(
										obj.getString("user_money"));
							}

							// When bonus_money is empty the bonus becomes "0.0" and the total
							// becomes "0". total is read from the response only when bonus_money
							// is non-empty.
							if (obj.getString("bonus_money").equals("")) {
								ShareUtil.getInstance(act).setUserBonusMoney(
										"0.0");
								ShareUtil.getInstance(act).setHongBaototal("0");
							} else {
								ShareUtil.getInstance(act).setUserBonusMoney(
										obj.getString("bonus_money"));
								ShareUtil.getInstance(act).setHongBaototal(
										obj.getString("total"));
							}

							my_money.setText(""
									+ ShareUtil.getInstance(act).getUserMoney()
									+ "元");

							my_bonus_money.setText(""
									+ ShareUtil.getInstance(act)
											.getUserBonusMoney() + "元");

						} else if (code.equals("205")) {
							Toast.makeText(act, json.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {

					}
				}
				break;

			}
		}
	};

	@Override
	protected int setContent() {
		return R.layout.act_mymoney;
	}

	@Override
	protected String setTitle() {
		return "我的钱包";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		act = this;
		rl_bounds_money = (RelativeLayout) findViewById(R.id.rl_bounds_money);
		rl_bounds_money.setOnClickListener(this);
		my_money = (TextView) findViewById(R.id.my_money);
		// Cached amounts are shown at once so the labels are filled before the network replies.
		my_money.setText(""+ShareUtil.getInstance(act).getUserMoney()+"元");
		my_bonus_money = (TextView) findViewById(R.id.my_bonus_money);
		my_bonus_money.setText(""+ShareUtil.getInstance(act).getUserBonusMoney()+"元");

		recharge = (RelativeLayout) findViewById(R.id.recharge);
		recharge.setOnClickListener(this);
		transaction_details = (RelativeLayout) findViewById(R.id.transaction_details);
		transaction_details.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// Refreshes every time the screen returns to the front, for example after coming back from
		// ReChargeAct.
		super.onResume();
		String id = ShareUtil.getInstance(act).getUserIndex();
		getUserInfoData(id);
	}

	private void getUserInfoData(final String id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", id);

		// token is added only when a push id is stored.
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());

		}
		try {
			HttpUtils.doPostAsyn(
					"http://www.errand.example/api/user.php?action=find",
					HttpUtils.mapToStr(map), new HttpUtils.CallBack() {

						@Override
						public void onRequestComplete(String result) {
							// what=2 is the only case handler processes.
							Message msg = handler.obtainMessage();
							msg.what = 2;
							Bundle bundle = new Bundle();
							bundle.putString("getUserInfoResult", result);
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
		case R.id.rl_bounds_money:
			Intent intent2 = new Intent(act, XuanzeHongBaoAct2.class);
			startActivity(intent2);
			break;

		case R.id.recharge:
			Intent intent = new Intent(act, ReChargeAct.class);
			startActivity(intent);
			break;
		case R.id.transaction_details:
			intent = new Intent(act, TransactionListAct.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
