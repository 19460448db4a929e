/*
 * Classifies the active network as none, wifi or other with one synchronous ConnectivityManager
 * query.
 */
package com.melledex.boluolcs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	/**
	 * -1 without a connected network, 1 on wifi, 0 on any other network.
	 */
	@SuppressWarnings("deprecation")
	public static int getNetWorkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is treated as no network instead of throwing.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Anything other than wifi, such as mobile data or ethernet, counts as 0.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}
}
