/*
 * Binds the red packets offered at purchase. The money gets "元" appended ("10" shows as "10元"),
 * the deadline is prefixed with "有效期至", and the name and rules are shown as given.
 */
package com.mitalin.boluolicai.touzi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;
import com.mitalin.boluolicai.touzi.bean.RedprocketData;

import java.util.List;

/**
 * 购买时选择红包的列表适配器
 */
public class RedprocketAdapter extends MyBaseAdapter<RedprocketData> {

	public RedprocketAdapter(List<RedprocketData> datas, Context context) {
		super(context, datas, R.layout.boluo_touzi_redprocket_item);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, RedprocketData data) {
		((TextView) viewHolder.getView(R.id.tvRedprocket_money)).setText(data.getMoney() + "元");
		((TextView) viewHolder.getView(R.id.tvRedprocket_name)).setText(data.getName());
		((TextView) viewHolder.getView(R.id.tvRedprocket_rules)).setText(data.getRules());
		((TextView) viewHolder.getView(R.id.tvRedprocket_dead_time)).setText("有效期至" + data.getDead_time());
	}
}
