/*
 * Plain holder of a message's title, body, date and page address, with a getter and setter per
 * field so a JSON mapper can fill it by name.
 */
package com.melledex.boluolcs.bean;

/**
 * One message of the message box ({phone}/message/box), read by fastjson.
 */
public class BeanMessage {
	private String title;
	private String content;
	/**
	 * Kept as the server's text; nothing here parses it.
	 */
	private String date;
	private String url;// 消息页面

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
