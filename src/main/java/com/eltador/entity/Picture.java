/*
 * Serializable picture record with an id, a key, original and small URLs, a creation time and the
 * owner's uid.
 */
package com.eltador.entity;

import java.io.Serializable;

public class Picture implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String key;
	public String originUrl;
	public String smallUrl;
	public long createtime;
	public String uid;
}
