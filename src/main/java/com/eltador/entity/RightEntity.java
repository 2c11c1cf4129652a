package com.eltador.entity;

import java.io.Serializable;

/**
 * Holds one button label.
 */
public class RightEntity implements Serializable {

	private static final long serialVersionUID = 5589142966048384196L;
	public String button;
}
