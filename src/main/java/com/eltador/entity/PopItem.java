/*
 * Popup menu option with an id, a label, a drawable resource id and a visibility flag. The
 * three-argument constructor looks up the resource id by name through FeatureFunction.
 */
package com.eltador.entity;

import com.eltador.global.FeatureFunction;

import java.io.Serializable;

public class PopItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	public int id;
	/**
	 * 选项名称
	 */
	public String option;
	/**
	 * 图片资源id
	 */
	public int resource_id;
	/**
	 * 是否可见，true：显示；false：不显示
	 */
	public boolean isVisible;

	public PopItem(int id, String menu_name, String resource_name) {
		super();
		this.id = id;
		this.option = menu_name;
		// A null or empty name skips the lookup, so resource_id stays 0.
		if (resource_name != null && !resource_name.equals(""))
			this.resource_id = FeatureFunction.getSourceIdByName(resource_name);
	}

	public PopItem(int id, String menu_name) {
		super();
		this.id = id;
		this.option = menu_name;
	}

	public PopItem() {
		super();
	}

	public PopItem(int id) {
		super();
		this.id = id;
	}

}
