/*
 * Same rows as HongbaoAdapter; spent is set after super(), so every amount in this list draws
 * grey.
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;

import com.mitalin.boluolicai.touzi.bean.HongbaoBean;

import java.util.List;

/**
 * 已使用红包: the red packet list in the grey look of a spent packet.
 */
public class YishiyongAdapter extends HongbaoAdapter {

	public YishiyongAdapter(List<HongbaoBean> datas, Context context) {
		super(datas, context);
		spent = true;
	}
}
