/*
 * Row adapter for the bank-branch picker. Each SanjiliandongOne row shows only getProvince() in
 * the tixian_kaihubank_item layout; no other field of the item is bound.
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;
import com.mitalin.boluolicai.touzi.bean.SanjiliandongOne;

import java.util.List;

/**
 * 开户行三级联动（省、市、支行）列表适配器
 */
public class KaihuBankAdapter extends MyBaseAdapter<SanjiliandongOne> {

	public KaihuBankAdapter(List<SanjiliandongOne> datas, Context context) {
		super(context, datas, R.layout.tixian_kaihubank_item);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, SanjiliandongOne data) {
		((TextView) viewHolder.getView(R.id.tvKaihuBank_name)).setText(data.getProvince());
	}
}
