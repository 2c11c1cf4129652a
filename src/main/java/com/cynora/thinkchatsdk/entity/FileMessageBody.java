/*
 * Holds the data of a file chat message: name, length, location string, upload progress and a
 * free-form extension string. setExtendMap is the one method that derives a field, writing the map
 * into mExtendStr as JSON text.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 文件消息体：发送时文件地址为本地路径；上传进度只在内存中
 */
public class FileMessageBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mFileName = "", mFileUrl = "";
	private long mFileLen;
	private int mUploadProgress;
	private String mExtendStr = "";
	private HashMap<String, String> mExtendMap = new HashMap<String, String>();

	public FileMessageBody() {
	}

	/**
	 * The given path becomes mFileUrl; the name stays empty and the length zero until their
	 * setters run.
	 */
	public FileMessageBody(String filePath) {
		mFileUrl = filePath;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public long getFileLen() {
		return mFileLen;
	}

	public void setFileLen(long fileLen) {
		mFileLen = fileLen;
	}

	public String getFileUrl() {
		return mFileUrl;
	}

	public void setFileUrl(String fileUrl) {
		mFileUrl = fileUrl;
	}

	public int getUploadProgress() {
		return mUploadProgress;
	}

	public void setUploadProgress(int progress) {
		mUploadProgress = progress;
	}

	public String getExtendStr() {
		return mExtendStr;
	}

	public void setExtendStr(String extendStr) {
		mExtendStr = extendStr;
	}

	/**
	 * Only a non-null, non-empty map rewrites mExtendStr, e.g. a map holding k=v yields {"k":"v"};
	 * otherwise the earlier string is kept, and a later setExtendStr call overrides either result.
	 */
	public void setExtendMap(HashMap<String, String> extendMap) {
		mExtendMap = extendMap;
		if (mExtendMap != null && !mExtendMap.isEmpty()) {
			mExtendStr = new JSONObject(mExtendMap).toString();
		}
	}
}
