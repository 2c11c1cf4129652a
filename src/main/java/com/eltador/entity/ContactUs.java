/*
 * Serializable contact entry holding an id, a name and a telephone number.
 */
package com.eltador.entity;

import java.io.Serializable;

public class ContactUs implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String telephone;

}
