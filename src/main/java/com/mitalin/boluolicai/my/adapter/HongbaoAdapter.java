/*
 * Binds each HongbaoBean's name, amount, rules and time into a row. Only the amount's color
 * depends on the spent flag.
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;
import com.mitalin.boluolicai.touzi.bean.HongbaoBean;

import java.util.List;

/**
 * 红包列表适配器: name, amount, rules and deadline of each red packet; spent packets (used or
 * expired) are shown in grey.
 */
public class HongbaoAdapter extends MyBaseAdapter<HongbaoBean> {
	/**
	 * Read on every bind; the grey subclasses set it in their constructors, and it then applies to
	 * the whole list.
	 */
	protected boolean spent = false;

	public HongbaoAdapter(List<HongbaoBean> datas, Context context) {
		super(context, datas, R.layout.boluo_my_hongbao_item);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, HongbaoBean bean) {
		TextView tvMoney = viewHolder.getView(R.id.tvHongbao_money);
		((TextView) viewHolder.getView(R.id.tvHongbao_name)).setText(bean.getHongbaoName());
		tvMoney.setText(bean.getHongBaoMoney());
		((TextView) viewHolder.getView(R.id.tvHongbao_rules)).setText(bean.getHongbaoPintai());
		((TextView) viewHolder.getView(R.id.tvHongbao_time)).setText(bean.getHongbaoTime());
		// Set on every bind, so a recycled row never keeps the color of the item it showed before.
		tvMoney.setTextColor(spent ? Color.GRAY : Color.parseColor("#e8380d"));
	}
}
