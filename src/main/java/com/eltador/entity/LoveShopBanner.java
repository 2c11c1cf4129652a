/*
 * Serializable banner with small and large logo, category id, content, id and an int type.
 */
package com.eltador.entity;

import java.io.Serializable;

public class LoveShopBanner  implements Serializable{

	private static final long serialVersionUID = 89901356931109978L;

	public String logo;
	public String logolarge;
	public String cate_id;
	public String content;
	public String id;
	public int type;
}
