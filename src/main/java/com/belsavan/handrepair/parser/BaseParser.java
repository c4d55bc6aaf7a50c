/*
 * Each subclass fixes T by passing its class, and parseJSON uses Gson to map a JSON string onto a
 * new instance.
 */
package com.belsavan.handrepair.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 把服务器返回的JSON解析成对应的domain对象, 读不出来时抛出异常
 */
public abstract class BaseParser<T> {

	private final Class<T> clazz;

	protected BaseParser(Class<T> clazz) {
		this.clazz = clazz;
	}

	public T parseJSON(String json) {
		T t = new Gson().fromJson(json, clazz);
		// Gson returns null for empty input, so an empty body turns into an exception rather than
		// a null result.
		if (t == null) {
			throw new JsonParseException("服务器返回为空");
		}
		return t;
	}
}
