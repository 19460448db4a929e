/*
 * Carries one product's detail: limits, name, type, sell time, time limit, total and repay type as
 * strings, and rate, percentage and remain_money as doubles. Unset doubles read as 0.0 and unset
 * strings as null; nothing here parses or checks the string amounts.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 产品详情
 */
public class TouziDetailsData {

	private String limit_mount;
	private String product_name;
	private String product_type;
	private String raise_limit;
	private double rate;
	/**
	 * A double here, while the list row TouZiData keeps percentage as an int, so moving a value
	 * between the two needs an explicit conversion, and 37.5 would lose its fraction.
	 */
	private double percentage;
	private double remain_money;
	private String sell_time;
	private String time_limit;
	private String total_mount;
	private String repay_type;
	public String getLimit_mount() {
		return limit_mount;
	}
	public void setLimit_mount(String limit_mount) {
		this.limit_mount = limit_mount;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public void setRaise_limit(String raise_limit) {
		this.raise_limit = raise_limit;
	}
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public double getPercentage() {
		return percentage;
	}
	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}
	public double getRemain_money() {
		return remain_money;
	}
	public void setRemain_money(double remain_money) {
		this.remain_money = remain_money;
	}
	public void setSell_time(String sell_time) {
		this.sell_time = sell_time;
	}
	public String getTime_limit() {
		return time_limit;
	}
	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
	public String getTotal_mount() {
		return total_mount;
	}
	public void setTotal_mount(String total_mount) {
		this.total_mount = total_mount;
	}
	public String getRepay_type() {
		return repay_type;
	}
	public void setRepay_type(String repay_type) {
		this.repay_type = repay_type;
	}
}
