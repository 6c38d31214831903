/*
 * Replacement for the app's backend, which can't be had here: a small working HTTP server on the loopback
 * address (com.sun.net.httpserver), one handler per endpoint that ApiUrls names and the app calls. Sessions ride
 * on a cookie, records live in memory and are loaded at start from seed.json beside this file; every answer is
 * computed from the records and the request. Not the real backend.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

	/** One request: its form fields, the path parts that the URL's %s or appended id stand for, its session. */
	public static class Request {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public final List<String> args = new ArrayList<>();
		public JSONObject user;
		public String session;

		public String get(String key) {
			return params.get(key);
		}

		public String get(String key, String def) {
			String v = params.get(key);
			return v == null || v.isEmpty() ? def : v;
		}

		public int getInt(String key, int def) {
			try {
				return Integer.parseInt(params.get(key));
			} catch (Exception e) {
				return def;
			}
		}

		public String arg(int i) {
			return i < args.size() ? args.get(i) : null;
		}
	}

	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	private static class Route {
		final Pattern pattern;
		final boolean needsLogin;
		final Handler handler;

		Route(Pattern pattern, boolean needsLogin, Handler handler) {
			this.pattern = pattern;
			this.needsLogin = needsLogin;
			this.handler = handler;
		}
	}

	/** The records, by table name (seed.json's top-level keys; the app's entries are added to them). */
	public final Map<String, JSONArray> tables = new HashMap<>();
	/** session id -> user id */
	public final Map<String, Integer> sessions = new HashMap<>();
	/** Sessions that the account's login on another device ended: their next request that needs login answers 100. */
	private final Set<String> ended = new HashSet<>();
	/** SMS codes sent, by phone number (the sign-in stand-in prints each one to the log). */
	public final Map<String, String> smsCodes = new HashMap<>();
	private final List<Route> routes = new ArrayList<>();
	private HttpServer server;

	public Backend() throws Exception {
		load("seed.json");
		Api.register(this);
	}

	/** Adds the tables of a seed file beside this class; "{base}" in it stands for the server root. */
	public void load(String file) throws IOException, JSONException {
		InputStream in = Backend.class.getResourceAsStream(file);
		JSONObject seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", ApiUrls.baseUrl));
		for (java.util.Iterator<String> it = seed.keys(); it.hasNext(); ) {
			String name = it.next();
			Object value = seed.get(name);
			tables.put(name, value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value));
		}
	}

	/** Starts on the loopback address; port 0 takes a free one. */
	public Backend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Adds a handler for an ApiUrls URL: a %s in it, or an id appended to a URL that ends in '/' or '=', is passed
	 * to the handler in Request.args.
	 */
	public void on(String apiUrl, boolean needsLogin, Handler handler) {
		String path = apiUrl.substring(ApiUrls.baseUrl.length());
		String[] parts = path.split("%s", -1);
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) regex.append("([^/]*)");
			regex.append(Pattern.quote(parts[i]));
		}
		if (path.endsWith("/") || path.endsWith("=")) regex.append("(.*)");
		routes.add(new Route(Pattern.compile(regex.toString()), needsLogin, handler));
	}

	public JSONArray table(String name) {
		JSONArray t = tables.get(name);
		if (t == null) {
			t = new JSONArray();
			tables.put(name, t);
		}
		return t;
	}

	/** The first record of a table whose key has the value (compared as text). */
	public JSONObject find(String table, String key, Object value) {
		List<JSONObject> all = findAll(table, key, value);
		return all.isEmpty() ? null : all.get(0);
	}

	/** Every record of a table whose key has the value (compared as text), in table order. */
	public List<JSONObject> findAll(String table, String key, Object value) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			JSONObject o = t.optJSONObject(i);
			if (o != null && String.valueOf(value).equals(o.optString(key))) out.add(o);
		}
		return out;
	}

	/** Takes the record out of its table. */
	public void remove(String table, JSONObject record) {
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			if (t.opt(i) == record) {
				t.remove(i);
				return;
			}
		}
	}

	/** Adds a record with the next id of its table and returns it. */
	public synchronized JSONObject insert(String table, JSONObject record) throws JSONException {
		JSONArray t = table(table);
		int max = 0;
		for (int i = 0; i < t.length(); i++) max = Math.max(max, t.getJSONObject(i).optInt("id"));
		record.put("id", max + 1);
		t.put(record);
		return record;
	}

	public static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("code", 200).put("message", "成功").put("data", data == null ? JSONObject.NULL : data);
	}

	public static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("code", 405).put("message", message);
	}

	/** "/Date(ms)/", the form in which the app reads every date. */
	public static String now() {
		return "/Date(" + System.currentTimeMillis() + ")/";
	}

	/** The rows of a list for the page that pageindex (from 1) and pagesize ask for. */
	public static JSONArray page(Request request, List<JSONObject> rows) {
		int size = request.getInt("pagesize", rows.size() == 0 ? 1 : rows.size());
		int index = Math.max(request.getInt("pageindex", 1), 1);
		JSONArray out = new JSONArray();
		for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) out.put(rows.get(i));
		return out;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String answer;
		String session = null;
		try {
			Request request = new Request();
			session = cookie(exchange.getRequestHeaders().getFirst("Cookie"));
			if (session == null || !sessions.containsKey(session)) {
				session = UUID.randomUUID().toString();
				synchronized (this) {
					sessions.put(session, null);
				}
			}
			request.session = session;
			Integer userId = sessions.get(session);
			request.user = userId == null ? null : find("users", "id", userId);
			parseForm(exchange.getRequestURI().getRawQuery(), request);
			readBody(exchange, request);
			Object result = null;
			boolean found = false;
			for (Route route : routes) {
				Matcher m = route.pattern.matcher(path);
				if (!m.matches()) continue;
				found = true;
				for (int i = 1; i <= m.groupCount(); i++) request.args.add(URLDecoder.decode(m.group(i), "UTF-8"));
				if (route.needsLogin && request.user == null) {
					synchronized (this) {
						result = ended.remove(session) ? new JSONObject().put("code", 100).put("message", "账号异地登录")
								: new JSONObject().put("code", 400).put("message", "请先登录");
					}
				} else {
					synchronized (this) {
						result = route.handler.handle(request);
					}
				}
				break;
			}
			InputStream file = found ? (result instanceof byte[] ? new java.io.ByteArrayInputStream((byte[]) result) : null) : Backend.class.getResourceAsStream("files" + path);
			if (file != null) {
				byte[] bytes = readAll(file);
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
				return;
			}
			if (!found) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			answer = String.valueOf(result);
		} catch (Exception e) {
			e.printStackTrace();
			answer = "{\"code\":500,\"message\":\"" + e + "\"}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
		exchange.getResponseHeaders().add("Set-Cookie", "sid=" + session + "; Path=/");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Logs the session in as the user, or out with null. */
	public synchronized void login(Request request, JSONObject user) {
		sessions.put(request.session, user == null ? null : user.optInt("id"));
		ended.remove(request.session);
		request.user = user;
	}

	/** Ends the user's sessions other than this request's (the account has logged in on another device). */
	public synchronized void endOtherSessions(Request request, JSONObject user) {
		for (Map.Entry<String, Integer> s : sessions.entrySet()) {
			if (!s.getKey().equals(request.session) && Integer.valueOf(user.optInt("id")).equals(s.getValue())) {
				s.setValue(null);
				ended.add(s.getKey());
			}
		}
	}

	private static String cookie(String header) {
		if (header == null) return null;
		for (String part : header.split(";")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals("sid")) return kv[1];
		}
		return null;
	}

	private static void parseForm(String text, Request request) throws IOException {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			request.params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private static void readBody(HttpExchange exchange, Request request) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) continue;
				String head = part.substring(0, split);
				String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find()) continue;
				byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
				if (head.contains("filename=")) request.files.put(name.group(1), bytes);
				else request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), request);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** Runs the replacement alone: port from -Dmhouse.port (default 8090). */
	public static void main(String[] args) throws Exception {
		Backend backend = new Backend().start(Integer.getInteger("mhouse.port", 8090));
		System.out.println("backend replacement on http://127.0.0.1:" + backend.port());
	}
}
