/*
 * Reads a submit response's state object into a code and a message.
 */
package com.eltador.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 提交类接口的返回状态：读取返回数据中的 state 对象（code 为 0 表示成功，msg 为提示信息）。
 * 没有 state 对象时抛出 JSONException，调用处得到 null。
 */
public class AppState implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;/** 状态码，0：成功*/
	public String errorMsg;/** 服务器提示信息*/

	public AppState(JSONObject json) throws JSONException {
		// getJSONObject and getInt throw when state or code is missing, while optString returns an
		// empty message instead.
		JSONObject state = json.getJSONObject("state");
		code = state.getInt("code");
		errorMsg = state.optString("msg");
	}
}
