/*
 * Binds a list of TouZiData items to rows inflated from boluo_touzi_item, one item per row in list
 * order. getView reuses a recycled row's ViewHolder from its tag, or inflates a new row and lets
 * xUtils fill the holder's annotated views. It then writes name, rate, term, progress, type icon
 * and status button from the item at that position.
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
import com.mitalin.boluolicai.touzi.bean.TouZiData;

import java.util.List;

/**
 * 投资页面适配器
 * 
 */
public class TouziAdapter extends BaseAdapter {
	/**
	 * Stored as passed and indexed directly by getCount, getItem and getView, so it must not be
	 * null.
	 */
	private List<TouZiData> datas;
	private Context context;

	public TouziAdapter(List<TouZiData> datas, Context context) {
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
		// A null convertView means no row to recycle. The row is inflated with attachToRoot false
		// because the list attaches it, then the holder is injected and kept in the tag for reuse.
		if (contentview == null) {
			viewholder = new ViewHolder();
			contentview = LayoutInflater.from(context).inflate(R.layout.boluo_touzi_item, parent, false);
			ViewUtils.inject(viewholder, contentview);
			contentview.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) contentview.getTag();
		}
		TouZiData touziData = datas.get(position);

		viewholder.tvTouzi_product_name.setText(touziData.getProduct_name()); // 产品名称
		// The rate is a fraction scaled to a percentage, so 0.25 becomes "25.0%"; a term of 30
		// becomes "30天".
		viewholder.tvTouzi_rate
				.setText((touziData.getRate() * 100.0) + "%"); // 年化收益率
		viewholder.tvTouzi_time_limit.setText(touziData.getTime_limit()+ "天");
		// The maximum is fixed at 100, so getPercentage is taken as a whole percent; 40 fills 40
		// percent of the bar.
		viewholder.probarTouzi_percentage.setMax(100);
		viewholder.probarTouzi_percentage.setProgress(touziData.getPercentage());

		// A known product type picks its icon. Any other non-null type keeps the icon visible with
		// whatever image the reused row already had.
		if (touziData.getProduct_type() != null) {
			viewholder.ivTouzi_chanpinStyle.setVisibility(View.VISIBLE);
			if (touziData.getProduct_type().equals("房产抵押")) {
				viewholder.ivTouzi_chanpinStyle.setImageResource(R.drawable.boluo_img_chanpin_fangchan);
			} else if (touziData.getProduct_type().equals("供应链")) {
				viewholder.ivTouzi_chanpinStyle.setImageResource(R.drawable.boluo_img_chanpin_gongyinglian);
			} else if (touziData.getProduct_type().equals("定期宝")) {
				viewholder.ivTouzi_chanpinStyle.setImageResource(R.drawable.boluo_img_chanpin_dingqibao);
			}
		} else {
			viewholder.ivTouzi_chanpinStyle.setVisibility(View.GONE);// 隐藏产品风格
		}
		// Here "2" is the buyable status, and "3", "4", "5" and "8" get the disabled background.
		// Other values and null leave the reused row's text and background as they were.
		if (touziData.getProduct_status() !=null) {
			if (touziData.getProduct_status().equals("2")) {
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

	static class ViewHolder {
		@ViewInject(R.id.tvTouzi_product_name)
		private TextView tvTouzi_product_name;
		@ViewInject(R.id.tvTouzi_rate)
		private TextView tvTouzi_rate;
		@ViewInject(R.id.tvTouzi_time_limit)
		private TextView tvTouzi_time_limit;
		@ViewInject(R.id.probarTouzi_percentage)
		private ProgressBar probarTouzi_percentage;
		@ViewInject(R.id.btnTouzi_product_status)
		private TextView btnTouzi_product_status;
		@ViewInject(R.id.ivTouzi_chanpinStyle)
		private ImageView ivTouzi_chanpinStyle;
	}
}
