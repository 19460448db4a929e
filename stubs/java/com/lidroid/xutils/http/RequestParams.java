// Stand-in for xUtils 2's RequestParams: the name/value pairs that HttpUtils.send sends as a POST form body,
// in the order added.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public List<String[]> getBodyParams() {
		return bodyParams;
	}
}
