/*
 * Binds each Gonggao1Data's title and post time into the boluo_touzi_gonggao_item row. Both texts
 * are set exactly as given, with no formatting.
 */
package com.mitalin.boluolicai.touzi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;
import com.mitalin.boluolicai.touzi.bean.Gonggao1Data;

import java.util.List;

/**
 * 平台公告列表适配器
 */
public class Gonggao1Adapter extends MyBaseAdapter<Gonggao1Data> {

	public Gonggao1Adapter(List<Gonggao1Data> datas, Context context) {
		super(context, datas, R.layout.boluo_touzi_gonggao_item);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, Gonggao1Data data) {
		((TextView) viewHolder.getView(R.id.tvGonggao_title)).setText(data.getTitle());
		((TextView) viewHolder.getView(R.id.tvGonggao_posttime)).setText(data.getPosttime());
	}
}
