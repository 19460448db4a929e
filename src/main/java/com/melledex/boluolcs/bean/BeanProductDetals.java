/*
 * Holds one product's detail fields, nearly all as text straight from the response, with the
 * remaining and total amounts as doubles. Setters exist for every field so a mapper can fill it by
 * name. Callers parse the text fields themselves before doing any arithmetic.
 */
package com.melledex.boluolcs.bean;

/**
 * The product detail (product/detail/{id}) as the detail screen keeps it.
 */
public class BeanProductDetals {
	private String limit_mount;
	private String percentage;
	/**
	 * BoluoUtils.getStatusZhiJiao takes a sellTime text and shows it on the disabled buy button
	 * when the status is none of "2" to "5".
	 */
	private String sell_time;
	private String product_detail;
	private String product_image;
	private String product_invest;
	private String product_name;
	/**
	 * Status code as text. BoluoUtils.getStatusZhiJiao maps "2" to on sale, "3" sold out, "4"
	 * repaying, "5" finished, and any other value, null included, to not yet on sale.
	 */
	private String product_status;
	private String product_type;
	private String raise_limit;
	/**
	 * Text, not a number, so the rate must be parsed before it is added to rate_increase or
	 * scaled.
	 */
	private String rate;
	private String rate_increase;
	/**
	 * Text flag. BoluoUtils.getXinWangJiHuo tests its isRegisterXinwang and payBind parameters
	 * against "1" only, so any other value, null included, counts as not set.
	 */
	private String is_pay_bind;
	private String is_register_xinwang;
	private String repay_type;
	private String time_limit;
	private String remain_balance;// 账户余额
	/**
	 * A double, unlike remain_balance, so it can be compared without parsing; it is 0.0 until its
	 * setter runs.
	 */
	private double remain_money;// 标剩余金额
	/**
	 * Also a double, and 0.0 until set.
	 */
	private double total_mount;

	public void setLimit_mount(String limit_mount) {
		this.limit_mount = limit_mount;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getSell_time() {
		return sell_time;
	}

	public void setSell_time(String sell_time) {
		this.sell_time = sell_time;
	}

	public void setProduct_detail(String product_detail) {
		this.product_detail = product_detail;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public void setProduct_invest(String product_invest) {
		this.product_invest = product_invest;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_status() {
		return product_status;
	}

	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public void setRaise_limit(String raise_limit) {
		this.raise_limit = raise_limit;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRate_increase() {
		return rate_increase;
	}

	public void setRate_increase(String rate_increase) {
		this.rate_increase = rate_increase;
	}

	public void setIs_pay_bind(String is_pay_bind) {
		this.is_pay_bind = is_pay_bind;
	}

	public void setIs_register_xinwang(String is_register_xinwang) {
		this.is_register_xinwang = is_register_xinwang;
	}

	public void setRepay_type(String repay_type) {
		this.repay_type = repay_type;
	}

	public String getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}

	public void setRemain_balance(String remain_balance) {
		this.remain_balance = remain_balance;
	}

	public void setRemain_money(double remain_money) {
		this.remain_money = remain_money;
	}

	public void setTotal_mount(double total_mount) {
		this.total_mount = total_mount;
	}
}
