/*
 * Review counts split into good, middle and poor plus their total, as strings.
 */
package com.eltador.entity;

public class GoodsCommentNumEntity {
	public String middlecount;
	public String poorcount;
	public String totalcount;
	public String goodcount;
}
