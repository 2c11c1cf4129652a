/*
 * Wraps a list of User objects behind a plain getter.
 */
package com.eltador.entity;

import java.util.List;

public class MyFriendsList {
	public List<User> list;

	public List<User> getList() {
		return list;
	}
}
