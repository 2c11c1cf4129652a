/*
 * Adds send callbacks that carry the message itself, so the caller can tell which message
 * completed or failed.
 */
package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCMessage;

/**
 * 消息发送回调
 */
public interface TCMessageListener extends TCBaseListener {
	public void doComplete(TCMessage message);

	public void onError(TCMessage message, TCError error);
}
