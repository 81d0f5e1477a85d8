/*
 * Reports whether a service with the given class name appears among the running services listed by
 * ActivityManager.
 */
package com.zalnono.kuaikuaipaobei.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 查看服务是否开启
 * 
 * 
 */
public class ServiceStateUtiles {
	/**
	 * 判断服务 是否开启
	 */
	public static Boolean isServiceRunning(Context context, String serviceName) {
		// 检查服务是否开启
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 entries are checked, so a service beyond them reads as not running;
		// serviceName must be the full class name to match.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
		for (ActivityManager.RunningServiceInfo serviceInfo : services) {//遍历查找是否存在该服务
			String className = serviceInfo.service.getClassName();// 得到运行中的服务的名称
			if (serviceName.equals(className)) {
				return true;
			}
		}
		return false;
	}

}
