/*
 * Builds the request-parameter map for each server call as a fresh HashMap of string keys to
 * string values. getLogin starts from getCheck's location map and adds its own fields, so both
 * calls share the location keys. Calls that take no inputs return an empty map that the caller can
 * fill.
 */
package com.belsavan.handrepair.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * 各个接口的请求参数
 */
public class ParamsMapUtil {

	/**
	 * Puts all five keys even when a value is null, because HashMap stores null values as given.
	 */
	public static HashMap<String, String> getCheck(Context context, String token,
			String coordinate, String province, String city, String area) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("coordinate", coordinate);
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		return map;
	}

	public static HashMap<String, String> getImage(Context context) {
		return new HashMap<String, String>();
	}

	public static HashMap<String, String> getProvince(Context context) {
		return new HashMap<String, String>();
	}

	public static HashMap<String, String> getFlash(Context context) {
		return new HashMap<String, String>();
	}

	public static HashMap<String, String> getArticle(Context context) {
		return new HashMap<String, String>();
	}

	public static HashMap<String, String> getCode(Context context, String phone) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		return map;
	}

	public static HashMap<String, String> getLogin(Context context, String phone,
			String mType, String coordinate, String uid, String openid,
			String code, String system, String province, String city, String area) {
		// The token passed to getCheck is null, so the login map has a "token" key with a null
		// value. The puts below add six login fields, for 11 keys in all.
		HashMap<String, String> map = getCheck(context, null, coordinate,
				province, city, area);
		map.put("phone", phone);
		map.put("mType", mType);
		map.put("uid", uid);
		map.put("openid", openid);
		map.put("code", code);
		map.put("system", system);
		return map;
	}

	/**
	 * Every key is always present, with values exactly as passed in.
	 */
	public static HashMap<String, String> getWorker(Context context,
			String coordinate, String order, String type_order, String p) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("coordinate", coordinate);
		map.put("order", order);
		map.put("type_order", type_order);
		map.put("p", p);
		return map;
	}
}
