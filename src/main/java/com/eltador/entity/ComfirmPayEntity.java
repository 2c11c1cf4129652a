/*
 * Holder pairing a User with an Order for payment confirmation.
 */
package com.eltador.entity;

public class ComfirmPayEntity {
	public User user;
	public Order order;
}
