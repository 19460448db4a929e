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
import com.mitalin.boluolicai.touzi.bean.Gonggao1Data;

import java.util.List;

/**
 * 平台公告列表适配器
 */
public class Gonggao1Adapter extends BaseAdapter {
	private List<Gonggao1Data> datas;
	private Context context;

	public Gonggao1Adapter(List<Gonggao1Data> datas, Context context) {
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
			contentview = LayoutInflater.from(context).inflate(R.layout.boluo_touzi_gonggao_item, parent, false);
			ViewUtils.inject(viewholder, contentview);
			contentview.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentview.getTag();
		}
		Gonggao1Data data = datas.get(position);
		viewholder.tvGonggao_title.setText(data.getTitle());
		viewholder.tvGonggao_posttime.setText(data.getPosttime());
		return contentview;
	}

	static class ViewHolder {
		@ViewInject(R.id.tvGonggao_title)
		private TextView tvGonggao_title;
		@ViewInject(R.id.tvGonggao_posttime)
		private TextView tvGonggao_posttime;
	}
}
