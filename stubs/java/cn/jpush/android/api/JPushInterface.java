// Stand-in for the push service's client SDK, which is not served for Android: it keeps what the
// app hands it and answers alias requests at once with success (code 0). It sends no pushes.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static String alias;
	private static BasicPushNotificationBuilder builder;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> tags,
			TagAliasCallback callback) {
		alias = newAlias;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder b) {
		builder = b;
	}
}
