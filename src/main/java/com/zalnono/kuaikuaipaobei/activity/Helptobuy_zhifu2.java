/*
 * Reuses the payment flow to pay only a price raise: the buy or send price minus primary_money
 * (for example, 15 - 10 = 5). Success leads to ZhiFuFinishAct.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;

import org.json.JSONObject;

/** 快递员接单后支付加价的差额 */
public class Helptobuy_zhifu2 extends Helptobuy_zhifu {

	@Override
	protected double due(JSONObject o) throws Exception {
		double d = o.getDouble(type.equals("1") ? "buy_money" : "send_money") - o.getDouble("primary_money");
		tv_kuaidifee.setText("加价：" + fmt(d) + "元");
		return d;
	}

	@Override
	protected Intent next() {
		return new Intent(act, ZhiFuFinishAct.class).putExtra("type", type);
	}
}
