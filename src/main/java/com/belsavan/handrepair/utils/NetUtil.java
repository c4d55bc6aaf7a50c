/*
 * Sends a RequestVo's fields as a URL-encoded form, either in a POST body or appended to the URL
 * for GET. It reads the whole reply as UTF-8 and passes it to the request's parser. Any status
 * other than 200 raises an IOException, and errors from the parser pass through to the caller.
 * Both methods block, so on Android they must run off the main thread, for example on
 * ThreadPoolManager.
 */
package com.belsavan.handrepair.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belsavan.handrepair.net.RequestVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetUtil {

	public static boolean hasConnectedNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network this is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static Object post(RequestVo vo) throws IOException {
		return request(vo, true);
	}

	public static Object get(RequestVo vo) throws IOException {
		return request(vo, false);
	}

	private static Object request(RequestVo vo, boolean post) throws IOException {
		StringBuilder form = new StringBuilder();
		if (vo.requestDataMap != null) {
			for (Map.Entry<String, String> e : vo.requestDataMap.entrySet()) {
				// Null values are left out entirely rather than sent as empty.
				if (e.getValue() != null) {
					// Example: {a=1, b=x y} gives "a=1&b=x+y"; the order follows HashMap iteration
					// and is not fixed.
					form.append(form.length() == 0 ? "" : "&")
							.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		}
		String url = vo.requestUrl;
		if (!post && form.length() > 0) {
			// A URL that already contains '?' gets '&' before the form instead, so its existing
			// query is kept.
			url += (url.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds each for connecting and for reading.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode also sends the request if it has not been sent yet.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return vo.jsonParser.parseJSON(body.toString("UTF-8"));
		} finally {
			// Runs on both success and failure, so the connection is released either way.
			conn.disconnect();
		}
	}
}
