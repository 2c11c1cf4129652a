/*
 * Collects text fields in insertion order and one flat list of files to upload for a single
 * request.
 */
package com.eltador.net;

import com.eltador.entity.MorePicture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：文字字段和要上传的文件（MorePicture 的 key 为字段名）
 */
public class EltaDorParameters {

	private Map<String, String> mParams = new LinkedHashMap<String, String>();
	private List<MorePicture> mFiles = new ArrayList<MorePicture>();

	public void add(String key, String value) {
		// A repeated key overwrites its earlier value but keeps its original place in the
		// LinkedHashMap.
		mParams.put(key, value);
	}

	/**
	 * @param key 文件组的名字，只用来区分调用
	 */
	public void addPicture(String key, List<MorePicture> picList) {
		// Every group goes into the same list, so files from separate calls are merged in call
		// order.
		mFiles.addAll(picList);
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public List<MorePicture> getFiles() {
		return mFiles;
	}
}
