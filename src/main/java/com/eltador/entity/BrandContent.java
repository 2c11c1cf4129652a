/*
 * Id and text pair, one entry in a GoodsDetailBrandsEntity list.
 */
package com.eltador.entity;

public class BrandContent {

	public String id;
	public String content;
}
