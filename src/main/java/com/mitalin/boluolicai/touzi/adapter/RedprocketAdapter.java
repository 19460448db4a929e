package com.mitalin.boluolicai.touzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.bean.RedprocketData;

import java.util.List;

/**
 * 购买时选择红包的列表适配器
 */
public class RedprocketAdapter extends BaseAdapter {
	private List<RedprocketData> datas;
	private Context context;

	public RedprocketAdapter(List<RedprocketData> datas, Context context) {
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
			contentview = LayoutInflater.from(context).inflate(R.layout.boluo_touzi_redprocket_item, parent, false);
			ViewUtils.inject(viewholder, contentview);
			contentview.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentview.getTag();
		}
		RedprocketData data = datas.get(position);
		viewholder.tvRedprocket_money.setText(data.getMoney() + "元");
		viewholder.tvRedprocket_name.setText(data.getName());
		viewholder.tvRedprocket_rules.setText(data.getRules());
		viewholder.tvRedprocket_dead_time.setText("有效期至" + data.getDead_time());
		return contentview;
	}

	static class ViewHolder {
		@ViewInject(R.id.tvRedprocket_money)
		private TextView tvRedprocket_money;
		@ViewInject(R.id.tvRedprocket_name)
		private TextView tvRedprocket_name;
		@ViewInject(R.id.tvRedprocket_rules)
		private TextView tvRedprocket_rules;
		@ViewInject(R.id.tvRedprocket_dead_time)
		private TextView tvRedprocket_dead_time;
	}
}
