package com.belsavan.handrepair.utils;

import com.squareup.okhttp.Request;

import java.io.File;

// SKELETON: to be written
public class OkHttpClientManager {
	public static UploadDelegate getUploadDelegate() { return new UploadDelegate(); }
	public static class Param { public Param(String k, String v) {} }
	public static abstract class ResultCallback<T> {
		public void onBefore(Request request) {}
		public void onAfter() {}
		public abstract void onError(Request request, Exception e);
		public abstract void onResponse(T response);
	}
	public static class UploadDelegate {
		public void postAsyn(String url, String fileKey, File file, Param[] params, ResultCallback<?> callback, Object tag) {}
	}
}
