// Stand-in for umeng's OnlineConfigAgent (online parameters), a service that can't be had: updateOnlineConfig
// fetches the parameters from the backend stand-in (its seed's "umeng" "online_config") off the main thread and
// keeps them on the device; getConfigParams reads the kept value of a key, "" when there is none. So a parameter
// fetched at one start is read at a later one.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfigAgent {
	private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
	private static final String URL = "https://api.umeng.example/umeng/online_config";
	private static final String KEPT = "umeng_online_config";

	public static OnlineConfigAgent getInstance() {
		return INSTANCE;
	}

	public void updateOnlineConfig(Context context) {
		final SharedPreferences kept = context.getSharedPreferences(KEPT, Context.MODE_PRIVATE);
		new HttpUtils().send(HttpMethod.GET, URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject params = new JSONObject(responseInfo.result);
					SharedPreferences.Editor editor = kept.edit().clear();
					for (Iterator<String> keys = params.keys(); keys.hasNext();) {
						String key = keys.next();
						editor.putString(key, params.getString(key));
					}
					editor.apply();
				} catch (JSONException e) {
					// not the parameters: the kept ones stay
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	public String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(KEPT, Context.MODE_PRIVATE).getString(key, "");
	}
}
