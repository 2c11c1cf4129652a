/*
 * Single callback that is passed each newly received message.
 */
package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCMessage;

/**
 * 收到新消息（已存入会话与消息表）
 */
public interface TCNotifyMessageListener {
	public void doComplete(TCMessage message);
}
