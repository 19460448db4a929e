/*
 * Fills the shared record row with the title "提现". The fee string is never null, so the fee line
 * always shows; for example, fee "2" gives "手续费2元".
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;

import com.mitalin.boluolicai.base.adapter.ViewHolder;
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
	public void holdItem(ViewHolder viewHolder, TixianBean bean) {
		show(viewHolder, "提现", bean.getMoney() + "元", bean.getTime(), bean.getStatus(), "手续费" + bean.getFee() + "元");
	}
}
