/*
 * Carries one product row through getter and setter pairs: id, names, time_limit, type and status
 * as strings, rate as a double and percentage as an int. Fields never set keep Java defaults, so a
 * missing rate reads as 0.0 and a missing percentage as 0 rather than as absent, while the strings
 * stay null.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 投资列表的一个产品
 */
public class TouZiData {

	private String id;
	private String product_name;
	private double rate;
	private String time_limit;
	private int percentage;
	private String product_type;
	private String product_status;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public String getTime_limit() {
		return time_limit;
	}
	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
	public int getPercentage() {
		return percentage;
	}
	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
	public String getProduct_type() {
		return product_type;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getProduct_status() {
		return product_status;
	}
	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}
}
