/*
 * Serializable pair of a city and a community, each bound from the JSON key of the same name
 * through JSONField.
 */
package com.eltador.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommunityEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@JSONField(name="city")
	public CityEntity city;/** 城市*/
	@JSONField(name="community")
	public CommunityItem community;/** 小区*/
}
