/*
 * Minimal order record with an id, a total price and a gold amount.
 */
package com.eltador.entity;

public class Order {
	public int gold;
	public String id;
	public double totalprice;
}
