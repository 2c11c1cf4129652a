/*
 * Sends multipart form posts and downloads files over HttpURLConnection with 30-second timeouts.
 * post writes each form field, then each file streamed in 8 KB chunks with progress measured
 * against the summed file sizes, then the closing boundary, and finally reads the whole response
 * as UTF-8 text. downloadFile creates the parent folders and streams a URL's body to a local path,
 * reporting the path only after the copy finishes.
 */
package com.cynora.thinkchatsdk.net;

import android.content.Context;

import com.cynora.thinkchatsdk.Interface.FileDownloadListener;
import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCMorePicture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP 上传与下载
 */
public class SocketHttpRequester {
	/**
	 * In milliseconds; used for both the connect and read timeouts.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * multipart/form-data 提交表单字段与文件，返回应答内容；上传文件时按已写字节数回调进度
	 */
	public static String post(String url, Map<String, String> params, List<TCMorePicture> files,
			TCBaseListener listener) throws ThinkchatException {
		// A random UUID gives a boundary that is very unlikely to appear inside field values or
		// file bytes.
		String boundary = "----" + UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			long total = 0;
			// The summed length of all files counts as 100%. For example, files of 3000 and 1000
			// bytes give a total of 4000, so progress reads 75 after the first file.
			for (TCMorePicture file : files) {
				total += new File(file.filePath).length();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Chunked mode sends the body as it is written, without first buffering all of it to
			// learn its length.
			conn.setChunkedStreamingMode(8192);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value is sent as an empty field rather than as the text "null".
				String value = entry.getValue() == null ? "" : entry.getValue();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
			}
			long written = 0;
			byte[] buffer = new byte[8192];
			for (TCMorePicture file : files) {
				File f = new File(file.filePath);
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.key
						+ "\"; filename=\"" + f.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(f);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						written += len;
						if (listener != null) {
							// written counts bytes across all files, so progress rises steadily
							// over the whole upload. The multiplication is done in long before the
							// cast, so large files do not overflow int.
							listener.onProgress((int) (written * 100 / total));
						}
					}
				} finally {
					in.close();
				}
				// CRLF closes each file part before the next boundary.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The trailing "--" marks the final boundary.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();

			// The response is read only after the request body is closed. An error status makes
			// getInputStream throw IOException, which is wrapped below.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			// Every IO failure, including timeouts, reaches callers as ThinkchatException with the
			// original cause kept.
			throw new ThinkchatException(e);
		} finally {
			if (conn != null) {
				// Runs on both success and failure, so the connection is always released.
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载文件到 path，完成后回调 doComplete(path)
	 */
	public static void downloadFile(Context context, String url, String path,
			FileDownloadListener listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		File file = new File(path);
		// Creates any missing folders; a bare file name has no parent and skips this step.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// Reached only when the copy and both closes succeed. Any IOException goes to the caller,
		// and the listener is not called.
		listener.doComplete(path);
	}
}
