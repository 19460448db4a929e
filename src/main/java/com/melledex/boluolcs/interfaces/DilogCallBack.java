/*
 * Callback with one method per dialog button; BoluoUtils.getDilogBidAll calls exactly one of them.
 */
package com.melledex.boluolcs.interfaces;

/**
 * The two answers of a yes/no dialog: onPaseat for the first button, onDiss for the other.
 */
public interface DilogCallBack {
	public void onPaseat();

	public void onDiss();
}
