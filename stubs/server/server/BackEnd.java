package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers (every http://*.example/index.php/... host and the chat server's
 * HTTP address): a small in-process HTTP server that the app reaches through the JVM's
 * http.proxyHost/http.proxyPort settings. It keeps in memory what the app posts (uploaded files
 * too, served back under /files/), answers in the envelope the app parses
 * ({"state":{"code":0,"msg":""},"data":...,"pageInfo":...}) and is driven by the route table in
 * Routes. What only a back office would create comes from a seed file (stubs/server/seed.json).
 */
public class BackEnd {

	/** Where uploaded files are served from; any host reaches this server through the proxy. */
	public static final String FILE_HOST = "http://files.example/files/";

	/** A reply holding this key is sent as that HTML page, not as JSON. */
	public static final String HTML = "html_page";

	private HttpServer mServer;
	/**
	 * Users' ids go on from a number taken from the clock, so a new run never meets the chat
	 * accounts that an earlier run left on the chat server.
	 */
	private long mNextUid = System.currentTimeMillis() / 1000 % 10000000 * 100;
	/** table name -> records */
	final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	final Map<String, Integer> nextIds = new HashMap<String, Integer>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Paths asked for that no route serves, so a run can tell what is missing. */
	public final List<String> unknownPaths = new ArrayList<String>();

	/**
	 * Starts on a free port of 127.0.0.1 with the given seed file (null for none) and points this
	 * JVM's HTTP proxy at it (its HTTPS proxy at HttpsProxy); gets the XMPP client ready.
	 */
	public static BackEnd start(String seedFile) throws Exception {
		BackEnd backEnd = new BackEnd();
		if (seedFile != null) {
			backEnd.seed(new String(Files.readAllBytes(new File(seedFile).toPath()), StandardCharsets.UTF_8));
		}
		backEnd.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		backEnd.mServer.createContext("/", backEnd.new Handler());
		backEnd.mServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		backEnd.mServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backEnd.getPort()));
		System.setProperty("http.nonProxyHosts", "");
		HttpsProxy.start(backEnd.getPort());
		ChatAccounts.warmUp();
		return backEnd;
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** Loads {"table": [records...], ...}; records keep their ids. */
	public synchronized void seed(String json) {
		JSONObject seed = JSON.parseObject(json);
		for (String table : seed.keySet()) {
			JSONArray records = seed.getJSONArray(table);
			for (int i = 0; i < records.size(); i++) {
				insert(table, records.getJSONObject(i));
			}
		}
	}

	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> table = tables.get(name);
		if (table == null) {
			table = new ArrayList<JSONObject>();
			tables.put(name, table);
		}
		return table;
	}

	/** Adds a record, giving it the next id when it has none. */
	public synchronized JSONObject insert(String table, JSONObject record) {
		int next = nextIds.containsKey(table) ? nextIds.get(table) : 1;
		if (record.get("id") == null) {
			record.put("id", next);
		}
		nextIds.put(table, Math.max(next, record.getIntValue("id") + 1));
		table(table).add(record);
		return record;
	}

	/** The first record whose field equals value (compared as text). */
	public synchronized JSONObject find(String table, String field, Object value) {
		for (JSONObject record : table(table)) {
			if (value != null && String.valueOf(value).equals(record.getString(field))) {
				return record;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> findAll(String table, String field, Object value) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject record : table(table)) {
			if (value != null && String.valueOf(value).equals(record.getString(field))) {
				result.add(record);
			}
		}
		return result;
	}

	public synchronized String nextUid() {
		return String.valueOf(++mNextUid);
	}

	/** Keeps an uploaded file and gives the URL it is served at. */
	synchronized String saveFile(String name, byte[] data) {
		String key = files.size() + 1 + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(key, data);
		return FILE_HOST + key;
	}

	/** A request as the routes see it: its fields, and the URLs of its uploaded files by field. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, List<String>> files = new LinkedHashMap<String, List<String>>();
		public final Map<String, String> headers = new HashMap<String, String>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			return params.get(name);
		}

		public int getInt(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	private class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			try {
				if (path.startsWith("/files/")) {
					byte[] data;
					synchronized (BackEnd.this) {
						data = files.get(path.substring("/files/".length()));
					}
					send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
					return;
				}
				int index = path.indexOf("/index.php");
				Request request = new Request(index >= 0 ? path.substring(index + "/index.php".length()) : path);
				for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
					request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
				}
				parseQuery(exchange.getRequestURI().getRawQuery(), request);
				byte[] body = readAll(exchange.getRequestBody());
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("multipart/form-data")) {
					parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
				} else if (body.length > 0) {
					parseQuery(new String(body, StandardCharsets.UTF_8), request);
				}
				Routes.Action action = Routes.find(request.path);
				JSONObject reply;
				if (action == null) {
					synchronized (BackEnd.this) {
						unknownPaths.add(request.path);
					}
					System.err.println("[back end] no route for " + request.path + " " + request.params);
					reply = Routes.error(404, "接口不存在");
				} else {
					synchronized (BackEnd.this) {
						reply = action.run(BackEnd.this, request);
					}
				}
				if (reply.containsKey(HTML)) {
					send(exchange, 200, reply.getString(HTML).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
				} else {
					send(exchange, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, Routes.error(500, String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8),
						"application/json; charset=utf-8");
			}
		}
	}

	private static void send(HttpExchange exchange, int code, byte[] data, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void parseQuery(String query, Request request) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			request.params.put(key, value);
		}
	}

	private void parseMultipart(byte[] body, String boundary, Request request) {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, headerEnd);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = value(headers, "name");
			String fileName = value(headers, "filename");
			if (name != null) {
				if (fileName != null) {
					List<String> urls = request.files.get(name);
					if (urls == null) {
						urls = new ArrayList<String>();
						request.files.put(name, urls);
					}
					urls.add(saveFile(fileName, content));
				} else {
					request.params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String value(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int start = i + key.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
