/*
 * Carries two strings, province and code, through getter and setter pairs; both are null until set
 * and nothing checks them.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 开户行三级联动的一项：名称和代码
 */
public class SanjiliandongOne {

	private String province;
	private String code;
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
