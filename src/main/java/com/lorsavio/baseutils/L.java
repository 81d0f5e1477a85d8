/*
 * Static logging helpers that write to Android's log under one fixed tag, but only while the
 * compile-time ISDEBUG flag is true.
 */
package com.lorsavio.baseutils;

import android.util.Log;

public class L {
	/**
	 * Being false, this makes every method below return without logging.
	 */
	private static final boolean ISDEBUG = false;
	private static final String TAG = "fossil";
	public static void d (String in){
		if(ISDEBUG){
			Log.d(TAG, in);
		}
	}
	public static void e(String in){
		if(ISDEBUG){
			Log.e(TAG, in);
		}
	}
	public static void i(String in){
		if(ISDEBUG){
			Log.i(TAG, in);
		}
	}
	public static void v(String in){
		if(ISDEBUG){
			Log.v(TAG, in);
		}
	}
}
