/*
 * Sends one HTTP request through HttpURLConnection and returns the whole reply body as text. GET
 * requests carry the URL-encoded parameters in the query string. POST requests send them as a form
 * body, or as multipart/form-data when the parameters hold files. Error replies are read and
 * returned like normal ones. Only connection failures and timeouts become an EltaDorException
 * carrying a string resource id. A separate factory builds the HttpClient used for downloads.
 */
package com.eltador.net;

import com.eltador.EltaDorApp;
import com.eltador.R;
import com.eltador.entity.MorePicture;
import com.eltador.global.Common;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 与服务器的 HTTP 通讯
 */
public class Utility {

	private static final String BOUNDARY = "----EltaDorFormBoundary7MA4YWxkTrZu0gW";
	/**
	 * Used as both the connect and the read timeout, in milliseconds, so one request can wait up
	 * to 30 s for each.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * 发送请求并返回服务器的回复；有文件时以 multipart/form-data 上传
	 *
	 * @param method POST or GET
	 * @param loginType 为 1 且参数里没有 uid 时带上登录用户的 uid（开店、发优惠券、店铺设置等接口只靠它知道是谁）
	 * @throws EltaDorException 网络不通或超时，statusCode 为提示文字
	 */
	public static String openUrl(String url, String method, EltaDorParameters params, int loginType) throws EltaDorException {
		// The uid is added to the caller's own params object, so it stays there after this call
		// returns.
		if (loginType == 1 && !params.getParams().containsKey("uid")) {
			params.add("uid", Common.getUid(EltaDorApp.getInstance()));
		}
		try {
			boolean isPost = "POST".equalsIgnoreCase(method);
			String query = encodeParams(params.getParams());
			// The '?' check keeps an existing query: "a?x=1" with query "uid=5" becomes
			// "a?x=1&uid=5". An empty query leaves the URL unchanged.
			if (!isPost && query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(isPost ? "POST" : "GET");
			if (isPost) {
				conn.setDoOutput(true);
				// The same encoded query string is the POST body when there are no files.
				if (params.getFiles().isEmpty()) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(query.getBytes("UTF-8"));
					out.close();
				} else {
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					OutputStream out = conn.getOutputStream();
					writeMultipart(out, params);
					out.close();
				}
			}
			// For status 400 and above the error stream is read, so the server's error text comes
			// back as the result instead of an exception. A null error stream gives "".
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = in == null ? "" : read(in);
			conn.disconnect();
			return body;
		} catch (SocketTimeoutException e) {
			throw new EltaDorException(R.string.timeout, e);
		} catch (Exception e) {
			throw new EltaDorException(R.string.network_error, e);
		}
	}

	/**
	 * Builds key=value pairs joined by '&', in the map's iteration order. Keys and values are
	 * UTF-8 URL-encoded, and a null value becomes "key=".
	 */
	private static String encodeParams(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * Writes every plain field first, then one part per file, then the closing "--boundary--"
	 * line. Field values are written unencoded. A file path that does not exist is skipped, so the
	 * request can hold fewer files than were given.
	 */
	private static void writeMultipart(OutputStream out, EltaDorParameters params) throws Exception {
		for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		for (MorePicture picture : params.getFiles()) {
			File file = new File(picture.filePath);
			if (!file.exists()) {
				continue;
			}
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + picture.key
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			// The file is copied in 8 KB chunks, so it is never held in memory as a whole.
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The CRLF ends the file's bytes before the next boundary line.
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	/**
	 * Buffers the whole stream in memory and always decodes it as UTF-8, whatever charset the
	 * reply declares. The stream is closed here.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * 下载用的 HttpClient，按系统的代理设置连接
	 */
	public static HttpClient getNewHttpClient(long timeout) {
		SystemDefaultHttpClient client = new SystemDefaultHttpClient();
		HttpParams httpParams = client.getParams();
		// The timeout is in milliseconds and is cast to int, so it has to fit in the int range.
		HttpConnectionParams.setConnectionTimeout(httpParams, (int) timeout);
		HttpConnectionParams.setSoTimeout(httpParams, (int) timeout);
		return client;
	}
}
