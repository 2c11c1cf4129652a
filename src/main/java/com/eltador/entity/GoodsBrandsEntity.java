/*
 * Plain holder for a single brand value kept as a string.
 */
package com.eltador.entity;

public class GoodsBrandsEntity {
	public String brand;
}
