/*
 * Helpers for push aliases: a network check that delegates to NetUtil, and an alias format test.
 */
package com.belsavan.handrepair.utils;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 推送别名的辅助方法
 */
public class ExampleUtil {

	// 别名: 1到40个汉字、字母、数字或 _!@#$&*+=.|
	private static final Pattern ALIAS = Pattern
			.compile("^[\\u4E00-\\u9FA5\\w!@#$&*+=.|]{1,40}$");

	public static boolean isConnected(Context context) {
		return NetUtil.hasConnectedNetwork(context);
	}

	public static boolean isValidTagAndAlias(String s) {
		// matches requires the whole string to fit, so empty input or input of 41 or more
		// characters fails.
		return ALIAS.matcher(s).matches();
	}
}
