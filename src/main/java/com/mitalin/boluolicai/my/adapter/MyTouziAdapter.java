/*
 * Maps each MingxiBean onto the shared record row. The amount is passed without adding "元", and
 * the null fee keeps the fee line hidden.
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;

import com.mitalin.boluolicai.base.adapter.ViewHolder;
import com.mitalin.boluolicai.touzi.bean.MingxiBean;

import java.util.List;

/**
 * 投资记录适配器: product, amount (already with its unit), time and state of each investment.
 */
public class MyTouziAdapter extends JiluItemAdapter<MingxiBean> {

	public MyTouziAdapter(List<MingxiBean> datas, Context context) {
		super(datas, context);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, MingxiBean bean) {
		show(viewHolder, bean.getProduct_name(), bean.getInvest_money(), bean.getInvest_time(), bean.getInvest_status(), null);
	}
}
