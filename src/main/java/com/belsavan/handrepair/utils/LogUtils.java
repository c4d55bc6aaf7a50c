package com.belsavan.handrepair.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Thin wrappers around an info log line and a short toast; toast must be called on a thread with a
 * looper, normally the main thread.
 */
public class LogUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
