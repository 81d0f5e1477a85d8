// Stand-in for the Baidu location SDK's LocationClient: reports the position the system property stub.location ("lat,lng") gives.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}

	public BDLocation getLastKnownLocation() {
		String[] p = System.getProperty("stub.location", "34.7466,113.6254").split(",");
		return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
	}
}
