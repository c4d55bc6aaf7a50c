// Stand-in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1:80 that
// answers the api.php actions and WechatPay.php the way the app reads them, and serves the pages and
// images its answers link to. Its data files are in stubs/server/data; the hosts in the app's URLs
// are pointed at this machine by stubs/hosts (-Djdk.net.hosts.file).
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	public static final File DATA = new File("stubs/server/data");
	public static final File UPLOADS = new File("target/uploads");
	private static final Gson GSON = new Gson();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static StandInServer running;

	private final HttpServer http;
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();

	private StandInServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server, or returns the one already running. */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			running = new StandInServer();
		}
		return running;
	}

	/** The last code sent by SMS to this phone, as the phone's owner reads it. */
	public static String sentCode(String phone) {
		return running.codes.get(phone);
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> params = form(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, byte[]> files = new LinkedHashMap<>();
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
			} else {
				params.putAll(form(new String(body, StandardCharsets.UTF_8)));
			}
			if (path.endsWith("/api.php")) {
				reply(ex, 200, "application/json", GSON.toJson(api(params, files)).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/WechatPay.php")) {
				reply(ex, 200, "application/json", GSON.toJson(wechatPay(params.get("rUnique"))).getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(new File(DATA, "www"), path);
				boolean inside = file.getCanonicalPath().startsWith(new File(DATA, "www").getCanonicalPath());
				if (inside && file.isFile()) {
					reply(ex, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
				} else {
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Map<String, Object> api(Map<String, String> p, Map<String, byte[]> files) throws Exception {
		String action = String.valueOf(p.get("action"));
		switch (action) {
		case "getcode": {
			String phone = p.get("phone");
			if (empty(phone)) {
				return refuse("手机号不能为空");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			// No SMS is sent here: the code is only kept in codes, where sentCode reads it, and
			// printed to standard output, whereas the real service delivers it to the phone.
			codes.put(phone, code);
			Map<String, Object> r = ok("验证码已发送");
			r.put("phone", phone);
			System.out.println("短信 " + phone + ": 验证码 " + code);// the code goes only by SMS
			return r;
		}
		case "login": {
			String phone = p.get("phone");
			if (empty(phone) || empty(p.get("code")) || !p.get("code").equals(codes.get(phone))) {
				return refuse("手机号或者验证码不正确");
			}
			codes.remove(phone);
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, phone);
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("mName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
			user.put("mPhone", phone);
			user.put("mType", empty(p.get("mType")) ? "0" : p.get("mType"));
			user.put("url", "http://www.repairapp.example/pages/user.html?token=" + token);
			user.put("token", token);
			return data(ok("登录成功"), user);
		}
		case "login_check": {
			String token = p.get("token");
			if (empty(token) || !tokens.containsKey(token)) {
				return refuse("登录已失效,请重新登录");
			}
			return data(ok("欢迎回来"), Map.of("url", "http://www.repair-app.example/pages/user.html?token=" + token));
		}
		case "province_list":
			return data(ok("省份列表"), read("provinces.json"));
		case "show_flash":
			return data(ok("轮播图"), read("flash.json"));
		case "article": {
			Map<String, Object> r = ok("服务协议");
			r.putAll(GSON.fromJson(Files.readString(new File(DATA, "article.json").toPath()), Map.class));
			return r;
		}
		case "worker_list":
			return workers(p);
		case "voice_upload": {
			byte[] voice = files.get("voicefiles");
			if (voice == null) {
				return refuse("没有收到语音文件");
			}
			UPLOADS.mkdirs();
			File saved = new File(UPLOADS, System.currentTimeMillis() + "_" + p.get("voicefiles"));
			Files.write(saved.toPath(), voice);
			return ok("收到语音 " + p.get("voicefiles") + " " + voice.length + "字节, playtime="
					+ p.get("playtime") + ", token=" + p.get("token"));
		}
		default:
			return refuse("未知的接口: " + action);
		}
	}

	private Map<String, Object> workers(Map<String, String> p) throws IOException {
		String[] xy = String.valueOf(p.get("coordinate")).split(",");
		double lon, lat;
		int page;
		try {
			lon = Double.parseDouble(xy[0]);
			lat = Double.parseDouble(xy[1]);
			page = Integer.parseInt(p.get("p"));
		} catch (RuntimeException e) {
			return refuse("坐标或页码不正确");
		}
		List<Map<String, Object>> all = read("workers.json");
		for (Map<String, Object> w : all) {
			double km = distance(lat, lon, (Double) w.get("lat"), (Double) w.get("lon"));
			w.put("distance", String.format("%.2f", km));
			w.put("km", km);
		}
		String key = "2".equals(p.get("type_order")) ? "count" : "3".equals(p.get("type_order")) ? "wage" : "km";
		Comparator<Map<String, Object>> by = Comparator.comparingDouble(w -> Double.parseDouble(String.valueOf(w.get(key))));
		all.sort("desc".equals(p.get("order")) ? by.reversed() : by);
		List<Map<String, Object>> pageList = new ArrayList<>();
		for (int i = (page - 1) * 10; i >= 0 && i < all.size() && i < page * 10; i++) {
			pageList.add(all.get(i));
		}
		return data(ok("附近的专修员"), pageList);
	}

	private Map<String, Object> wechatPay(String orderId) throws Exception {
		Map<String, Object> r = new LinkedHashMap<>();
		if (empty(orderId)) {
			r.put("return_code", "FAIL");
			r.put("return_msg", "订单号不能为空");
			return r;
		}
		r.put("return_code", "SUCCESS");
		r.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
		r.put("noncestr", Long.toHexString(RANDOM.nextLong()));
		r.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		r.put("package", "Sign=WXPay");
		String signed = "noncestr=" + r.get("noncestr") + "&package=" + r.get("package") + "&prepayid="
				+ r.get("prepayid") + "&timestamp=" + r.get("timestamp");
		StringBuilder sign = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))) {
			sign.append(String.format("%02X", b));
		}
		r.put("sign", sign.toString());
		return r;
	}

	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static List<Map<String, Object>> read(String name) throws IOException {
		return GSON.fromJson(Files.readString(new File(DATA, name).toPath()),
				new TypeToken<List<Map<String, Object>>>() {}.getType());
	}

	private static Map<String, Object> ok(String description) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("result", 0);
		r.put("description", description);
		return r;
	}

	private static Map<String, Object> refuse(String why) {
		Map<String, Object> r = ok(why);
		r.put("result", 1);
		return r;
	}

	private static Map<String, Object> data(Map<String, Object> r, Object data) {
		r.put("data", data);
		return r;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> map = new LinkedHashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	/** Text parts go into params; a file part's bytes into files, its file name into params. */
	private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
				params.put(name, fileName);
			} else if (name != null) {
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String key) {
		int at = headers.indexOf(" " + key + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + key + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int start = at + key.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
