/*
 * Callback interface with one no-argument method, onSpent, returning nothing.
 */
package com.melledex.boluolcs.interfaces;

public interface JiHuoCallBack {
	public void onSpent();
}
