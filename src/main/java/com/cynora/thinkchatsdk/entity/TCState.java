/*
 * Parses the state object of a server response.
 */
package com.cynora.thinkchatsdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回状态，解析 {"code":0,"msg":""}
 */
public class TCState {
	public int code;
	public String errorMsg;

	public TCState(JSONObject json) throws JSONException {
		// code is required and throws when absent. A missing or null msg leaves errorMsg null.
		code = json.getInt("code");
		if(!json.isNull("msg")){
			errorMsg = json.getString("msg");
		}
	}
}
