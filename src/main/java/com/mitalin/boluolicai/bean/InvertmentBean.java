/*
 * Holds the response of the pre-purchase detail: one ContentBean with the product's name, rates,
 * term, balance and coupon data. Most fields have only getters. type, red_money and red_rate also
 * have setters, so those three can be changed after the object is filled.
 */
package com.mitalin.boluolicai.bean;

/**
 * product/order/detail 的返回（产品预购买）
 */
public class InvertmentBean {
	private ContentBean content;

	public ContentBean getContent() {
		return content;
	}

	public static class ContentBean {
		private String product_name;
		private double rate;
		private double rate_increase;
		private double hd_rate;
		/**
		 * Term and balance are strings, unlike the rates, so arithmetic on them needs parsing
		 * first.
		 */
		private String time_limit;
		private String balance;
		private String hb_num;
		private String type;
		private String red_money;
		private double red_rate;
		private double rewards;
		/**
		 * is_hot is an int flag, while is_new_member is a boolean read through isIs_new_member.
		 */
		private int is_hot;
		private boolean is_new_member;

		public String getProduct_name() {
			return product_name;
		}

		public double getRate() {
			return rate;
		}

		public double getRate_increase() {
			return rate_increase;
		}

		public double getHd_rate() {
			return hd_rate;
		}

		public String getTime_limit() {
			return time_limit;
		}

		public String getBalance() {
			return balance;
		}

		public String getHb_num() {
			return hb_num;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getRed_money() {
			return red_money;
		}

		public void setRed_money(String red_money) {
			this.red_money = red_money;
		}

		public double getRed_rate() {
			return red_rate;
		}

		public void setRed_rate(double red_rate) {
			this.red_rate = red_rate;
		}

		public double getRewards() {
			return rewards;
		}

		public int getIs_hot() {
			return is_hot;
		}

		public boolean isIs_new_member() {
			return is_new_member;
		}
	}
}
