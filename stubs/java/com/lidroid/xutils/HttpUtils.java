// Stand-in for xUtils 2's HttpUtils: send(method, url, [params,] callback) makes the request off the main
// thread (okhttp 3) and calls the callback's onSuccess (2xx, body as text) or onFailure (other status, or no
// answer) on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing and gives the body only as text, while the library's send is generic and
	 * returns an HttpHandler that can cancel the request; a request sent here cannot be cancelled.
	 */
	public void send(HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
		Request request;
		try {
			Request.Builder builder = new Request.Builder();
			if (method == HttpMethod.GET) {
				builder.url(url).get();
			} else {
				FormBody.Builder body = new FormBody.Builder();
				if (params != null) {
					for (String[] p : params.getBodyParams()) {
						body.add(p[0], p[1] == null ? "" : p[1]);
					}
				}
				builder.url(url).post(body.build());
			}
			request = builder.build();
		} catch (IllegalArgumentException e) {
			fail(callBack, new HttpException(e));
			return;
		}
		CLIENT.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				fail(callBack, new HttpException(e));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final int code = response.code();
				String text;
				try {
					text = response.body().string();
				} catch (IOException e) {
					fail(callBack, new HttpException(e));
					return;
				} finally {
					response.close();
				}
				if (response.isSuccessful()) {
					final String result = text;
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} else {
					fail(callBack, new HttpException(code, response.message()));
				}
			}
		});
	}

	private static void fail(final RequestCallBack<String> callBack, final HttpException error) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
