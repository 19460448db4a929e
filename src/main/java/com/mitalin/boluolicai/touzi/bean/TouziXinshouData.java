/*
 * Mutable data holder for one product record with nine fields. They can be filled all at once
 * through the full constructor or one at a time through setters, and read back through getters. No
 * field is validated. After the no-argument constructor, strings start null and rate starts at
 * 0.0. toString lists every field in declaration order for logging.
 */
package com.mitalin.boluolicai.touzi.bean;

public class TouziXinshouData {

	private String base_url;
	private String id;
	private String limit_mount;
	private String product_detail;
	private String product_name;
	private String product_status;
	/**
	 * The only numeric field; all the others, including values that look like amounts or limits,
	 * are Strings.
	 */
	private double rate;
	private String repay_type;
	private String time_limit;
	/**
	 * Leaves every field at its default, for code that fills the object through setters.
	 */
	public TouziXinshouData() {
		super();
	}
	/**
	 * Parameter order matches field declaration order; since eight of the nine are Strings,
	 * swapped arguments still compile.
	 */
	public TouziXinshouData(String base_url, String id, String limit_mount,
							String product_detail, String product_name, String product_status,
							double rate, String repay_type, String time_limit) {
		super();
		this.base_url = base_url;
		this.id = id;
		this.limit_mount = limit_mount;
		this.product_detail = product_detail;
		this.product_name = product_name;
		this.product_status = product_status;
		this.rate = rate;
		this.repay_type = repay_type;
		this.time_limit = time_limit;
	}
	public String getBase_url() {
		return base_url;
	}
	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLimit_mount() {
		return limit_mount;
	}
	public void setLimit_mount(String limit_mount) {
		this.limit_mount = limit_mount;
	}
	public String getProduct_detail() {
		return product_detail;
	}
	public void setProduct_detail(String product_detail) {
		this.product_detail = product_detail;
	}
	public String getProduct_name() {
		return product_name;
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
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public String getRepay_type() {
		return repay_type;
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
	/**
	 * rate prints in Java's default double form, so 0.05 appears as 0.05 but 0.0001 appears as
	 * 1.0E-4.
	 */
	@Override
	public String toString() {
		return "TouziXinshouData [base_url=" + base_url + ", id=" + id
				+ ", limit_mount=" + limit_mount + ", product_detail="
				+ product_detail + ", product_name=" + product_name
				+ ", product_status=" + product_status + ", rate=" + rate
				+ ", repay_type=" + repay_type + ", time_limit=" + time_limit
				+ "]";
	}

}
