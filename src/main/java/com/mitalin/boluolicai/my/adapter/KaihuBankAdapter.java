package com.mitalin.boluolicai.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.bean.SanjiliandongOne;

import java.util.List;

/**
 * 开户行三级联动（省、市、支行）列表适配器
 */
public class KaihuBankAdapter extends BaseAdapter {
	private List<SanjiliandongOne> datas;
	private Context context;

	public KaihuBankAdapter(List<SanjiliandongOne> datas, Context context) {
		super();
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		ViewHolder viewholder;
		if (contentview == null) {
			viewholder = new ViewHolder();
			contentview = LayoutInflater.from(context).inflate(R.layout.tixian_kaihubank_item, parent, false);
			ViewUtils.inject(viewholder, contentview);
			contentview.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentview.getTag();
		}
		SanjiliandongOne data = datas.get(position);
		viewholder.tvKaihuBank_name.setText(data.getProvince());
		return contentview;
	}

	static class ViewHolder {
		@ViewInject(R.id.tvKaihuBank_name)
		private TextView tvKaihuBank_name;
	}
}
