/*
 * Grid menu entry whose icon resource id is looked up from a resource name once, when the item is
 * built.
 */
package com.eltador.entity;

import com.eltador.global.FeatureFunction;

import java.io.Serializable;

/**
 * 九宫格菜单项：图标按资源名查找。
 */
public class GridViewMenuItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String menu_name;/** 菜单名称*/
	public int resource_id;/** 图标资源id*/

	public GridViewMenuItem(int id, String resource_name, String menu_name) {
		this.id = id;
		this.menu_name = menu_name;
		// The id is resolved here, so later drawing only needs the int.
		this.resource_id = FeatureFunction.getSourceIdByName(resource_name);
	}
}
