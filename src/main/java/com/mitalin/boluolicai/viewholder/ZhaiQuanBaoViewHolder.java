/*
 * Wraps a row view for a RecyclerView and keeps the context it was built with, next to a setData
 * method that takes a product list.
 */
package com.mitalin.boluolicai.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitalin.boluolicai.bean.BeanObjectList;

import java.util.List;

public class ZhaiQuanBaoViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;

    public ZhaiQuanBaoViewHolder(Context context, View view) {
        super(view);
        mContext = context;
    }

    public void setData(List<BeanObjectList.ContentBean.ProductsBean> list) {

    }
}
