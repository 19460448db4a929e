// Stand-in for zhy okhttputils' RequestCall: execute(callback) runs the request off the main thread and calls
// callback.onResponse(body, 0) for a 2xx answer, else callback.onError(call, exception, 0), on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * Always 0 here; okhttputils passes the id set on the builder, 0 by default.
	 */
	private static final int ID = 0;
	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public void execute(final StringCallback callback) {
		CLIENT.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				error(callback, call, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						error(callback, call, new IOException("HTTP " + response.code() + " " + response.message()));
						return;
					}
					final String body = response.body().string();
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(body, ID);
						}
					});
				} catch (IOException e) {
					error(callback, call, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void error(final StringCallback callback, final Call call, final Exception e) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(call, e, ID);
			}
		});
	}
}
