/*
 * Carries a single title string, null until set, through one getter and setter.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 投资页滚动公告的一条
 */
public class Gonggao1VerticalData {

	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
