/*
 * Holds the Context handed in at construction for subclasses to use.
 */
package com.eltador.action;

import android.content.Context;

public abstract class BaseAction {
	
	protected Context context;
	
	public BaseAction(Context context){
		this.context = context;
	}
}
