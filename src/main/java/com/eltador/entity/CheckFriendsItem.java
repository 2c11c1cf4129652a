/*
 * Serializable phone entry with a type, a uid and a follow flag; the two-argument constructor sets
 * only phone and type.
 */
package com.eltador.entity;

import java.io.Serializable;

public class CheckFriendsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String phone;
	public int type;
	public String uid;
	public int isfollow;
	
	public CheckFriendsItem(){
		
	}

	public CheckFriendsItem(String phone, int type) {
		this.phone=phone;
		this.type=type;
	}
	
	
}
