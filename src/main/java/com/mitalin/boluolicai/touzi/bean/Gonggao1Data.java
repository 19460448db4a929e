/*
 * Carries a title, a posttime and a url as plain strings through getter and setter pairs; posttime
 * is never parsed, and Gonggao2Data reuses all three unchanged.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 平台公告的一条
 */
public class Gonggao1Data {

	private String title;
	private String posttime;
	private String url;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPosttime() {
		return posttime;
	}
	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
