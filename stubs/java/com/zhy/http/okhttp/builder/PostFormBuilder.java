// Stand-in for zhy okhttputils' PostFormBuilder: url(...).addParams(...).build() makes a POST RequestCall
// whose body is the params as a form, in the order added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {
	private String url;
	private final FormBody.Builder form = new FormBody.Builder();

	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	public PostFormBuilder addParams(String key, String value) {
		// A repeated key is sent twice here; okhttputils keeps only its last value.
		form.add(key, value);
		return this;
	}

	public RequestCall build() {
		return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
	}
}
