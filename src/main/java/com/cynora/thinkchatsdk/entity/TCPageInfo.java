/*
 * Reads total from a paging JSON object; a missing key gives 0.
 */
package com.cynora.thinkchatsdk.entity;

import org.json.JSONObject;

/**
 * 分页信息，total 为总页数
 */
public class TCPageInfo {
	public int total;

	public TCPageInfo(JSONObject json) {
		total = json.optInt("total");
	}
}
