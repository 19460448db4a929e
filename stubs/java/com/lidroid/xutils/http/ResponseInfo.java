// Stand-in for xUtils 2's ResponseInfo: the answer handed to RequestCallBack.onSuccess; `result` is the body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	/**
	 * Only the body is kept; the library's ResponseInfo also gives the status code and headers.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
