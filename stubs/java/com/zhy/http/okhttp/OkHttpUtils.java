// Stand-in for zhy okhttputils' OkHttpUtils: get()/post() start a request builder; the request runs on
// okhttp 3 and its callback is called on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}
}
