// Stand-in for the JPush SDK's JPushInterface: no push service here; deliver() sends the broadcast a custom message makes.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Records push state only: onResume and onPause do nothing, and stopPush sets a flag, whereas
 * JPush stops its push service.
 */
public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	private static boolean stopped;

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void deliver(Context c, String message, String extrasJson) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extrasJson);
		intent.setPackage(c.getPackageName());
		c.sendBroadcast(intent);
	}
}
