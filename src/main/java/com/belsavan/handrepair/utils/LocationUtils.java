/*
 * Gets one location fix. getLocation registers a listener that, on its first callback, unregisters
 * itself, stops the client and sends the fix to the handler as a Bundle. toBundle builds that
 * Bundle, and LocationService uses it too.
 */
package com.belsavan.handrepair.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位: 得到位置后给handler发一条消息, data里有 coordinate(经度,纬度), province, city, area
 */
public class LocationUtils {

	public static void getLocation(Context context, final Handler handler,
			final LocationClient client) {
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Removing itself before stopping means this listener delivers at most one message
				// for each call.
				client.unRegisterLocationListener(this);
				client.stop();
				Message msg = handler.obtainMessage();
				msg.setData(toBundle(location));
				handler.sendMessage(msg);
			}
		});
		client.start();
	}

	public static Bundle toBundle(BDLocation location) {
		Bundle data = new Bundle();
		// Longitude comes first, for example "116.4,39.9".
		data.putString("coordinate", location.getLongitude() + "," + location.getLatitude());
		data.putString("province", location.getProvince());
		data.putString("city", location.getCity());
		data.putString("area", location.getDistrict());
		return data;
	}
}
