/*
 * Inflates one row layout and caches its child views, so a recycled row needs findViewById only
 * once per id. The holder is stored as the row's tag: get builds a new holder for a null
 * convertView and otherwise returns the tagged one.
 */
package com.mitalin.boluolicai.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class ViewHolder {
	private final HashMap<Integer, View> mViews;
	private View mConvertView;

	@SuppressLint("UseSparseArrays")
	public ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		mViews = new HashMap<Integer, View>();
		mViews.clear();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// get depends on this tag to recover the holder from a recycled view.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		} else {
			return (ViewHolder) convertView.getTag();
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A missing id stores null, so that lookup repeats on the next call.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
