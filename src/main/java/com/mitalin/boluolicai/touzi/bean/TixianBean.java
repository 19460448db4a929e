/*
 * Adds one unparsed fee string, with its getter and setter, to the money, time and status it
 * inherits.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 提现记录: one withdrawal record of asset/{phone}/reflect/list (fastjson fills it by field name):
 * a recharge record's money, time and status, and the fee.
 */
public class TixianBean extends PayBean {
	private String fee;

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}
}
