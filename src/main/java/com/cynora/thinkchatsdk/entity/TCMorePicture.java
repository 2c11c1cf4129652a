/*
 * Pairs a form field name with a local file path for one part of a multipart upload in
 * SocketHttpRequester.post.
 */
package com.cynora.thinkchatsdk.entity;

/**
 * 上传文件：表单字段名与本地文件路径
 */
public class TCMorePicture {
	public String key;
	public String filePath;

	public TCMorePicture(String key, String filePath) {
		this.key = key;
		this.filePath = filePath;
	}
}
