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
import com.mitalin.boluolicai.touzi.bean.Gonggao2Data;

import java.util.List;

/**
 * 媒体报道列表适配器
 */
public class Gonggao2Adapter extends BaseAdapter {
	private List<Gonggao2Data> datas;
	private Context context;

	public Gonggao2Adapter(List<Gonggao2Data> datas, Context context) {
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
			contentview = LayoutInflater.from(context).inflate(R.layout.boluo_touzi_gonggao2_item, parent, false);
			ViewUtils.inject(viewholder, contentview);
			contentview.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentview.getTag();
		}
		Gonggao2Data data = datas.get(position);
		viewholder.tvMeiti_title.setText(data.getTitle());
		viewholder.tvMeiti_posttime.setText(data.getPosttime());
		return contentview;
	}

	static class ViewHolder {
		@ViewInject(R.id.tvMeiti_title)
		private TextView tvMeiti_title;
		@ViewInject(R.id.tvMeiti_posttime)
		private TextView tvMeiti_posttime;
	}
}
