/*
 * Holds one record of seventeen String fields with a no-argument constructor, a constructor taking
 * every field and a getter and setter per field. No value is parsed, checked or converted, so
 * amounts, times and percentages stay text and callers must convert them.
 */
package com.melledex.boluolcs.bean;

public class ReturnCalendarDay {

	
    private String NEWHAND_ID;
    private String NEWHAND_NAME;
    private String end_time;
    private String hongbao;
    private String id;
    private String interest_time;
    private String invest_money;
    private String invest_status;
    private String invest_time;
    private String is_xinshoubiao;
    private String isnew;
    private String link;
    private String order_id;
    private String percentage;
    private String pro_fit;
    private String product_name;
    private String profit;
    
    
   
	/**
	 * Leaves every field null; values then come only through the setters.
	 */
	public ReturnCalendarDay() {
		super();
	}
	
	
	
	/**
	 * Argument order follows field declaration order, so callers passing positional values must
	 * keep that order; swapping two Strings compiles but stores them in the wrong fields.
	 */
	public ReturnCalendarDay(String nEWHAND_ID, String nEWHAND_NAME,
			String end_time, String hongbao, String id, String interest_time,
			String invest_money, String invest_status, String invest_time,
			String is_xinshoubiao, String isnew, String link, String order_id,
			String percentage, String pro_fit, String product_name,
			String profit) {
		super();
		// No this. is needed: the parameter nEWHAND_ID differs from the field NEWHAND_ID by case,
		// so the bare field name on the left refers to the field.
		NEWHAND_ID = nEWHAND_ID;
		NEWHAND_NAME = nEWHAND_NAME;
		this.end_time = end_time;
		this.hongbao = hongbao;
		this.id = id;
		this.interest_time = interest_time;
		this.invest_money = invest_money;
		this.invest_status = invest_status;
		this.invest_time = invest_time;
		this.is_xinshoubiao = is_xinshoubiao;
		this.isnew = isnew;
		this.link = link;
		this.order_id = order_id;
		this.percentage = percentage;
		this.pro_fit = pro_fit;
		this.product_name = product_name;
		this.profit = profit;
	}



	public String getNEWHAND_ID() {
		return NEWHAND_ID;
	}
	/**
	 * Assigns the field without this. because the parameter name differs in case; the same holds
	 * for setNEWHAND_NAME.
	 */
	public void setNEWHAND_ID(String nEWHAND_ID) {
		NEWHAND_ID = nEWHAND_ID;
	}
	
	public String getNEWHAND_NAME() {
		return NEWHAND_NAME;
	}
	public void setNEWHAND_NAME(String nEWHAND_NAME) {
		NEWHAND_NAME = nEWHAND_NAME;
	}
	
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	public String getHongbao() {
		return hongbao;
	}
	public void setHongbao(String hongbao) {
		this.hongbao = hongbao;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getInterest_time() {
		return interest_time;
	}
	public void setInterest_time(String interest_time) {
		this.interest_time = interest_time;
	}
	
	/**
	 * Returns the amount exactly as stored, as a String with no numeric check.
	 */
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
	
	public String getInvest_time() {
		return invest_time;
	}
	public void setInvest_time(String invest_time) {
		this.invest_time = invest_time;
	}
	
	public String getIs_xinshoubiao() {
		return is_xinshoubiao;
	}
	public void setIs_xinshoubiao(String is_xinshoubiao) {
		this.is_xinshoubiao = is_xinshoubiao;
	}
	
	public String getIsnew() {
		return isnew;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
	public String getPercentage() {
		return percentage;
	}
	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}
	
	/**
	 * pro_fit and profit are two separate fields with their own getters and setters; setting one
	 * never changes the other.
	 */
	public String getPro_fit() {
		return pro_fit;
	}
	public void setPro_fit(String pro_fit) {
		this.pro_fit = pro_fit;
	}
	
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	
	/**
	 * Returns the profit field, which is independent of getPro_fit.
	 */
	public String getProfit() {
		return profit;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
    
    
}
