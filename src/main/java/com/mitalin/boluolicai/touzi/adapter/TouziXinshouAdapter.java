/*
 * Binds TouziXinshouData items to rows from boluo_touzi_xinshou_item, using the same recycling and
 * holder scheme as TouziAdapter. Every row gets one fixed product icon instead of one chosen by
 * product type. Name, rate as a percentage and term in days come from each item, and the status
 * button is styled from the item's status string.
 */
package com.mitalin.boluolicai.touzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.bean.TouziXinshouData;

import java.util.List;

/**
 * 投资页面新手专享
 * 
 */
public class TouziXinshouAdapter extends BaseAdapter {
	/**
	 * Stored as passed and indexed directly by getCount, getItem and getView, so it must not be
	 * null.
	 */
	private List<TouziXinshouData> datas;
	private Context context;

	public TouziXinshouAdapter(List<TouziXinshouData> datas, Context context) {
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
		// The position doubles as the id, so ids follow list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		ViewHolder viewholder;
		// With no row to recycle, this inflates one without attaching it, injects the holder and
		// stores it in the tag; recycled rows reuse that holder.
		if (contentview == null) {
			viewholder = new ViewHolder();
			contentview = LayoutInflater.from(context).inflate(R.layout.boluo_touzi_xinshou_item, parent, false);
			ViewUtils.inject(viewholder, contentview);
			contentview.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentview.getTag();
		}
		TouziXinshouData touziData = datas.get(position);

		viewholder.tvTouzi_product_name.setText(touziData.getProduct_name()); // 产品名称
		// The fractional rate is scaled to a percentage, so 0.5 shows as "50.0%"; a term of 7
		// shows as "7天".
		viewholder.tvTouzi_rate
				.setText((touziData.getRate() * 100.0) + "%"); // 年化收益率
		viewholder.tvTouzi_time_limit.setText(touziData.getTime_limit()+ "天");
		// Set on every bind, so a recycled row never keeps a different icon.
		viewholder.ivTouzi_chanpinStyle.setImageResource(R.drawable.boluo_img_chanpin_xinshou);
		if (touziData.getProduct_status() !=null) {
			// Here "1" is the buyable status, matching XinshouWebViewActivity. It sets the enabled
			// background and other statuses a disabled one; null leaves the button unchanged.
			if (touziData.getProduct_status().equals("1")) {
				viewholder.btnTouzi_product_status
						.setBackgroundResource(R.drawable.btn_bg);
				viewholder.btnTouzi_product_status.setText("立即抢购");
			} else if (touziData.getProduct_status().equals("3")) {
				viewholder.btnTouzi_product_status.setText("已售罄");
				viewholder.btnTouzi_product_status
						.setBackgroundResource(R.drawable.boluo_touzi_false);
			} else if (touziData.getProduct_status().equals("4")) {
				viewholder.btnTouzi_product_status.setText("还款中");
				viewholder.btnTouzi_product_status
						.setBackgroundResource(R.drawable.boluo_touzi_false);
			} else if (touziData.getProduct_status().equals("5")) {
				viewholder.btnTouzi_product_status.setText("已完成");
				viewholder.btnTouzi_product_status
						.setBackgroundResource(R.drawable.boluo_touzi_false);
			} else if (touziData.getProduct_status().equals("8")) {
				viewholder.btnTouzi_product_status.setText("待上线");
				viewholder.btnTouzi_product_status
						.setBackgroundResource(R.drawable.boluo_touzi_false);
			}
		}
		return contentview;
	}

	/**
	 * The ids here are the xinshou variants from this adapter's own layout, not the ids
	 * TouziAdapter's holder uses.
	 */
	static class ViewHolder {
		@ViewInject(R.id.tvTouzixinshou_product_name)
		private TextView tvTouzi_product_name;
		@ViewInject(R.id.tvTouzixinshou_rate)
		private TextView tvTouzi_rate;
		@ViewInject(R.id.tvTouzixinshou_time_limit)
		private TextView tvTouzi_time_limit;
		@ViewInject(R.id.probarTouzixinshou_percentage)
		private ProgressBar probarTouzi_percentage;
		@ViewInject(R.id.btnTouzixinshou_product_status)
		TextView btnTouzi_product_status;
		@ViewInject(R.id.ivTouzixinshou_chanpinStyle)
		private ImageView ivTouzi_chanpinStyle;
	}
}
