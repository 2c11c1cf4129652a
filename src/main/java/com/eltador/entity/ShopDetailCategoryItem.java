/*
 * Serializable category entry shown in shop details, built either empty or from an id and a name
 * string.
 */
package com.eltador.entity;

import java.io.Serializable;

/**
 * 店铺详情中的类
 */
public class ShopDetailCategoryItem implements Serializable {
	private static final long serialVersionUID = 4762967841196007146L;
	public String id;//":1,
	public String name;//":"性价比"

    public ShopDetailCategoryItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ShopDetailCategoryItem() {
        super();
    }

}
