/*
 * Callback interface with one no-argument method, onResponse, returning nothing.
 */
package com.melledex.boluolcs.interfaces;

public interface XinWangCallBack {
	public void onResponse();

}
