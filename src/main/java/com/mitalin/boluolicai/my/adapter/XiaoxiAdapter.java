package com.mitalin.boluolicai.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.mitalin.boluolicai.R;

/**
 * 消息列表适配器: one row per message text.
 */
public class XiaoxiAdapter extends BaseAdapter {
	private List<String> datas;
	private Context context;

	public XiaoxiAdapter(List<String> datas, Context context) {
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
		if (contentview == null) {
			contentview = LayoutInflater.from(context).inflate(R.layout.boluo_my_xiaoxi_item, parent, false);
		}
		((TextView) contentview.findViewById(R.id.tvXiaoxi_item)).setText(datas.get(position));
		return contentview;
	}
}
