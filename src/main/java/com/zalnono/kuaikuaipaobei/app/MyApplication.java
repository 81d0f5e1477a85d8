/*
 * Sets up process-wide services at startup: the image loader used by BaseImageUtils, and a saved
 * last-known position for later screens.
 */
package com.zalnono.kuaikuaipaobei.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any displayImage call, since ImageLoader refuses to work uninitialised.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 保存当前定位坐标 "纬度,经度"
		BDLocation location = new LocationClient(this).getLastKnownLocation();
		// With no fix yet, nothing is stored here.
		if (location != null) {
			ShareUtil.getInstance(this).setLocationPoint(location.getLatitude() + "," + location.getLongitude());
		}
	}

	/**
	 * Finds this process's name by matching its pid among the running processes, and returns null
	 * when the pid is not listed.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}
}
