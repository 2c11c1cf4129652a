/*
 * Downloads one HTTP response body to a file on a background thread and reports the outcome on the
 * main thread. doInBackground returns either the written File or a Throwable. onPostExecute tells
 * them apart by type to choose onSuccess or onFailure, so exceptions inside the try never leave
 * the background thread.
 */
package com.eltador.global;

import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 下载语音文件：executeOnExecutor(executor, 请求, 保存路径)，完成后回调 AjaxCallBack
 */
public class VoiceTask<T> extends AsyncTask<Object, Object, Object> {

	private final DefaultHttpClient mClient;
	private final HttpContext mContext;
	private final AjaxCallBack<T> mCallBack;

	public VoiceTask(DefaultHttpClient client, HttpContext context, AjaxCallBack<T> callBack) {
		mClient = client;
		mContext = context;
		mCallBack = callBack;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be an HttpUriRequest and params[1] a String path; these casts sit outside
		// the try, so a wrong type throws instead of reaching onFailure.
		HttpUriRequest request = (HttpUriRequest) params[0];
		File file = new File((String) params[1]);
		try {
			HttpResponse response = mClient.execute(request, mContext);
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200 becomes a failure with the status in its message, and no
			// file is created.
			if (status != 200) {
				return new Exception("HTTP " + status);
			}
			HttpEntity entity = response.getEntity();
			File dir = file.getParentFile();
			// Parent folders are created, so a path in a new folder can be written.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = entity.getContent();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			return e;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof Throwable) {
			Throwable t = (Throwable) result;
			mCallBack.onFailure(t, t.getMessage() == null ? "" : t.getMessage());
		} else {
			// On success the result is the written File, so the cast holds only when T is File.
			mCallBack.onSuccess((T) result);
		}
	}
}
