/*
 * Holds one product record of thirteen String fields, filled either through the all-fields
 * constructor or the no-argument constructor plus setters. Nothing is parsed, validated or
 * converted, and toString prints every field for logging or inspection.
 */
package com.melledex.boluolcs.bean;

public class TouziObject {

	
	
	private String rate_increase;//加息收益率
	private String id ;//标地的id
	/**
	 * Kept as raw text; no set of allowed status values is enforced here.
	 */
	private String product_status ;
	private String limit_mount ;
	private String rate ;//收益率
	private String total_mount ;//标地总金额
	private String percentage ;//百分比
	private String time_limit;//时间期限
	private String raise_limit;
	private String product_name ;//标地的名字
	private String sell_time;
	private String product_type ;//标地类型
	private String product_remain;//剩余金额

	
	/**
	 * Lists all thirteen fields in declaration order inside "TouziObject [...]"; a null field
	 * prints as "null", e.g. rate_increase=null.
	 */
	@Override
	public String toString() {
		return "TouziObject [rate_increase=" + rate_increase + ", id=" + id
				+ ", product_status=" + product_status + ", limit_mount="
				+ limit_mount + ", rate=" + rate + ", total_mount="
				+ total_mount + ", percentage=" + percentage + ", time_limit="
				+ time_limit + ", raise_limit=" + raise_limit
				+ ", product_name=" + product_name + ", sell_time=" + sell_time
				+ ", product_type=" + product_type + ", product_remain="
				+ product_remain + "]";
	}
	/**
	 * Parameters follow the field declaration order; because every one is a String, a swapped
	 * argument compiles and is stored silently in the wrong field.
	 */
	public TouziObject(String rate_increase, String id,
			String product_status, String limit_mount, String rate,
			String total_mount, String percentage, String time_limit,
			String raise_limit, String product_name, String sell_time,
			String product_type, String product_remain) {
		super();
		this.rate_increase = rate_increase;
		this.id = id;
		this.product_status = product_status;
		this.limit_mount = limit_mount;
		this.rate = rate;
		this.total_mount = total_mount;
		this.percentage = percentage;
		this.time_limit = time_limit;
		this.raise_limit = raise_limit;
		this.product_name = product_name;
		this.sell_time = sell_time;
		this.product_type = product_type;
		this.product_remain = product_remain;
	}
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public TouziObject() {
		super();
	}
	public String getRate_increase() {
		return rate_increase;
	}
	public void setRate_increase(String rate_increase) {
		this.rate_increase = rate_increase;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProduct_status() {
		return product_status;
	}
	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}
	public String getLimit_mount() {
		return limit_mount;
	}
	public void setLimit_mount(String limit_mount) {
		this.limit_mount = limit_mount;
	}
	/**
	 * Returns the rate as stored text; callers doing arithmetic must parse it themselves.
	 */
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getTotal_mount() {
		return total_mount;
	}
	public void setTotal_mount(String total_mount) {
		this.total_mount = total_mount;
	}
	public String getPercentage() {
		return percentage;
	}
	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}
	public String getTime_limit() {
		return time_limit;
	}
	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
	public String getRaise_limit() {
		return raise_limit;
	}
	public void setRaise_limit(String raise_limit) {
		this.raise_limit = raise_limit;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getSell_time() {
		return sell_time;
	}
	public void setSell_time(String sell_time) {
		this.sell_time = sell_time;
	}
	public String getProduct_type() {
		return product_type;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getProduct_remain() {
		return product_remain;
	}
	/**
	 * Stores the remaining amount as given, with no check against total_mount.
	 */
	public void setProduct_remain(String product_remain) {
		this.product_remain = product_remain;
	}

	
}
