/*
 * Receives one parsed TCNotifyVo for each system notification.
 */
package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCNotifyVo;

/**
 * 收到系统通知
 */
public interface TCNotifyListener {
	public void receive(TCNotifyVo notify);
}
