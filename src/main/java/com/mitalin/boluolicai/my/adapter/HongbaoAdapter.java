package com.mitalin.boluolicai.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.bean.HongbaoBean;

import java.util.List;

/**
 * 红包列表适配器: name, amount, rules and deadline of each red packet; spent packets (used or
 * expired) are shown in grey.
 */
public class HongbaoAdapter extends BaseAdapter {
	private List<HongbaoBean> datas;
	private Context context;
	protected boolean spent = false;

	public HongbaoAdapter(List<HongbaoBean> datas, Context context) {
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
			contentview = LayoutInflater.from(context).inflate(R.layout.boluo_my_hongbao_item, parent, false);
			ViewUtils.inject(viewholder, contentview);
			contentview.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentview.getTag();
		}
		HongbaoBean bean = datas.get(position);
		viewholder.tvHongbao_name.setText(bean.getHongbaoName());
		viewholder.tvHongbao_money.setText(bean.getHongBaoMoney());
		viewholder.tvHongbao_rules.setText(bean.getHongbaoPintai());
		viewholder.tvHongbao_time.setText(bean.getHongbaoTime());
		viewholder.tvHongbao_money.setTextColor(spent ? Color.GRAY : Color.parseColor("#e8380d"));
		return contentview;
	}

	static class ViewHolder {
		@ViewInject(R.id.tvHongbao_name)
		private TextView tvHongbao_name;
		@ViewInject(R.id.tvHongbao_money)
		private TextView tvHongbao_money;
		@ViewInject(R.id.tvHongbao_rules)
		private TextView tvHongbao_rules;
		@ViewInject(R.id.tvHongbao_time)
		private TextView tvHongbao_time;
	}
}
