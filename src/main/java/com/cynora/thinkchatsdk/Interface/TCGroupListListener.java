/*
 * Adds two completion callbacks for group lists: one with the plain list, and one with a
 * TCPageInfo whose total is the page count.
 */
package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCPageInfo;

import java.util.List;

/**
 * 群列表回调
 */
public interface TCGroupListListener extends TCBaseListener {
	public void doComplete(List<TCGroup> list);

	public void doComplete(List<TCGroup> list, TCPageInfo pageInfo);
}
