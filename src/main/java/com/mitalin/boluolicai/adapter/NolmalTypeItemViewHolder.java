/*
 * A RecyclerView holder that looks up the rate TextView once, at construction, and shows one
 * product's rate in it.
 */
package com.mitalin.boluolicai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.BeanObjectList;

public class NolmalTypeItemViewHolder extends RecyclerView.ViewHolder {
    private TextView tvRate;

    public NolmalTypeItemViewHolder(Context mContext, View itemView) {
        super(itemView);
        tvRate = (TextView) itemView.findViewById(R.id.objects_product_tv_rate);

    }

    public void setData(BeanObjectList.ContentBean.ProductsBean productsBean) {
        // Appending "" turns the numeric rate into a String for setText.
        tvRate.setText(productsBean.getRate()+"");
    }
}
