/*
 * Keeps a location client running while the service is started, and writes every reported location
 * into the "config" preferences through MyApp's shared editor, using the keys that
 * LocationUtils.toBundle produces. Updates start in onStartCommand and stop in onDestroy.
 * START_STICKY asks the system to recreate the service if it is killed. Binding is not offered.
 */
package com.belsavan.handrepair.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.utils.LocationUtils;

/**
 * 后台定位服务: 位置变化时把 coordinate, province, city, area 存进配置
 */
public class LocationService extends Service {

	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				Bundle data = LocationUtils.toBundle(location);
				for (String key : data.keySet()) {
					MyApp.myApp.edit.putString(key, data.getString(key));
				}
				// commit writes synchronously on the callback's thread; the editor is shared with
				// the rest of the app.
				MyApp.myApp.edit.commit();
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mLocationClient.start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
