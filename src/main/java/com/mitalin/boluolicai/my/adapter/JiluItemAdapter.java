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

import java.util.List;

/**
 * 记录列表适配器: one row (title, amount, time, state, fee) per record; each record list says what
 * goes where.
 */
abstract class JiluItemAdapter<T> extends BaseAdapter {
	private List<T> datas;
	private Context context;

	JiluItemAdapter(List<T> datas, Context context) {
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
			contentview = LayoutInflater.from(context).inflate(R.layout.boluo_my_jilu_item, parent, false);
			ViewUtils.inject(viewholder, contentview);
			contentview.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentview.getTag();
		}
		viewholder.tvJiluItem_fee.setVisibility(View.GONE);
		show(viewholder, datas.get(position));
		return contentview;
	}

	abstract void show(ViewHolder viewholder, T bean);

	static class ViewHolder {
		@ViewInject(R.id.tvJiluItem_title)
		TextView tvJiluItem_title;
		@ViewInject(R.id.tvJiluItem_money)
		TextView tvJiluItem_money;
		@ViewInject(R.id.tvJiluItem_time)
		TextView tvJiluItem_time;
		@ViewInject(R.id.tvJiluItem_status)
		TextView tvJiluItem_status;
		@ViewInject(R.id.tvJiluItem_fee)
		TextView tvJiluItem_fee;
	}
}
