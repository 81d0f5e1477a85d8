/*
 * Reports whether location can be obtained at all: true when either the GPS provider or the
 * network provider is enabled.
 */
package com.zalnono.kuaikuaipaobei.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationServiceUtils {
	public static boolean isOpenLocService(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
