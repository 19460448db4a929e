package com.mitalin.boluolicai.touzi.bean;

/**
 * 提现记录: one withdrawal record of asset/{phone}/reflect/list (fastjson fills it by field name).
 */
public class TixianBean {
	private String money;
	private String fee;
	private String time;
	private String status;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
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
