/*
 * One size or option group: its id, name and selected value, with the BrandContent entries it
 * offers.
 */
package com.eltador.entity;

import java.util.ArrayList;

public class GoodsDetailBrandsEntity {

	public String selected;
	public String id;
	public String name;
	public ArrayList<BrandContent> list;
	
	public ArrayList<BrandContent> getList() {
		return list;
	}

	public void setList(ArrayList<BrandContent> list) {
		this.list = list;
	}

}
