/*
 * Binds each BeanMeiTi to a list row through the cached ViewHolder lookups. It loads the image
 * with AndroidUtils.getImg, which is given a placeholder drawable and a failure drawable, formats
 * the post time with QntUtils.getYMD, and sets the title.
 */
package com.mitalin.boluolicai.base.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melledex.boluolcs.bean.BeanMeiTi;
import com.melledex.boluolcs.utils.AndroidUtils;
import com.melledex.boluolcs.utils.QntUtils;
import com.mitalin.boluolicai.R;

import java.util.List;

public class MeiTiAdapter extends MyBaseAdapter<BeanMeiTi>{

	public MeiTiAdapter(Context context, List<BeanMeiTi> mDatas, int item_layout_id) {
		super(context, mDatas, item_layout_id);
	}
	
	@Override
	public void holdItem(ViewHolder viewHolder, BeanMeiTi beanMeiTi) {
		TextView meiti_title = viewHolder.getView(R.id.meiTi_title);
		TextView meiti_posttime = viewHolder.getView(R.id.meiTi_posttime);
		ImageView meiti_img = viewHolder.getView(R.id.meiTi_img);
		
		AndroidUtils.getImg(mContext, beanMeiTi.getImage(), meiti_img, R.drawable.boluo_center, R.drawable.boluo_fail);
		
		meiti_posttime.setText(QntUtils.getYMD(beanMeiTi.getPosttime()));
		meiti_title.setText(beanMeiTi.getTitle());
	}

	public void getData() {
		
	}
}
