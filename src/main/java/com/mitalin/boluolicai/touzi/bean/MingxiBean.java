/*
 * Carries four strings, product_name, invest_time, invest_money and invest_status, through getter
 * and setter pairs. Amounts, times and status stay as raw text, so any formatting, sorting or
 * arithmetic is left to whoever reads them; every field is null until its setter runs.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 投资明细: one investment record as the records screen shows it.
 */
public class MingxiBean {
	private String product_name;
	private String invest_time;
	private String invest_money;
	private String invest_status;

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(String invest_time) {
		this.invest_time = invest_time;
	}

	public String getInvest_money() {
		return invest_money;
	}

	public void setInvest_money(String invest_money) {
		this.invest_money = invest_money;
	}

	public String getInvest_status() {
		return invest_status;
	}

	public void setInvest_status(String invest_status) {
		this.invest_status = invest_status;
	}
}
