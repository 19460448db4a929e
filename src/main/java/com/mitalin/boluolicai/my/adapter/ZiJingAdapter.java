/*
 * Fills the shared record row from each ZijingBean. It appends "元" to the money ("50" gives "50元")
 * and passes a null fee, so the fee line stays hidden.
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;

import com.mitalin.boluolicai.base.adapter.ViewHolder;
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
	public void holdItem(ViewHolder viewHolder, ZijingBean bean) {
		show(viewHolder, bean.getTitle(), bean.getMoney() + "元", bean.getTime(), bean.getStatus(), null);
	}
}
