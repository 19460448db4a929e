/*
 * Binds each BeanjieKuan to one row: a name label, plus an image loaded asynchronously from the
 * bean's path through AndroidUtils.getImg.
 */
package com.melledex.boluolcs.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melledex.boluolcs.bean.BeanjieKuan;
import com.melledex.boluolcs.utils.AndroidUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;

import java.util.List;

/**
 * One contract per row (layout activity_hetong_img): its name and the picture at its path.
 */
public class HetongAdapter extends MyBaseAdapter<BeanjieKuan> {

	public HetongAdapter(Context context, List<BeanjieKuan> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void holdItem(ViewHolder viewHolder, BeanjieKuan hetong) {
		TextView tvName = viewHolder.getView(R.id.hetong_name);
		ImageView img = viewHolder.getView(R.id.hetong_img);
		tvName.setText(hetong.getName());
		// boluo_center shows while loading. boluo_fail shows for a null or empty path or a failed
		// download, as set in getImg's display options.
		AndroidUtils.getImg(mContext, hetong.getPath(), img, R.drawable.boluo_center, R.drawable.boluo_fail);
	}
}
