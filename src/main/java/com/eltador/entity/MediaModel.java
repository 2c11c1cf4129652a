/*
 * Holds a media URL and a boolean status flag, which default to null and false.
 */
package com.eltador.entity;

public class MediaModel {
	public String url = null;
	public boolean status = false;
	
	public MediaModel(){
	}
	
	public MediaModel(String url,boolean status){
		this.url = url;
		this.status = status;
	}
}
