/*
 * Serializable nearby split-purchase match: region ids, detail text, coordinates and two distance
 * values, distance and pedistance.
 */
package com.eltador.entity;

import java.io.Serializable;

public class GoodsMergeDistanceEntity implements Serializable {

	private static final long serialVersionUID = 3269617651780304576L;

	public String id;
	public String proid;
	public String cityid;
	public String provinceid;
	public int districtid;
	public String detail;
	public double distance;
	public double lat;
	public double lng;
	public double pedistance;
}
