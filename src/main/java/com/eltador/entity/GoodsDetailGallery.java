/*
 * Serializable gallery picture with original and small image URLs and an id.
 */
package com.eltador.entity;

import java.io.Serializable;

public class GoodsDetailGallery implements Serializable {

	private static final long serialVersionUID = 5733534667150710184L;

	public String originUrl;
	public String smallUrl;
	public String id;
	
}
