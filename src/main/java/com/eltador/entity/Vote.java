/*
 * Serializable pair of int counters holding support and oppose tallies.
 */
package com.eltador.entity;

import java.io.Serializable;

public class Vote implements Serializable {
	

	private static final long serialVersionUID = 1L;
	public int support;
	public int oppose;

}
