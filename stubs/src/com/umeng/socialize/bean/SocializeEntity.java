package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK's SocializeEntity (the SDK cannot be had): the share service's key. */
public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
