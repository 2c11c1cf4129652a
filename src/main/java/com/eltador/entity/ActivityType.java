/*
 * Serializable id and name pair for one activity category.
 */
package com.eltador.entity;

import java.io.Serializable;

public class ActivityType implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
}
