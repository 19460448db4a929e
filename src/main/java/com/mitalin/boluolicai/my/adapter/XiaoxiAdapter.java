/*
 * Row adapter for plain message strings. Each list element is set directly as the text of
 * tvXiaoxi_item in the boluo_my_xiaoxi_item layout, with no other fields and no formatting.
 */
package com.mitalin.boluolicai.my.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;

import java.util.List;

/**
 * 消息列表适配器: one row per message text.
 */
public class XiaoxiAdapter extends MyBaseAdapter<String> {

	public XiaoxiAdapter(List<String> datas, Context context) {
		super(context, datas, R.layout.boluo_my_xiaoxi_item);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, String text) {
		((TextView) viewHolder.getView(R.id.tvXiaoxi_item)).setText(text);
	}
}
