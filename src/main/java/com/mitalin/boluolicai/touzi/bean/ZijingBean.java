/*
 * Adds one title string, with its getter and setter, to the money, time and status it inherits.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 资金明细: one income record of asset/{phone}/income/detail (fastjson fills it by field name):
 * a recharge record's money, time and status, and the title.
 */
public class ZijingBean extends PayBean {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
