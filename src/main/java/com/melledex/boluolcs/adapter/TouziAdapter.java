/*
 * Fills one list row per BeanTouzi. It parses the two amount strings to doubles so it can format
 * them and derive expected earnings as principal-plus-interest minus the amount invested.
 */
package com.melledex.boluolcs.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.boluolcs.bean.BeanTouzi;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.List;

/**
 * One investment of the member per row: name, status, amount, expected earnings, principal and
 * interest, date. The row layout (touzi_mingxi_item or item_fm_list_product_detals) holds the
 * item_Touzi_* views.
 */
public class TouziAdapter extends MyBaseAdapter<BeanTouzi> {

	public TouziAdapter(Context context, List<BeanTouzi> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, BeanTouzi touzi) {
		TextView tvName = viewHolder.getView(R.id.item_Touzi_product_name);
		TextView tvState = viewHolder.getView(R.id.item_Touzi_Time_state);
		TextView tvMoney = viewHolder.getView(R.id.item_Touzi_YiTOu);
		TextView tvShouyi = viewHolder.getView(R.id.item_Touzi_YuqiShouyi);
		TextView tvProfit = viewHolder.getView(R.id.item_Touzi_pro_fit);
		TextView tvDate = viewHolder.getView(R.id.item_Touzi_Date);

		// Both amounts arrive as text and are parsed once here, so the subtraction below works on
		// numbers.
		double money = QntUtils.getDouble(touzi.getInvest_money());
		double profit = QntUtils.getDouble(touzi.getPro_fit());
		tvName.setText(touzi.getProduct_name());
		tvState.setText(touzi.getInvest_status());
		tvMoney.setText(QntUtils.getFormat(money));
		// 预期收益 = 本息 - 投资金额
		tvShouyi.setText(QntUtils.getFormat(profit - money));
		// Example: invest_money "10000" and pro_fit "10800" fill the amount, earnings and total
		// fields with 10000, 800 and 10800, each passed through getFormat.
		tvProfit.setText(QntUtils.getFormat(profit));
		String date = touzi.getInvest_time();
		// Keeps the first ten characters, the date part of a "yyyy-MM-dd HH:mm:ss" value; shorter
		// strings pass whole. invest_time must not be null here.
		tvDate.setText(date.length() > 10 ? date.substring(0, 10) : date);
	}
}
