/*
 * Immutable carrier of one string message, fixed at construction and only read afterwards.
 */
package com.melledex.boluolcs.bean;

/**
 * An EventBus message between screens, e.g. "denglu" after signing in.
 */
public class BeanFirstEvent {
	private String msg;

	public BeanFirstEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
