/*
 * Serializable holder with an int type and string fields for id, content, total price, number and
 * shop id.
 */
package com.eltador.entity;

import java.io.Serializable;

public class VipWelfare implements Serializable {
	private static final long serialVersionUID = -4952639596998070867L;
public int type;
public String id;
public String content;
public String totalprice;
public String number;
public String shopid;

}
