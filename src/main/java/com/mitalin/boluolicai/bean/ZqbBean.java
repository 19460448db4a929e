/*
 * ZqbBean itself holds nothing. Its ProductsBean holds one auto-invest product's rate range as
 * doubles and its term range as whole days.
 */
package com.mitalin.boluolicai.bean;

/**
 * 自动投（债权宝）分组的产品
 */
public class ZqbBean {

	public static class ProductsBean {
		private double rate_max;
		private double rate_min;
		/**
		 * The term bounds are ints, so they print without decimals while the rates print as
		 * doubles.
		 */
		private int time_limit_min;
		private int time_limit_max;

		public double getRate_max() {
			return rate_max;
		}

		public void setRate_max(double rate_max) {
			this.rate_max = rate_max;
		}

		public double getRate_min() {
			return rate_min;
		}

		public void setRate_min(double rate_min) {
			this.rate_min = rate_min;
		}

		public int getTime_limit_min() {
			return time_limit_min;
		}

		public void setTime_limit_min(int time_limit_min) {
			this.time_limit_min = time_limit_min;
		}

		public int getTime_limit_max() {
			return time_limit_max;
		}

		public void setTime_limit_max(int time_limit_max) {
			this.time_limit_max = time_limit_max;
		}
	}
}
