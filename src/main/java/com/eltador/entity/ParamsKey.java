/*
 * Parameter entry with a checked flag and a name. Depending on the constructor used, it holds
 * either a text value or a picture list; the field that is not set stays null.
 */
package com.eltador.entity;

import java.util.List;

public class ParamsKey {
	public boolean isCheck;
	public String paramsName;
	public String paramsValue;
	public List<MorePicture> picList;


	public ParamsKey(boolean isCheck, String paramsName, List<MorePicture> picList) {
		super();
		this.isCheck = isCheck;
		this.paramsName = paramsName;
		this.picList = picList;
	}

	public ParamsKey(boolean isCheck, String paramsName, String paramsValue) {
		super();
		this.isCheck = isCheck;
		this.paramsName = paramsName;
		this.paramsValue = paramsValue;
	}

}
