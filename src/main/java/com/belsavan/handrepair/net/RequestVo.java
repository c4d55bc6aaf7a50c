/*
 * Bundles one request for NetUtil: the url, the form fields, and the parser whose parseJSON turns
 * the reply body into the result object. NetUtil reads the public fields directly; showDialog and
 * type are extra flags set after construction.
 */
package com.belsavan.handrepair.net;

import android.content.Context;

import com.belsavan.handrepair.parser.BaseParser;

import java.util.HashMap;

/**
 * 一次请求: 地址, 参数, 解析器
 */
public class RequestVo {
	public String requestUrl;
	public Context context;
	/**
	 * May be null, in which case NetUtil sends no form fields; entries whose value is null are
	 * skipped.
	 */
	public HashMap<String, String> requestDataMap;
	public BaseParser<?> jsonParser;
	private boolean showDialog;
	private String type;

	public RequestVo(String requestUrl, Context context,
			HashMap<String, String> requestDataMap, BaseParser<?> jsonParser) {
		this.requestUrl = requestUrl;
		this.context = context;
		this.requestDataMap = requestDataMap;
		this.jsonParser = jsonParser;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
