/*
 * Callback interface with one no-argument method, inputFinish, returning nothing.
 */
package com.melledex.boluolcs.interfaces;

public interface OnPasswordInputFinish {
	public void inputFinish();
}
