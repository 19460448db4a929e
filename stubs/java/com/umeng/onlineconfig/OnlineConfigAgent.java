// Stand-in for umeng's OnlineConfigAgent (online parameters), a service that can't be had: there is no
// online config, so updateOnlineConfig fetches nothing and every parameter reads "".
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
	private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return INSTANCE;
	}

	public void updateOnlineConfig(Context context) {
	}

	public String getConfigParams(Context context, String key) {
		return "";
	}
}
