/*
 * Carries money, time and status as unparsed strings through getter and setter pairs. TixianBean
 * and ZijingBean extend it, so renaming a field here renames that property in all three record
 * kinds.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 充值记录: one recharge record of asset/{phone}/recharge/list (fastjson fills it by field name).
 */
public class PayBean {
	private String money;
	private String time;
	private String status;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
