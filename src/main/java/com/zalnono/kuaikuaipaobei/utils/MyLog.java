/*
 * Static wrappers that send debug, verbose and error messages to Android Log under the single tag
 * AppLog.
 */
package com.zalnono.kuaikuaipaobei.utils;

import android.util.Log;

/**
 * 打印日志类
 * 
 * 
 */

public class MyLog {
	private static final String TAG = "AppLog";
	private static final boolean DEBUG = true;

	public static void d(String str) {
			Log.d(TAG, str);
	}
	public static void v(String str) {
			Log.v(TAG, str);
	}
	public static void e(String str) {
			Log.e(TAG, str);
	}
}
