package com.belsavan.handrepair.utils;

/**
 * Two static flags shared across the app; any code may read or set them.
 */
public class ConstantsHandrepair {
	// 是否正在进行微信支付
	public static boolean isPayingWX = false;
	// 微信支付是否成功
	public static boolean isWxPaySuccess = false;
}
