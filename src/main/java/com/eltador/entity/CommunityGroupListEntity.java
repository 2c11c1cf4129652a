/*
 * Serializable split of groups into two lists, join and unjoin, exposed through getters and
 * setters that store and return the lists themselves rather than copies.
 */
package com.eltador.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityGroupListEntity implements Serializable {

	private static final long serialVersionUID = 7310176414560529278L;

	public ArrayList<Group> join;
	public ArrayList<Group> unjoin;
	
	public ArrayList<Group> getJoin() {
		return join;
	}
	public void setJoin(ArrayList<Group> join) {
		this.join = join;
	}
	public ArrayList<Group> getUnjoin() {
		return unjoin;
	}
	public void setUnjoin(ArrayList<Group> unjoin) {
		this.unjoin = unjoin;
	}
}
