/*
 * One sales area location: province, city and district names and ids, detail, coordinates and
 * distances, all as strings.
 */
package com.eltador.entity;

public class GoodsSalesAreaEntity {
	public String id;
	public String provinceid;
	public String proid;
	public String cityid;
	public String city;
	public String district;
	public String districtid;
	public String detail;
	public String lng;
	public String lat;
	public String distance;
	public String pedistance;
	public String province;
}
