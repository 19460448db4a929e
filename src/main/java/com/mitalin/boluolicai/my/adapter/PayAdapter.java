package com.mitalin.boluolicai.my.adapter;

import android.content.Context;

import com.mitalin.boluolicai.touzi.bean.PayBean;

import java.util.List;

/**
 * 充值记录适配器: amount, time and state of each recharge.
 */
public class PayAdapter extends JiluItemAdapter<PayBean> {

	public PayAdapter(List<PayBean> datas, Context context) {
		super(datas, context);
	}

	@Override
	void show(ViewHolder viewholder, PayBean bean) {
		viewholder.tvJiluItem_title.setText("充值");
		viewholder.tvJiluItem_money.setText(bean.getMoney() + "元");
		viewholder.tvJiluItem_time.setText(bean.getTime());
		viewholder.tvJiluItem_status.setText(bean.getStatus());
	}
}
