/*
 * Does not extend TCBaseListener, so it has no progress or plain doComplete callback. A result
 * always carries the users together with paging info.
 */
package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCPageInfo;
import com.cynora.thinkchatsdk.entity.TCUser;

import java.util.List;

/**
 * 群成员列表回调
 */
public interface TCMenberListListener {
	public void doComplete(List<TCUser> list, TCPageInfo pageInfo);

	public void onError(TCError error);
}
