/*
 * Copies selected fields from a push message's extras JSON onto a PushNoticeActivity intent and
 * starts it.
 */
package com.zalnono.kuaikuaipaobei.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnono.kuaikuaipaobei.activity.PushNoticeActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/** 极光推送的自定义消息：订单状态变化时弹出订单提醒 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// NEW_TASK is needed to start an activity from a receiver's non-activity context.
		Intent notice = new Intent(context, PushNoticeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			for (String key : new String[] {"order_sn", "order_type", "status", "order_id", "confirm_time"}) {
				// A missing key becomes a null extra, not an empty string.
				notice.putExtra(key, extras.optString(key, null));
			}
		} catch (JSONException e) {
			return;
		}
		context.startActivity(notice);
	}
}
