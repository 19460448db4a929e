/*
 * Carries two strings, img and url, through plain getter and setter pairs, with no checks or
 * defaults.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 一张广告轮播图：图片地址和点击打开的网页
 */
public class BannerData {

	private String img;
	private String url;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
