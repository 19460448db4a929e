/*
 * Leaves subclasses only the row binding. BaseAdapter's count, item and id come from mDatas, and
 * getView hands a ViewHolder and the row's item to holdItem.
 */
package com.mitalin.boluolicai.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over mDatas: each row is the layout layoutId, filled by holdItem.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	private int layoutId;

	public MyBaseAdapter(Context context, List<T> mDatas, int layoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView, layoutId and position go to ViewHolder.get, and the row returned is the
		// holder's convert view after holdItem has filled it.
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
		holdItem(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void holdItem(ViewHolder viewHolder, T t);
}
