/*
 * Parses the response string from sending a message into a TCState and the TCMessage the server
 * saved.
 */
package com.cynora.thinkchatsdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息的返回结果：state 与服务器保存的消息 data
 */
public class TCMessageResult {
	public TCState mState;
	public TCMessage mMessageInfo;

	public TCMessageResult(String reString) {
		// Malformed JSON is only logged and leaves both fields null. A missing or null state or
		// data key also leaves its field null, so callers must check both.
		try {
			JSONObject json = new JSONObject(reString);
			if(!json.isNull("state")){
				mState = new TCState(json.getJSONObject("state"));
			}
			if(!json.isNull("data")){
				mMessageInfo = new TCMessage(json.getJSONObject("data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
