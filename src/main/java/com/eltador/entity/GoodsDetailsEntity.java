/*
 * Text sections of a goods page: after-sale service, parameters and description.
 */
package com.eltador.entity;

public class GoodsDetailsEntity {
	public String sale_service;
	public String parameters;
	public String description;
}
