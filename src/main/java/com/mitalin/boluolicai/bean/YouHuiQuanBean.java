/*
 * Coupon-list response: a content list whose entries hold id, category code, rate and money, all
 * read through getters only.
 */
package com.mitalin.boluolicai.bean;

import java.util.List;

/**
 * asset/member/hongbao 的返回：优惠券（红包、加息券）列表
 */
public class YouHuiQuanBean {
	private List<ContentBean> content;

	public List<ContentBean> getContent() {
		return content;
	}

	public static class ContentBean {
		private String id;
		private String category;
		/**
		 * rate is a fraction and money is a string, and YouHuiQuanAdapter shows one or the other
		 * according to its type.
		 */
		private double rate;
		private String money;

		public String getId() {
			return id;
		}

		public String getCategory() {
			return category;
		}

		public double getRate() {
			return rate;
		}

		public String getMoney() {
			return money;
		}
	}
}
