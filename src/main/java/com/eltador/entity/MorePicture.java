/*
 * Pairs a key with a local file path for a picture; the no-argument constructor leaves both null.
 */
package com.eltador.entity;

public class MorePicture {
	public String key;
    public String filePath;
	public MorePicture(String key,String  filePath) {
		super();
		this.key = key;
		this.filePath = filePath;
	}
	public MorePicture() {
		super();
	}
}
