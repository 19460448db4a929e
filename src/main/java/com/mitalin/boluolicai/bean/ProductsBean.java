/*
 * One product of the product list, with a getter and a setter for every field. Rates and
 * percentage are doubles, while term, remaining amount and status are strings. feature reuses
 * BeanObjects' nested FeatureBean for the product's tags.
 */
package com.mitalin.boluolicai.bean;

import java.util.List;

/**
 * 产品列表 product/new2/page/all/{page} 里的一个产品
 */
public class ProductsBean {
	private String id;
	private String product_name;
	private double rate;
	private double rate_increase;
	private double hd_rate;
	/**
	 * percentage is a double like the rates, so it can be used in arithmetic directly, unlike the
	 * string fields.
	 */
	private double percentage;
	private String time_limit;
	/**
	 * The remaining amount and status are kept as strings, so comparisons or sums need parsing
	 * first.
	 */
	private String product_remain;
	private String product_status;
	/**
	 * Until it is set, feature is null rather than an empty list.
	 */
	private List<BeanObjects.ContentBean.ProductsBean.FeatureBean> feature;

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

	public double getRate_increase() {
		return rate_increase;
	}

	public void setRate_increase(double rate_increase) {
		this.rate_increase = rate_increase;
	}

	public double getHd_rate() {
		return hd_rate;
	}

	public void setHd_rate(double hd_rate) {
		this.hd_rate = hd_rate;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public String getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}

	public String getProduct_remain() {
		return product_remain;
	}

	public void setProduct_remain(String product_remain) {
		this.product_remain = product_remain;
	}

	public String getProduct_status() {
		return product_status;
	}

	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}

	public List<BeanObjects.ContentBean.ProductsBean.FeatureBean> getFeature() {
		return feature;
	}

	public void setFeature(List<BeanObjects.ContentBean.ProductsBean.FeatureBean> feature) {
		this.feature = feature;
	}
}
