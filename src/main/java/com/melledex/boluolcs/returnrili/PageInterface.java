/*
 * Callback interface whose single method receives a page number.
 */
package com.melledex.boluolcs.returnrili;

public interface PageInterface {
	public void onPageInterface(int pageNumber);
}
