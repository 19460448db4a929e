/*
 * Shared row layout for the record lists: subclasses implement holdItem and call show with strings
 * that are already formatted.
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;

import java.util.List;

/**
 * 记录列表适配器: one row (title, amount, time, state, fee) per record; each record list says what
 * goes where.
 */
abstract class JiluItemAdapter<T> extends MyBaseAdapter<T> {

	JiluItemAdapter(List<T> datas, Context context) {
		super(context, datas, R.layout.boluo_my_jilu_item);
	}

	// The fee line shows only when a fee is given.
	void show(ViewHolder viewHolder, String title, String money, String time, String status, String fee) {
		((TextView) viewHolder.getView(R.id.tvJiluItem_title)).setText(title);
		((TextView) viewHolder.getView(R.id.tvJiluItem_money)).setText(money);
		((TextView) viewHolder.getView(R.id.tvJiluItem_time)).setText(time);
		((TextView) viewHolder.getView(R.id.tvJiluItem_status)).setText(status);
		TextView tvFee = viewHolder.getView(R.id.tvJiluItem_fee);
		// Visibility is set on every bind, so a recycled row that showed a fee hides it for a
		// record without one. A null fee is still passed to setText, which TextView shows as
		// empty.
		tvFee.setVisibility(fee == null ? View.GONE : View.VISIBLE);
		tvFee.setText(fee);
	}
}
