/*
 * Serializable location holding the city, address and coordinates as strings. It is built either
 * empty or with all four values, and only the coordinates have setters.
 */
package com.eltador.entity;

import java.io.Serializable;

/**
 * 一个位置：城市、地址和经纬度（字符串）。
 */
public class MapInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String city;/** 城市*/
	public String addr;/** 地址*/
	public String lat;/** 纬度*/
	public String lon;/** 经度*/

	public MapInfo() {
	}

	/**
	 * Argument order is city, address, latitude, longitude.
	 */
	public MapInfo(String city, String addr, String lat, String lon) {
		this.city = city;
		this.addr = addr;
		this.lat = lat;
		this.lon = lon;
	}

	public String getAddr() {
		return addr;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
