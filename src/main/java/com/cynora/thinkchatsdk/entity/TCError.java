/*
 * Plain holder for an error code and message, passed to onError callbacks.
 */
package com.cynora.thinkchatsdk.entity;

/**
 * 错误信息
 */
public class TCError {
	public int errorCode;
	public String errorMessage;
}
