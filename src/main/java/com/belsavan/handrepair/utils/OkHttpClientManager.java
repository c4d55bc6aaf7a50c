/*
 * Uploads a file together with form fields as a multipart POST through one shared OkHttp client,
 * and delivers the outcome on the main thread. onBefore is posted first; then comes either
 * onResponse, with the reply parsed by Gson into the callback's type argument, or onError; onAfter
 * follows in both cases. The type argument is found by reflection, so a callback must be a
 * subclass that fixes T, such as an anonymous new ResultCallback<Login>() {...}.
 */
package com.belsavan.handrepair.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * OkHttp封装: 表单上传文件, 回复的JSON解析成回调的泛型类型, 在主线程回调
 */
public class OkHttpClientManager {

	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Gson GSON = new Gson();
	/**
	 * Holds no state, so one instance is shared.
	 */
	private static final UploadDelegate UPLOAD = new UploadDelegate();

	public static UploadDelegate getUploadDelegate() {
		return UPLOAD;
	}

	public static class Param {
		private final String key, value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	public static abstract class ResultCallback<T> {
		public void onBefore(Request request) {
		}

		public void onAfter() {
		}

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}

	public static class UploadDelegate {

		/** 异步上传: 文件放在fileKey下, 另带params */
		public <T> void postAsyn(String url, String fileKey, File file, Param[] params,
				final ResultCallback<T> callback, Object tag) {
			MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
			if (params != null) {
				for (Param p : params) {
					// A null value is sent as an empty field rather than skipped.
					builder.addFormDataPart(p.key, p.value == null ? "" : p.value);
				}
			}
			// The part takes the file's own name and a generic binary content type.
			builder.addFormDataPart(fileKey, file.getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), file));
			// The tag is attached so callers can find or cancel the call by it.
			final Request request = new Request.Builder().url(url).post(builder.build()).tag(tag).build();
			final Handler main = new Handler(Looper.getMainLooper());
			// Posted before the call is enqueued, so onBefore runs on the main thread ahead of the
			// result callbacks, which are posted later.
			main.post(new Runnable() {
				public void run() {
					callback.onBefore(request);
				}
			});
			CLIENT.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Request req, IOException e) {
					fail(main, callback, req, e);
				}

				@Override
				public void onResponse(Response response) {
					try {
						if (response.code() != 200) {
							// Any status other than 200 goes to onError, with the code in the
							// message.
							throw new IOException("HTTP " + response.code());
						}
						// The body is read in full here on OkHttp's thread; only the parsed object
						// is handed to the main thread.
						final T result = GSON.fromJson(response.body().string(), typeOf(callback));
						if (result == null) {
							throw new IOException("服务器没有返回数据");
						}
						main.post(new Runnable() {
							public void run() {
								callback.onResponse(result);
								callback.onAfter();
							}
						});
					} catch (IOException | RuntimeException e) {
						fail(main, callback, request, e);
					}
				}
			});
		}
	}

	private static void fail(Handler main, final ResultCallback<?> callback, final Request request,
			final Exception e) {
		main.post(new Runnable() {
			public void run() {
				callback.onError(request, e);
				callback.onAfter();
			}
		});
	}

	/** 从回调的父类上取出泛型实参 */
	private static Type typeOf(ResultCallback<?> callback) {
		// Climbs from the callback's class toward ResultCallback and takes the first superclass
		// whose first type argument is concrete. Example: class A extends ResultCallback<Worker>
		// yields Worker, while a subclass that passes on a type variable finds nothing and throws.
		for (Class<?> c = callback.getClass(); c != ResultCallback.class; c = c.getSuperclass()) {
			Type t = c.getGenericSuperclass();
			if (t instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
				// A type variable such as T is skipped because Gson cannot build an instance of
				// it.
				if (arg instanceof Class || arg instanceof ParameterizedType) {
					return arg;
				}
			}
		}
		throw new IllegalStateException("无法确定回调的数据类型");
	}
}
