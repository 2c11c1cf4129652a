/*
 * Base callback set, extended by the group, group list and message-send listeners.
 */
package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCError;

/**
 * 接口回调：完成、失败与上传进度（百分比）
 */
public interface TCBaseListener {
	public void doComplete();

	public void onError(TCError error);

	public void onProgress(int progress);
}
