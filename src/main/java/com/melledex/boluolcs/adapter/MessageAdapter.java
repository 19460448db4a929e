/*
 * Binds each BeanMessage to one message row: the base adapter hands holdItem a ViewHolder for the
 * row and the item, and holdItem copies title, content and date into the row's three text views.
 */
package com.melledex.boluolcs.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.boluolcs.bean.BeanMessage;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;

import java.util.List;

//站内信的数据适配器，替换item中的数据
public class MessageAdapter extends MyBaseAdapter<BeanMessage> {

	public MessageAdapter(Context context, List<BeanMessage> mList, int resId) {
		super(context, mList, resId);
	}

	@Override
	public void holdItem(ViewHolder holder, BeanMessage t) {

		TextView titleTV = (TextView) holder.getView(R.id.my_message_title);
		TextView contentTV = (TextView) holder.getView(R.id.my_message_content);
		TextView dateTV = (TextView) holder.getView(R.id.my_message_time);
		
		titleTV.setText(t.getTitle());
		contentTV.setText(t.getContent());
		// Passes start 0 and end 10 to QntUtils.getSubStringW, so the time view shows only that
		// leading slice of the date string, not the whole value.
		dateTV.setText(QntUtils.getSubStringW(t.getDate(), 0, 10));
	}
}
