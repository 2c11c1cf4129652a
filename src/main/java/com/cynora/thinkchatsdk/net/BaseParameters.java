/*
 * Collects form fields in insertion order, and a list of upload files, for one request.
 * Utility.openUrl passes both to SocketHttpRequester.post.
 */
package com.cynora.thinkchatsdk.net;

import com.cynora.thinkchatsdk.entity.TCMorePicture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 请求参数：表单字段与上传文件
 */
public class BaseParameters {
	/**
	 * LinkedHashMap keeps fields in the order they were added. Adding the same key again replaces
	 * its value but keeps its first position.
	 */
	private LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
	private List<TCMorePicture> mFiles = new ArrayList<TCMorePicture>();

	public void add(String key, String value) {
		mParams.put(key, value);
	}

	/**
	 * 加入上传文件，每个文件以其 key 为表单字段名
	 */
	public void addPicture(String key, List<TCMorePicture> files) {
		// Appends to any files already added; each file is sent under its own key.
		mFiles.addAll(files);
	}

	public LinkedHashMap<String, String> getParams() {
		return mParams;
	}

	public List<TCMorePicture> getFiles() {
		return mFiles;
	}
}
