/*
 * Mirrors one investment record as text, with one getter and setter per field so a JSON mapper can
 * fill it by name; nothing is parsed or checked here.
 */
package com.melledex.boluolcs.bean;

/**
 * One investment of the member (product/{phone}/invest/{page}), read by fastjson.
 */
public class BeanTouzi {
	private String id;// 产品id
	private String product_name;
	/**
	 * TouziAdapter shows only its first ten characters and needs it non-null.
	 */
	private String invest_time;// 投资时间
	private String end_time;// 到期时间
	private String interest_time;// 起息时间
	private String invest_status;// 状态
	/**
	 * Text amount. TouziAdapter parses it with QntUtils.getDouble before formatting it and
	 * subtracting it from pro_fit.
	 */
	private String invest_money;// 投资金额
	private String order_id;
	/**
	 * TouziAdapter shows expected earnings as this minus invest_money; for example, 10800 less
	 * 10000 gives 800.
	 */
	private String pro_fit;// 本息
	/**
	 * Held as text; any percent arithmetic happens in the screens.
	 */
	private String rate;
	private String rate_increase;// 加息
	/**
	 * MyTouziCoarseDetailsActivity reads an Intent extra of the same name and opens it only when
	 * it is non-empty.
	 */
	private String link;// 合同
	private String repay_type;// 还款方式
	private String hongbao;// 红包
	private String isnew;// 新手标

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

	public String getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(String invest_time) {
		this.invest_time = invest_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getInterest_time() {
		return interest_time;
	}

	public void setInterest_time(String interest_time) {
		this.interest_time = interest_time;
	}

	public String getInvest_status() {
		return invest_status;
	}

	public void setInvest_status(String invest_status) {
		this.invest_status = invest_status;
	}

	public String getInvest_money() {
		return invest_money;
	}

	public void setInvest_money(String invest_money) {
		this.invest_money = invest_money;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPro_fit() {
		return pro_fit;
	}

	public void setPro_fit(String pro_fit) {
		this.pro_fit = pro_fit;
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getRepay_type() {
		return repay_type;
	}

	public void setRepay_type(String repay_type) {
		this.repay_type = repay_type;
	}

	public String getHongbao() {
		return hongbao;
	}

	public void setHongbao(String hongbao) {
		this.hongbao = hongbao;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
}
