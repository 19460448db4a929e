/*
 * Fills each product row from a ProductsBean: holdItem looks up the row's views through the
 * ViewHolder and writes the bean's name, rates, term, remaining amount and percentage into them as
 * text.
 */
package com.melledex.boluolcs.adapter;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;
import com.mitalin.boluolicai.bean.ProductsBean;

import java.util.List;

public class ObjectsListAdapter extends MyBaseAdapter<ProductsBean>
{
	public ObjectsListAdapter(Context context, List<ProductsBean> mList,
			int resId)
	{
		super(context, mList, resId);
		
	}

	@Override
	public void holdItem(ViewHolder holder, ProductsBean t) 
	{
		TextView nameTV 				= (TextView) holder.getView(R.id.objects_product_tv_name);
		TextView yearRateTV 			= (TextView) holder.getView(R.id.objects_product_tv_rate);
		TextView yearRateAddTV 			= (TextView) holder.getView(R.id.objects_product_tv_rate_add_one);
		TextView timeLimitTV 			= (TextView) holder.getView(R.id.objects_product_tv_limit_day);
		TextView termTV 				= (TextView) holder.getView(R.id.objects_product_limit_day);
		TextView lijietouziTV 			= (TextView) holder.getView(R.id.objects_product_tv_remain);
		TextView pgBarpercentageTV 		= (TextView) holder.getView(R.id.objects_product_pro_num);
		ProgressBar progressBar 		= (ProgressBar) holder.getView(R.id.objects_product_progressBars);

		nameTV.setText(t.getProduct_name());
		// Prefixing "" turns the value into a String, so setText always receives text whatever
		// type the getter returns; a null value shows as "null".
		yearRateTV.setText("" + t.getRate());
		yearRateAddTV.setText("" + t.getRate_increase());
		// The view under objects_product_tv_limit_day shows the rate increase, not a time limit,
		// formatted as "+" value "%"; e.g. a rate increase of 1.5 gives "+1.5%".
		timeLimitTV.setText("+" + t.getRate_increase() + "%");
		termTV.setText(t.getTime_limit());
		lijietouziTV.setText("" + t.getProduct_remain());
		// Appends a percent sign to the raw value, so 60 shows as "60%".
		pgBarpercentageTV.setText(t.getPercentage() + "%");

	}

}
