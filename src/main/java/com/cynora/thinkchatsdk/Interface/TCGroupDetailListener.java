/*
 * Adds a completion callback carrying one parsed TCGroup to the base callbacks.
 */
package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCGroup;

/**
 * 群详情回调
 */
public interface TCGroupDetailListener extends TCBaseListener {
	public void doComplete(TCGroup group);
}
