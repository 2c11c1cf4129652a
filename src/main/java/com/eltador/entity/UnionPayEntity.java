/*
 * Pairs a UnionPayResult with a tn string.
 */
package com.eltador.entity;

public class UnionPayEntity{
	public UnionPayResult result;
	public String tn;
}
