/*
 * A RecyclerView holder with one product-name TextView, which it fills from a product list.
 */
package com.mitalin.boluolicai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.BeanObjectList;

import java.util.List;

public class NewObjectAdapter extends RecyclerView.ViewHolder {
    private Context mContext;
    private TextView tvTitle;

    public NewObjectAdapter(Context mContext,View view) {
        super(view);
        tvTitle = (TextView) view.findViewById(R.id.objects_product_tv_name);
    }

    /**
     * Shows only the first product's name, so the list must hold at least one element.
     */
    public void setData(List<BeanObjectList.ContentBean.ProductsBean> data) {
tvTitle.setText(data.get(0).getProduct_name());
    }
}
