/*
 * Keeps every activity registered with addToPool in one process-wide list, so exitApp can finish
 * all of them together from any screen.
 */
package com.lorsavio.baseutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ExitUtil {
	private static ExitUtil instance;
	private List<Activity> pool = new ArrayList<Activity>();

	public static synchronized ExitUtil getInstant() {
		if (instance == null) {
			instance = new ExitUtil();
		}
		return instance;
	}

	public void addToPool(Activity act) {
		pool.add(act);
	}

	public void exitApp() {
		for (Activity act : pool) {
			if (!act.isFinishing()) {
				act.finish();
			}
		}
		pool.clear();
	}
}
