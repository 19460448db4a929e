/*
 * Binds each Gonggao2Data's title and post time into the tvMeiti_ views of the
 * boluo_touzi_gonggao2_item row. Both texts are set exactly as given.
 */
package com.mitalin.boluolicai.touzi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;
import com.mitalin.boluolicai.touzi.bean.Gonggao2Data;

import java.util.List;

/**
 * 媒体报道列表适配器
 */
public class Gonggao2Adapter extends MyBaseAdapter<Gonggao2Data> {

	public Gonggao2Adapter(List<Gonggao2Data> datas, Context context) {
		super(context, datas, R.layout.boluo_touzi_gonggao2_item);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, Gonggao2Data data) {
		((TextView) viewHolder.getView(R.id.tvMeiti_title)).setText(data.getTitle());
		((TextView) viewHolder.getView(R.id.tvMeiti_posttime)).setText(data.getPosttime());
	}
}
