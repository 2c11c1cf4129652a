/*
 * Serializable review picture with original and small image URLs, an id and a key.
 */
package com.eltador.entity;

import java.io.Serializable;

public class GoodsCommentPictureEntity implements Serializable {

	private static final long serialVersionUID = 7698732177253340909L;

	public String originUrl;
	public String smallUrl;
	public String id;
	public String key;
}
