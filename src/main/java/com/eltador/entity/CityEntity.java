/*
 * Plain serializable record of an opened city: its id, name and first letter.
 */
package com.eltador.entity;

import java.io.Serializable;

/**
 * 已开通的城市，列表按首字母 firstName 分组。
 */
public class CityEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;/** 城市ID*/
	public String name;/** 城市名*/
	public String firstName;/** 首字母*/
}
