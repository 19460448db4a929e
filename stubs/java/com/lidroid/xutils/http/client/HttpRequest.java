// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum, which HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * Only GET and POST here; the library's HttpMethod also has PUT, DELETE, HEAD and others.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
