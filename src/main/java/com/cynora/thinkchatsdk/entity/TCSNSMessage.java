/*
 * Empty serializable base type with a fixed serial version, so its instances can be passed in an
 * Intent.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;

/**
 * 消息基类，消息可序列化放入Intent
 */
public class TCSNSMessage implements Serializable {
	private static final long serialVersionUID = 1L;
}
