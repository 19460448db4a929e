package com.mitalin.boluolicai.my.adapter;

import android.content.Context;
import android.view.View;

import com.mitalin.boluolicai.touzi.bean.TixianBean;

import java.util.List;

/**
 * 提现记录适配器: amount, fee, time and state of each withdrawal.
 */
public class TixianAdapter extends JiluItemAdapter<TixianBean> {

	public TixianAdapter(List<TixianBean> datas, Context context) {
		super(datas, context);
	}

	@Override
	void show(ViewHolder viewholder, TixianBean bean) {
		viewholder.tvJiluItem_title.setText("提现");
		viewholder.tvJiluItem_money.setText(bean.getMoney() + "元");
		viewholder.tvJiluItem_time.setText(bean.getTime());
		viewholder.tvJiluItem_status.setText(bean.getStatus());
		viewholder.tvJiluItem_fee.setVisibility(View.VISIBLE);
		viewholder.tvJiluItem_fee.setText("手续费" + bean.getFee() + "元");
	}
}
