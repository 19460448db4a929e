package com.mitalin.boluolicai.my.adapter;

import android.content.Context;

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
	void show(ViewHolder viewholder, MingxiBean bean) {
		viewholder.tvJiluItem_title.setText(bean.getProduct_name());
		viewholder.tvJiluItem_money.setText(bean.getInvest_money());
		viewholder.tvJiluItem_time.setText(bean.getInvest_time());
		viewholder.tvJiluItem_status.setText(bean.getInvest_status());
	}
}
