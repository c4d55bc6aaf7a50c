/*
 * Holds app-wide state that any code reaches through the static myApp, which is set in onCreate:
 * the "config" preferences with one shared editor, one thread pool, a back-press timestamp and a
 * list of live activities. The image loader is initialized here, before any activity starts.
 * Activities register through addActivity and removeActivity so that exit can finish all of them.
 */
package com.belsavan.handrepair;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.belsavan.handrepair.net.ThreadPoolManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

	public static MyApp myApp;
	public SharedPreferences sp;
	public SharedPreferences.Editor edit;
	public ThreadPoolManager instance;// 线程池
	public long time;// 首页上次按返回键的时间
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		myApp = this;
		sp = getSharedPreferences("config", MODE_PRIVATE);
		edit = sp.edit();
		instance = new ThreadPoolManager();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	// 关闭所有打开的Activity
	public void exit() {
		// Iterates over a copy so the list can change while activities finish without breaking the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
