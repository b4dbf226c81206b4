// Stand-in for the Facebook Audience Network SDK's internal device data, sent with
// beacons as "analog": the device's make and model.
package com.facebook.ads.internal.i;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class DeviceData {
	public static Map<String, String> get() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("make", Build.MANUFACTURER);
		data.put("model", Build.MODEL);
		return data;
	}
}
