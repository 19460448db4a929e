/*
 * Callback interface with one no-argument method for listeners to implement.
 */
package com.melledex.boluolcs.view;

public interface PassWordCallBack {
    public void onPaseon();
}
