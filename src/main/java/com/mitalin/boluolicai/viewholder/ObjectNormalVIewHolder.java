/*
 * Shows only a product's rate in a list row. The rate view is found once in the constructor, and
 * setData writes the rate as text on each bind.
 */
package com.mitalin.boluolicai.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.BeanObjectList;

/**
 * 项目正常显示Holder
 */

public class ObjectNormalVIewHolder extends RecyclerView.ViewHolder {

    private TextView tvRate;

    public ObjectNormalVIewHolder(Context mContext, View itemView) {
        super(itemView);
        tvRate = (TextView) itemView.findViewById(R.id.objects_product_tv_rate);
    }

    public void setData(BeanObjectList.ContentBean.ProductsBean productsBean) {
        // Concatenating with "" turns the numeric rate into its default Java string form.
        tvRate.setText(productsBean.getRate()+"");
    }
}
