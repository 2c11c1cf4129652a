/*
 * Serializable wrapper around one Fragment, set by constructor or setter and read through
 * getmFragment. The no-arg constructor leaves it null.
 */
package com.eltador.entity;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class LifeTopMainItem implements Serializable{

	private static final long serialVersionUID = 1L;
	private Fragment mFragment;
	
	public LifeTopMainItem(){
		
	}
	
	public LifeTopMainItem(Fragment mFragment) {
		super();
		this.mFragment = mFragment;
	}

	public Fragment getmFragment() {
		return mFragment;
	}

	public void setmFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}
	
}
