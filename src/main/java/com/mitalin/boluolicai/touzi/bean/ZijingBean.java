package com.mitalin.boluolicai.touzi.bean;

/**
 * 资金明细: one income record of asset/{phone}/income/detail (fastjson fills it by field name).
 */
public class ZijingBean {
	private String title;
	private String money;
	private String time;
	private String status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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
