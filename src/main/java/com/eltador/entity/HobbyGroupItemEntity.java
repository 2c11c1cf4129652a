/*
 * Id and name pair for one hobby group item.
 */
package com.eltador.entity;

public class HobbyGroupItemEntity {
	public String id;
	public String name;
}
