package com.mitalin.boluolicai.my.adapter;

import android.content.Context;

import com.mitalin.boluolicai.touzi.bean.ZijingBean;

import java.util.List;

/**
 * 资金明细适配器: title, amount, time and state of each income record.
 */
public class ZiJingAdapter extends JiluItemAdapter<ZijingBean> {

	public ZiJingAdapter(List<ZijingBean> datas, Context context) {
		super(datas, context);
	}

	@Override
	void show(ViewHolder viewholder, ZijingBean bean) {
		viewholder.tvJiluItem_title.setText(bean.getTitle());
		viewholder.tvJiluItem_money.setText(bean.getMoney() + "元");
		viewholder.tvJiluItem_time.setText(bean.getTime());
		viewholder.tvJiluItem_status.setText(bean.getStatus());
	}
}
