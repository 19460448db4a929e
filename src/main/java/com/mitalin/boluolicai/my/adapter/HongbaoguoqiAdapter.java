/*
 * Same rows as HongbaoAdapter, with spent set after super() so every amount draws grey.
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;

import com.mitalin.boluolicai.touzi.bean.HongbaoBean;

import java.util.List;

/**
 * 过期红包: the red packet list in the grey look of a spent packet.
 */
public class HongbaoguoqiAdapter extends HongbaoAdapter {

	public HongbaoguoqiAdapter(List<HongbaoBean> datas, Context context) {
		super(datas, context);
		spent = true;
	}
}
