/*
 * Fills the shared record row with the fixed title "充值". A money value of "100" shows as "100元",
 * and the null fee hides the fee line.
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;

import com.mitalin.boluolicai.base.adapter.ViewHolder;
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
	public void holdItem(ViewHolder viewHolder, PayBean bean) {
		show(viewHolder, "充值", bean.getMoney() + "元", bean.getTime(), bean.getStatus(), null);
	}
}
