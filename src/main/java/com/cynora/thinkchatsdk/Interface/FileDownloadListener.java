/*
 * Callbacks for one file download: the saved local path, or the error.
 */
package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCError;

/**
 * 文件下载回调
 */
public interface FileDownloadListener {
	public void doComplete(String filePath);

	public void onError(TCError error);
}
