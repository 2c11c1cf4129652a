/*
 * Serializable contact card (uid, nickname, avatar, signature) that converts to and from JSON with
 * fastjson.
 */
package com.eltador.entity;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Card implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String uid;
	public String nickname;
	public String headsmall;
	public String sign;
	
	public Card(String uid, String headsmall, String nickname, String sign) {
		this.uid=uid;
		this.headsmall=headsmall;
		this.nickname=nickname;
		this.sign=sign;
	}

	public Card(){
		
	}
	
	/**
	 * Serializes the card to a JSON string and logs it at error level under the tag json before
	 * returning it.
	 */
	public static String getInfo(Card info) {
		String json=JSONObject.toJSON(info).toString();
		Log.e("json", json);
		return json;
	}
	
	/**
	 * Binds matching keys onto a new Card; any parse exception is printed and yields null.
	 */
	public static Card getInfo(String jsonString) {
		Card info=null;
		try{
			info=JSONObject.parseObject(jsonString, Card.class);
		}catch(Exception e){
			e.printStackTrace();
			info=null;
		}
		return info;
	}

	
}
